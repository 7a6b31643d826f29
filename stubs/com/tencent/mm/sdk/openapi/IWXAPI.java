package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's API object (the SDK jar is served by no registry, and there is no WeChat app).
 * sendReq answers a payment at once the way WeChat does: it opens the app's .wxapi.WXPayEntryActivity, whose
 * handleIntent hands the answer to onResp. The answer is "cancelled" (errCode -2) unless a test calls
 * setPayResult(0).
 */
public class IWXAPI {
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	private static int payResult = -2;
	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public static void setPayResult(int errCode) {
		payResult = errCode;
	}

	public boolean sendReq(BaseReq req) {
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.putExtra(EXTRA_ERRCODE, payResult);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERRCODE))
			return false;
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
		handler.onResp(resp);
		return true;
	}
}
