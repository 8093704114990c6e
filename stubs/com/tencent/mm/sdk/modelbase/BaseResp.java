package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK, which is not served: a response with its error code. */
public class BaseResp {
	public int errCode;
}
