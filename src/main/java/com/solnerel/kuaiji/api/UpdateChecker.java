/*
 * Startup work for Page_Index, run as a Runnable off the main thread. It reads saved version and
 * first-launch values, prepares the database file and, when checkOldData is set, syncs old
 * answers. It then schedules message 666 and fetches a remote XML file whose first SYSINFO element
 * sets prices, moneyMode, dagangVersion, scaleMode, supportQq and serverUrl, saving them in the
 * myflag preferences. Comparing the remote app and question-bank versions, it posts 3 or 998 to
 * indexHandler, or else takes part in the firstSignalSeen handshake that posts message 1.
 */
package com.solnerel.kuaiji.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.solnerel.pay.PayConfig;

class UpdateChecker implements Runnable
{
	final Page_Index page;

	UpdateChecker(Page_Index page0)
	{
		this.page = page0;
	}

	@Override
	public void run()
	{
		// Missing keys fall back to 0 for both version values and true for first, as on a fresh
		// install.
		SharedPreferences mysp = page.getPreferences(Context.MODE_PRIVATE);
		page.logoVersion = mysp.getInt("logovertion", 0);
		page.savedVersionCode = mysp.getInt("ver", 0);

		page.firstLaunch = mysp.getBoolean("first", true);

		//初始化
		boolean success = page.prepareDatabaseFile();
		// On failure only message 2 with an error text is sent; the old-data sync, the delayed
		// message and the network check are all skipped.
		if (success == false){
			page.indexHandler.sendMessage(page.indexHandler.obtainMessage(2,
					"初始化数据失败！"));
		}else{
			SharedPreferences myflag = page.getSharedPreferences("myflag", Context.MODE_PRIVATE);
			SharedPreferences.Editor myeditor = myflag.edit();
			
			// The stored old-data flag is cleared only after a successful sync, so a failed sync
			// leaves it set.
			if(page.checkOldData){
				success = page.trySyncAnswers();
				if(success){
					myeditor.putBoolean("ifCheckOldDatadata20161207.db", false);
					myeditor.commit();
				}
			}
			
			
			// 延时6秒发送666消息
			Message m1 = new Message();
			m1.what = 666;
			// Scheduled before the network call, so it fires after 6000 ms whatever happens to the
			// fetch.
			page.indexHandler.sendMessageDelayed(m1, 6000);
			DocumentBuilderFactory spf = DocumentBuilderFactory.newInstance();
			try
			{
				// 禁止DOCTYPE声明，防止外部实体注入
				spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (ParserConfigurationException e)
			{
				// 解析器不支持该特性时使用默认设置
			}
			HttpURLConnection conn1 = null;
			try
			{
				URL xmlurl0 = new URL("http://data.example/data/kuaiji/info160529.xml");
				conn1 = (HttpURLConnection) xmlurl0.openConnection();
				conn1.setDoInput(true);
				// Only a read timeout is set here, so connecting uses the platform default
				// timeout.
				conn1.setReadTimeout(5000);
				conn1.connect();
				InputStream ins1 = conn1.getInputStream();
				DocumentBuilder builder = spf.newDocumentBuilder();
				Document doc = builder.parse(ins1);
				Element root = doc.getDocumentElement();
				ins1.close();
				
				NodeList priceList =	root.getElementsByTagName("SYSINFO");
				// Only the first SYSINFO element is read; if there is none, item(0) is null and
				// the next line throws into the catch path.
				Element priceItem = (Element) priceList.item(0);
				// A malformed number here throws and skips every later setting and the version
				// checks, leading into the catch path.
				PayConfig.wechatPrice = Float.parseFloat(priceItem.getAttribute("wxprice"));
				PayConfig.alipayPrice = Float.parseFloat(priceItem.getAttribute("zfbprice"));
				PayConfig.moneyMode = Integer.valueOf(priceItem.getAttribute("moneymode"));
				
			
				AppGlobals.dagangVersion = Integer.valueOf(priceItem
						.getAttribute("dagangver"));
				
				//保存数据
				myeditor.putFloat("wxprice", PayConfig.wechatPrice);
				myeditor.putFloat("zfbprice", PayConfig.alipayPrice);
				myeditor.putInt("moneymode", PayConfig.moneyMode);
								
				// ad is written to the editor only when it differs from the current scaleMode, and
				// both edits share the single commit below.
				if(AppGlobals.scaleMode != Integer.valueOf(priceItem
						.getAttribute("ad"))){
					AppGlobals.scaleMode = Integer.valueOf(priceItem.getAttribute("ad"));
					myeditor.putInt("ad", AppGlobals.scaleMode);
				}
				// qq and domain replace the globals only when non-empty, so an absent attribute
				// keeps the previous value.
				if (priceItem.getAttribute("qq") != null && !priceItem.getAttribute("qq").equals("")) {
					AppGlobals.supportQq = priceItem.getAttribute("qq");
					myeditor.putString("ServiceQQ", AppGlobals.supportQq);
				}
				if(priceItem.getAttribute("domain") != null && !priceItem.getAttribute("domain").equals("")){
					// The domain gets an http scheme and a trailing slash so that SwitchSnTask can
					// append api/SwitchSNinAn directly.
					AppGlobals.serverUrl = "http://" + priceItem.getAttribute("domain") + "/";
					myeditor.putString("httpurl", AppGlobals.serverUrl);
				}
				myeditor.commit();
				
				
				int newVerCode = Integer.valueOf(priceItem
						.getAttribute("version"));
				int newTikuVersion = Integer.valueOf(priceItem
						.getAttribute("tikuversion"));

				PayConfig.payWord = priceItem
						.getAttribute("payword");
				// The marker *#68#* is turned into a newline followed by a carriage return before
				// the text is shown in the VIP prompt.
				PayConfig.payWord = PayConfig.payWord.replace("*#68#*", "\n\r");

				// An app update takes priority: e.g. remote version 12 against versionCode 11
				// posts 3 and skips the tikuversion check, even if that is newer too.
				if (newVerCode > page.versionCode)
				{
					page.updateUrl = priceItem
							.getAttribute("url");
					page.newVersionName = priceItem
							.getAttribute("versionname");
					// The notes come from the value of SYSINFO's first child node; an element with
					// no children throws here and message 3 is never sent.
					page.updateNotes = priceItem
							.getFirstChild().getNodeValue();

					Message m = new Message();
					m.what = 3;
					page.indexHandler.sendMessage(m);
				}
				else
				{
					if (newTikuVersion > page.tikuVersion)
					{
						// startHandled is set before 998 is posted, and the handshake below and in
						// the catch path checks it.
						page.startHandled = true;

						Message m2 = new Message();
						m2.what = 998;
						page.indexHandler.sendMessage(m2);
					}
					else
					{
						// Handshake: if firstSignalSeen is already set it is cleared and message 1
						// is posted; otherwise it is only set, leaving message 1 to whichever
						// later check finds it set.
						if (page.startHandled == false)
						{
							if (page.firstSignalSeen == true)
							{
								page.firstSignalSeen = false;

									Message m = new Message();
									m.what = 1;
									page.indexHandler.sendMessage(m);

							}
							else
							{
								page.firstSignalSeen = true;

							}
						}
					}

				}

			}
			catch (Exception e)
			{

				// A failed fetch or parse falls back to the same handshake, so startup can still
				// proceed with the saved settings.
				if (page.startHandled == false)
				{
					if (page.firstSignalSeen == true)
					{
						page.firstSignalSeen = false;

						Message m = new Message();
						m.what = 1;
						page.indexHandler.sendMessage(m);

					}
					else
					{
						page.firstSignalSeen = true;

					}
				}

			}
			finally
			{
				// The connection is always disconnected, while ins1 is closed only when parsing
				// succeeds.
				if (conn1 != null)
					conn1.disconnect();
			}
		}
	}
}
