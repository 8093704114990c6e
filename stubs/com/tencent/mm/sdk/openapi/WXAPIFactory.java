package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK, which is not served. It reaches no WeChat app: by default it
 * reports WeChat as not installed (API level 0), so no share or payment goes out. Requests are
 * kept in sent; a response comes back only in an intent that carries extraErrCode.
 */
public class WXAPIFactory {
	/** The WeChat API level reported; 0 is not installed. Only a test's own call sets it. */
	public static int supportApi = 0;
	/** Requests handed to sendReq, oldest first. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();
	/** Intent extra with the error code of a response, read by handleIntent. */
	public static final String extraErrCode = "wxapi_resp_err_code";

	public static IWXAPI createWXAPI(android.content.Context context, String appId) {
		return new StandInApi();
	}

	static class StandInApi implements IWXAPI {
		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return supportApi > 0;
		}

		@Override
		public int getWXAppSupportAPI() {
			return supportApi;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			sent.add(req);
			return isWXAppInstalled();
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(extraErrCode)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(extraErrCode, -1);
			handler.onResp(resp);
			return true;
		}
	}
}
