/*
 * Carries out one payment, chosen by the action extra. For Alipay it checks for an account and
 * then pays, both on background threads. For WeChat Pay it builds a PayReq from JSON order data
 * and hands it to the WeChat API. Results come back through handleAlipayResult or onResp, which
 * post a PAY_SUCC BusEvent with a return URL on success and then finish. orderInfo and payType are
 * saved with the instance state, so a recreated activity knows the payment was already started and
 * does not send it again.
 */
package com.garnovan.app.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import event.BusEvent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.garnovan.app.android.App;
import com.garnovan.app.android.AppActivity;
import com.garnovan.app.android.entity.PayResult;
import com.garnovan.app.android.entity.WxPayRequestBean;
import com.garnovan.app.android.tool.AppConstants;
import com.garnovan.app.android.tool.WebAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WXPayEntryActivity extends AppActivity implements IWXAPIEventHandler{
	
    IWXAPI wxApi;
    Intent intent;
    /**
     * Raw order data from the KEY_STR extra. Alipay receives it as-is; for WeChat it is parsed as
     * WxPayRequestBean JSON.
     */
    String orderInfo;
    WebAction payType;
    WxPayRequestBean wxPayRequest;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only these two values are saved; wxPayRequest is rebuilt from orderInfo in onCreate.
		outState.putString("KEY_STR", orderInfo);
	    outState.putSerializable("action", payType);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated, so the values come from the
		// saved state instead of the launching intent.
		if(savedInstanceState != null){
			payType = (WebAction) savedInstanceState.getSerializable("action");
			orderInfo = savedInstanceState.getString("KEY_STR");
		}else{
			intent = getIntent();
			payType = (WebAction) intent.getSerializableExtra("action");
			orderInfo = intent.getStringExtra("KEY_STR");
		}
        // With no order data, nothing is started and the activity stays open.
        if (TextUtils.isEmpty(orderInfo)){
            return;
        }
        // 恢复时支付已发起过：不再重复发起，支付宝的结果仍由原订阅经EventBus送回
        switch (payType) {
        case ALIPAY:
        	if(savedInstanceState == null){
        		checkAlipayAccount();
        	}else{
        		finish();
        	}
        	break;
        case WXPAY:
            App.getInstance().initWxApi();
            wxApi = App.getInstance().getWxApi();
            // handleIntent passes any WeChat response carried by the launching intent to onResp.
            wxApi.handleIntent(getIntent(), this);
            
            // Parsed on every creation, so onResp can still read prepayid after recreation. Only a
            // fresh start sends the request.
            wxPayRequest = gson.fromJson(orderInfo, WxPayRequestBean.class);
            if(savedInstanceState == null){
                sendWxPayRequest();
            }
            break;
        }
	}

	private void checkAlipayAccount() {
		Observable.create(new AlipayAccountOnSubscribe(this))
		.subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new AlipayAccountSubscriber(this));
	}

	final void payWithAlipay() {
		// Uses the same threading as the account check, so handleAlipayResult later runs on the
		// main thread.
		Observable.create(new AlipayPayOnSubscribe(this))
		.subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new PayResultSubscriber(this));
	}
	
	final void handleAlipayResult(String payResult){
        PayResult payResultBean = new PayResult(payResult);
        String resultStatus = payResultBean.getResultStatus();
        // Status 6001 is treated as cancellation. Every other status posts PAY_SUCC with the
        // encoded result appended to alipayReturnUrl.
        if("6001".equals(resultStatus)){
            showToast("你已经取消支付");
        }else{
            try {
                // UTF-8 is always supported, so this catch is not reached in practice. A result
                // such as "a=b&c" is appended as "a%3Db%26c".
                String url = AppConstants.alipayReturnUrl + URLEncoder.encode(payResultBean.getResult(), "utf-8");
                EventBus.getDefault().post(new BusEvent(WebAction.PAY_SUCC, url));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Finishes in every branch, cancellation included.
        finish();
	}

    private void sendWxPayRequest() {
        IWXAPI iwxapi = App.getInstance().getWxApi();
        // 微信客户端版本是否支持支付
        boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= 0x22000001;
        if(isPaySupported){
            PayReq req = new PayReq();
            req.appId = wxPayRequest.appid;
            req.partnerId = wxPayRequest.partnerid;//商户号
            req.prepayId = wxPayRequest.prepayid;//预支付交易会话ID
            req.timeStamp = wxPayRequest.timestamp;
            req.nonceStr = wxPayRequest.noncestr;
            req.packageValue = wxPayRequest._package;
            req.sign = wxPayRequest.sign;
            // Sent through the wxApi field set in onCreate, which is the same instance fetched
            // from App above.
            wxApi.sendReq(req);
        }else{
            showToast("你的微信客户端不支持");
            finish();
        }
    }

	@Override
	public void onReq(BaseReq req) {
		// no op
	}

	@Override
	public void onResp(BaseResp resp) {
        // WeChat result codes: 0 is success, -2 is cancellation and -1 is an error. Any other code
        // only finishes.
        switch (resp.errCode){
        case 0:
            // Without a parsed request there is no prepayid to report, so no success event is
            // posted, but the activity still finishes.
            if(wxPayRequest != null){
                String prepayId = wxPayRequest.prepayid;
                try {
                    // The URL-encoded prepayid is appended to weixinReturnUrl and posted as
                    // PAY_SUCC.
                    String url = AppConstants.weixinReturnUrl + URLEncoder.encode(prepayId, "utf-8");
                    EventBus.getDefault().post(new BusEvent(WebAction.PAY_SUCC, url));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            break;
        case -2:
            showToast("你已经取消支付");
            break;
        case -1:
            showToast("支付出现异常");
            break;
        }
        finish();
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Only the WeChat path replaces the intent and forwards it, so responses delivered to the
        // running activity reach onResp. On the Alipay path wxApi is never assigned.
        if(payType == WebAction.WXPAY){
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        }
    }
}
