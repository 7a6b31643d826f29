/*
 * Fetches a remote XML settings file and applies it. After a 3-second wait it downloads and parses
 * the document and reads the first SYSINFO element. Its attributes go into the shared ad mode and
 * the pay configuration, and both prices are also stored in the myflag preferences. Any exception
 * is swallowed, so fields assigned before the failing line keep their new values and later ones
 * keep their old ones.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class InfoLoader implements Runnable {
	final MainActivity activity;

	InfoLoader(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		InputStream xmlStream = null;
		try {
			// An interrupt during this wait aborts the whole load through the catch.
			Thread.sleep(3000);
			String getUrl = "http://app.example/data/kuaiji/info160529.xml";
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			HttpURLConnection conn = (HttpURLConnection) new URL(getUrl).openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Connecting and reading each time out after 5 seconds.
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.connect();

			xmlStream = conn.getInputStream();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(xmlStream);
			Element root = doc.getDocumentElement();
			xmlStream.close();
							
			//重要信息
			NodeList nodelist_info = root.getElementsByTagName("SYSINFO");
			// A missing SYSINFO element gives null here, and the next line then throws into the
			// catch.
			Element node = (Element) nodelist_info.item(0);
			AppGlobals.scaleMode=Integer.valueOf(node.getAttribute("ad"));                   //广告显示模式
			// The marker *#68#* in the slogan is turned into a line break.
			com.solnerel.pay.PayConfig.payWord = node.getAttribute("payword").replace("*#68#*", "\n\r");    //VIP宣传语
			com.solnerel.pay.PayConfig.wechatPrice=Float.parseFloat(node.getAttribute("wxprice"));   //VIP微信支付价格
			com.solnerel.pay.PayConfig.alipayPrice=Float.parseFloat(node.getAttribute("zfbprice"));  //VIP宝支付价格
			SharedPreferences mySharedPreferences=activity.getSharedPreferences("myflag",  Activity.MODE_PRIVATE); 
			SharedPreferences.Editor ed=mySharedPreferences.edit();
			ed.putFloat("zfbprice",com.solnerel.pay.PayConfig.alipayPrice);
			ed.putFloat("wxprice",com.solnerel.pay.PayConfig.wechatPrice);
			// commit writes the preferences before returning, so the saved prices match the ones
			// just set.
			ed.commit();	
			
		} catch (Exception e) {
			
		}
	}

}
