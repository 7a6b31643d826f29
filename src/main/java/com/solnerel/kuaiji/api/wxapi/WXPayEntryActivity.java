/*
 * Shows the outcome of a payment and unlocks a one-year VIP term on success. onCreate builds the
 * result screen and passes the launch intent to the WeChat API, which reports back through onResp.
 * If PayConfig.payCount is 1, the screen instead reports an Alipay success straight away. A
 * successful WeChat response and that Alipay path both go through activateOneYear, which writes
 * the VIP flags to the "myflag" preferences and sends a pipe-separated purchase record through
 * PaymentReportTask.
 */
package com.solnerel.kuaiji.api.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.StatsAgent;

import com.solnerel.kuaiji.api.R;
import com.solnerel.kuaiji.api.AppGlobals;
import com.solnerel.pay.PayConfig;
import com.solnerel.pay.PaymentReportTask;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	TextView resultView;
    ImageView resultImage ;
    TextView resultText;
    TextView priceText;
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_result);
		resultImage=(ImageView) this.findViewById(R.id.result_img);
        resultText=(TextView) this.findViewById(R.id.result_txt);
        priceText=(TextView) this.findViewById(R.id.price);
		resultView=(TextView) this.findViewById(R.id.result);
    	// The views are bound first because onResp, reached through this handler, writes to them.
    	wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        
        // A payCount of 1 takes the Alipay branch; any other value only shows the WeChat price
        // here and waits for onResp.
        if(PayConfig.payCount==1){
        	resultImage.setImageResource(R.drawable.ic_payresult_succeed);
            resultText.setText("支付宝支付成功！");
            resultView.setVisibility(View.VISIBLE);
        	activateOneYear();
        	priceText.setText("￥"+PayConfig.alipayPrice);
        }else{
        	priceText.setText("￥"+PayConfig.wechatPrice);
        }
        
        ((ImageButton)findViewById(R.id.ImageButton_back)).setOnClickListener(new BackButtonClickListener(this));
        ((Button)findViewById(R.id.btnBack2)).setOnClickListener(new CloseButtonClickListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the newest payment callback
		// delivered to this reused activity.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(LOG_TAG, "onPayFinish, errCode = " + resp.errCode);
		
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// An errCode of 0 means success. Any other code shows failure and removes the saved
			// WeChat order number, since putting null removes the key, so Page_GetVIP no longer
			// queries it.
			if(resp.errCode==0){
				resultImage.setImageResource(R.drawable.ic_payresult_succeed);
	            resultText.setText("微信支付成功！");
	            resultView.setVisibility(View.VISIBLE);
				activateOneYear();
			}else{
				resultImage.setImageResource(R.drawable.ic_payresult_fail);
	            resultText.setText("微信支付失败！");
	            SharedPreferences myflag = getSharedPreferences("myflag", 0); 
				SharedPreferences.Editor editor = myflag.edit();
				editor.putString("WXOutTradNo", null);//清除支付订单号
				editor.commit();
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	void activateOneYear(){
       	// The end date is today plus 365 days in yyyy-MM-dd form, kept both in PayConfig and as
       	// qixiandate.
       	Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 365);
		Date date = calendar.getTime();
		String todaystr=new SimpleDateFormat("yyyy-MM-dd").format(date);
		PayConfig.isVip=true;
		PayConfig.vipEndDate=todaystr;
		SharedPreferences myflag = getSharedPreferences("myflag", 0); 
		SharedPreferences.Editor editor = myflag.edit();
		editor.putBoolean("payapp", true);
		editor.putString("qixiandate", todaystr);
		editor.commit();
		// The record reads device id|price|examId|wx+channel|365. With payCount 1 it is rebuilt
		// with the Alipay price and a zfb prefix; for example, a channel value "channel7" yields
		// "wx7" or "zfb7".
		String sn=AppGlobals.getDeviceId2(this);
		String sentTxt=sn;
		sentTxt+="|"+PayConfig.wechatPrice;
		sentTxt+="|"+AppGlobals.examId;
		String qudao="";
		try {
			// The channel comes from the UMENG_CHANNEL manifest meta-data with the word channel
			// removed; if the package lookup fails, it stays empty.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			qudao=appInfo.metaData.getString("UMENG_CHANNEL").replace("channel", "");
		} catch (PackageManager.NameNotFoundException e) {
		}
		sentTxt+="|wx"+qudao+"|"+365;
		if(PayConfig.payCount==1){
			sentTxt=sn;
			sentTxt+="|"+PayConfig.alipayPrice;
			sentTxt+="|"+AppGlobals.examId;
			sentTxt+="|zfb"+qudao+"|"+365;
		}
		PaymentReportTask task = new PaymentReportTask(this);
	    String[] Urls = {sentTxt};
		task.execute(Urls);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}
	
	
}
