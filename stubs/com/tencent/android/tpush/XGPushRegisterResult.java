package com.tencent.android.tpush;

/** Stand-in for the XG push SDK, which is not served: the result of a registration. */
public class XGPushRegisterResult {
	private final String token;

	public XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
