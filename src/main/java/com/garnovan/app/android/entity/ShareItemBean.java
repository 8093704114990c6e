/*
 * Pairs a WebAction with an image resource id and a name. All three are set once in the
 * constructor and, being private with no setters, can only be read through the getters.
 */
package com.garnovan.app.android.entity;

import com.garnovan.app.android.tool.WebAction;

public class ShareItemBean {

    private WebAction action;

    private  int imgRid;

    private String name;

    public ShareItemBean(WebAction action, int imgRid,String name){
        this.action = action;
        this.imgRid = imgRid;
        this.name = name;
    }


    public WebAction getAction() {
        return action;
    }

    public int getImgRid() {
        return imgRid;
    }

    public String getName() {
        return name;
    }
}
