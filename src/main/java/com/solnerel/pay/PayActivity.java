/*
 * Payment screen where choosing Alipay or WeChat sets PayConfig.payType and the shown price, and
 * paying starts an order request on a background thread. fetchOrder does the shared GET, saves the
 * returned out_trade_no under a per-channel key and hands back the JSON. AlipayOrderTask passes
 * its orderInfo to an AlipayRunnable thread, while PrepayTask builds a WeChat PayReq from it and
 * sends it. queryPendingOrders later uses those saved trade numbers to ask whether a started
 * payment went through.
 */
package com.solnerel.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.kuaiji.api.AppGlobals;
import com.solnerel.kuaiji.api.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

// Buy VIP with Alipay or WeChat
public class PayActivity extends Activity {
    Handler handler = new PayResultHandler(this);
    ImageView alipayIcon;
    ImageView weixinIcon;
    TextView priceLabel1;
    TextView priceLabel2;
    /**
     * Created in onCreate and used by PrepayTask to send the pay request.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_pay);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Each opening of the screen starts with no channel chosen and no Alipay success recorded.
        PayConfig.payType = 0;
        PayConfig.payCount = 0;
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // The selection listeners read these four views, so they are assigned before the listeners
        // are attached below.
        alipayIcon = (ImageView) findViewById(R.id.alipay_select);
        weixinIcon = (ImageView) findViewById(R.id.weixin_select);
        priceLabel1 = (TextView) findViewById(R.id.price1);
        priceLabel2 = (TextView) findViewById(R.id.price2);
        ((TextView) findViewById(R.id.alipay_price)).setText("支付宝支付：￥" + PayConfig.alipayPrice + "元");
        ((TextView) findViewById(R.id.weixin_price)).setText("微信支付：￥" + PayConfig.wechatPrice + "元");
        findViewById(R.id.btn_alipay).setOnClickListener(new SelectAlipayClickListener(this));
        findViewById(R.id.btn_weixin).setOnClickListener(new SelectWechatClickListener(this));
        ((Button) findViewById(R.id.btn_pay)).setOnClickListener(new PayClickListener(this));
        ((Button) findViewById(R.id.btn_fcode)).setOnClickListener(new OpenFCodeClickListener(this));
        ((ImageButton) findViewById(R.id.ImageButton_back)).setOnClickListener(new ClosePayClickListener(this));
    }

    /**
     * Both selection listeners call this before marking their own choice, so only one radio icon
     * ends up selected.
     */
    void resetPaymentIcons() {
        alipayIcon.setImageResource(R.drawable.btn_radio_n);
        weixinIcon.setImageResource(R.drawable.btn_radio_n);
    }

    /**
     * Only the order fetch runs in AlipayOrderTask; the payment itself then runs on a further
     * plain thread started in its onPostExecute.
     */
    void startAlipayPay() {
        new AlipayOrderTask().execute();
    }

    // 未激活时查询微信、支付宝支付结果
    void queryPendingOrders() {
        SharedPreferences myflag = getSharedPreferences("myflag", 0);
        String wxOutTradNo = myflag.getString("WXOutTradNo", null);
        // Each channel is checked only while not VIP. A WeChat order is looked up by its saved
        // trade number, while an Alipay one is looked up by this device's SN.
        if (!PayConfig.isVip && wxOutTradNo != null) {
            new WxOrderQueryTask(this).execute(wxOutTradNo);
        }
        if (!PayConfig.isVip && myflag.getString("ZFBOutTradNo", null) != null) {
            // The task is silent, so this background check never shows a toast.
            new AlipayQueryTask(this, true).execute(AppGlobals.getDeviceId2(this));
        }
    }

    // GET of an order of the server; its JSON when IsSuccess, after saving out_trade_no under tradeKey
    JSONObject fetchOrder(String api, float price, String tradeKey) {
        // Query values are appended without escaping, and price uses the float's default text, so
        // 9.8f gives price=9.8. No sn or appid headers are sent because sn is passed as null.
        String result = AlipayQueryTask.httpGet(AppGlobals.serverUrl + api + "?appid=" + AppGlobals.examId
                + "&sn=" + AppGlobals.getDeviceId2(this) + "&price=" + price, null);
        try {
            // When httpGet returned null the JSONObject constructor throws, and the empty catch
            // leads to the null return.
            JSONObject json = new JSONObject(result);
            if (json.getBoolean("IsSuccess")) {
                SharedPreferences.Editor ed = getSharedPreferences("myflag", 0).edit();
                // The trade number is saved before the order is used, so queryPendingOrders can
                // still check a payment started from it after this screen is gone.
                ed.putString(tradeKey, json.getString("out_trade_no"));
                ed.commit();
                return json;
            }
        } catch (Exception e) {
        }
        // null stands for no answer, bad JSON or IsSuccess false, and both callers show the same
        // failure toast for all three.
        return null;
    }

    /**
     * doInBackground runs fetchOrder off the main thread, and onPostExecute runs back on it to
     * start the payment.
     */
    class AlipayOrderTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... params) {
            return fetchOrder("api/AlipayOrder", PayConfig.alipayPrice, "ZFBOutTradNo");
        }

        @Override
        protected void onPostExecute(JSONObject order) {
            if (order == null) {
                Toast.makeText(PayActivity.this, "获取订单失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The Alipay call runs on its own thread so it does not block the main thread.
            new Thread(new AlipayRunnable(PayActivity.this, order.optString("orderInfo"))).start();
        }
    }

    /**
     * Shows a cancellable progress dialog while the WeChat prepay order is fetched, then fills a
     * PayReq from the answer and sends it through wxApi.
     */
    class PrepayTask extends AsyncTask<Void, Void, JSONObject> {
        final PayActivity payActivity = PayActivity.this;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The two true arguments make the dialog indeterminate and cancelable, and
            // WxCancelListener receives this task for the cancel case.
            progressDialog = ProgressDialog.show(payActivity, "提示", "正在获取预支付订单...", true, true, new WxCancelListener(this));
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return fetchOrder("api/WxPrepay", PayConfig.wechatPrice, "WXOutTradNo");
        }

        @Override
        protected void onPostExecute(JSONObject order) {
            // A dialog that is no longer showing was cancelled or closed meanwhile, so the answer
            // is dropped and no pay request is sent. The trade number saved by fetchOrder stays
            // stored.
            if (!progressDialog.isShowing()) {
                return;
            }
            progressDialog.dismiss();
            if (order == null) {
                Toast.makeText(payActivity, "获取订单失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each PayReq field is copied from the same-named key of the server's JSON, with
            // "package" mapped to packageValue.
            PayReq req = new PayReq();
            req.appId = order.optString("appid");
            req.partnerId = order.optString("partnerid");
            req.prepayId = order.optString("prepayid");
            req.nonceStr = order.optString("noncestr");
            req.timeStamp = order.optString("timestamp");
            req.packageValue = order.optString("package");
            req.sign = order.optString("sign");
            wxApi.sendReq(req);
        }
    }
}
