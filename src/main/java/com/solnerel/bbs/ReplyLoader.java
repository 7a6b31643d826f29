/*
 * Fetches one page of replies to a question on a worker thread and reports back to the reply page
 * through its handler. The request uses the page's pageId, itemCount and questionId plus
 * AppGlobals.examId. Each JSON element becomes a ReplyItem with a readable time. mode 1 asks the
 * handler to append (258), and any other mode asks it to replace (0).
 */
package com.solnerel.bbs;

import android.os.Message;

import com.solnerel.data.ReplyItem;
import com.solnerel.kuaiji.api.AppGlobals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

class ReplyLoader
	implements Runnable
{

	ReplyLoader(final Page_BBSReply page, int mode)
	{
		super();
		this.page = page;
		this.mode = mode;
	}

	public void run()
	{
		List<ReplyItem> datas = new ArrayList<ReplyItem>();
		String geturl=AppGlobals.serverUrl+"api/GetReplyData?pageid="+page.pageId+
		"&itemnum="+page.itemCount+"&appid="+AppGlobals.examId+"&quesid="+page.questionId;
		try
		{
			StringBuffer sb = new StringBuffer();	
			URL _url=new URL(geturl);
			HttpURLConnection conn = (HttpURLConnection)_url.openConnection();
			InputStream inputStream = conn.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line = "";
			while ((line = bufferedReader.readLine()) != null) 
			{  
				sb.append(line);  
			} 
			bufferedReader.close();
			conn.disconnect();
			// The body must be a JSON array whose fields are strings. The numeric fields go
			// through Integer.valueOf, so a non-numeric value throws and is reported as 256.
			JSONArray jsonArray = new JSONArray(sb.toString());
			if (jsonArray != null && jsonArray.length() > 0)
			{
				for (int i = 0; i < jsonArray.length(); i++)
				{
					ReplyItem item = new ReplyItem();
					item.setId(Integer.valueOf(jsonArray.getJSONObject(i).getString("RID")));
					item.setUserName(jsonArray.getJSONObject(i).getString("RUName"));
					item.setUserId(Integer.valueOf(jsonArray.getJSONObject(i).getString("RUID")));
					item.setContent(jsonArray.getJSONObject(i).getString("RContent"));
					item.setGrade(Integer.valueOf(jsonArray.getJSONObject(i).getString("Ugrade")));
					item.setSex(Integer.valueOf(jsonArray.getJSONObject(i).getString("Sex")));
					Date dt = new Date();
					Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonArray.getJSONObject(i).getString("RTime"));
					String timeString = Page_BBSReply.formatDate(date, "M月d日 HH:mm");
					// Times default to M月d日 HH:mm. When daysBetween returns 0 the time becomes 今天
					// plus HH:mm, and when it returns 1 it becomes 昨天 plus HH:mm.
					if (Page_BBSReply.daysBetween(date, dt) == 0)
						timeString = "今天 " + Page_BBSReply.formatDate(date, "HH:mm");
					if (Page_BBSReply.daysBetween(date, dt) == 1)
						timeString = "昨天 " + Page_BBSReply.formatDate(date, "HH:mm");
					item.setTime(timeString);
					datas.add(item);
				}

			}

			if (datas.size() > 0)
			{
				if (mode == 1)
				{
					Message msg = new Message();
					msg.what = 258;
					msg.obj = datas;
					page.handler.sendMessage(msg);
				}
				else
				{
					Message msg = new Message();
					msg.what = 0;
					msg.obj = datas;
					page.handler.sendMessage(msg);
				}
			}
			else
			{
				// An empty array sends 10, so the page reports there is no more data.
				page.handler.sendMessage(page.handler.obtainMessage(10, null));
			}
		}catch (Exception exception)
		{
			// Any failure here sends 256, whether from the network, the JSON or the date parse.
			page.handler.sendMessage(page.handler.obtainMessage(256, null));
		}
	}

	private final int mode;
	final Page_BBSReply page;
}
