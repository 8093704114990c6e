package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK, which is not served: a response with its error code. */
public class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}
}
