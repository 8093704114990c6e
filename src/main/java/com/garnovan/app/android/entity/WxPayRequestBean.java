package com.garnovan.app.android.entity;

import by.c_2;

public class WxPayRequestBean {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    /**
     * "package" is a Java keyword, so the field carries an underscore prefix instead.
     */
    @c_2(a = "package")
    public String _package;
}
