package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK, which is not served: a request handed to IWXAPI.sendReq. */
public abstract class BaseReq {
	public String transaction;
}
