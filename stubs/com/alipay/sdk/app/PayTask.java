package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK jar is served by no registry, and there is no Alipay app).
 * pay() answers at once "cancelled by the user" (6001) unless a test calls setResultStatus("9000").
 */
public class PayTask {
	/**
	 * Static, so a status set by one test carries over into later tests.
	 */
	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};memo={" + ("6001".equals(resultStatus) ? "用户取消" : "") + "};result={}";
	}
}
