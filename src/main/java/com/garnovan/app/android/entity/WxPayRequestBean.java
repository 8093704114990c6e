/*
 * Gson-mapped public string fields that make up a pay request.
 */
package com.garnovan.app.android.entity;

import com.google.gson.annotations.SerializedName;

public class WxPayRequestBean {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    /**
     * Gson reads and writes this field under the JSON name package, which Java cannot use as an
     * identifier.
     */
    @SerializedName("package")
    public String _package;
}
