/*
 * Drives Page_Topic from messages. Code 1 moves to the next question unless the free-question
 * limit applies. Code 262 hides the loading animation and opens the pager at arg1 when it is
 * within pageCount. Code 263 hides it and shows an exit-only dialog because the section has no
 * questions. Code 264 reloads the web view.
 */
package com.solnerel.kuaiji.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solnerel.pay.PayConfig;

class TopicHandler extends Handler
{
	final Page_Topic page;

	TopicHandler(Page_Topic page0)
	{
		this.page = page0;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:

			// The limit is skipped for VIP users and whenever scaleMode is a multiple of 10: e.g.
			// 20 skips it, while 13 does not.
			if (AppGlobals.scaleMode % 10 == 0 || PayConfig.isVip)
			{
				page.nextQuestion();
			}
			else
			{
				int totalanwsers = 0;
				Cursor cursor = null;
				try
				{

					// Counts rows in the table named by keyPrefix whose myanswer is not -1. If the
					// query fails the count stays 0, and the user simply advances.
					String sql = "select id from " + page.keyPrefix
							+ " where myanswer<>-1";
					cursor = page.database.rawQuery(sql, null);
					totalanwsers = cursor.getCount();
				}
				catch (Exception e)
				{
				}
				finally
				{
					try
					{
						if (cursor != null)
							cursor.close();
					}
					catch (Exception e)
					{
					}
				}

				// With pageSize 30, for example, 30 answered questions show the VIP prompt instead
				// of advancing, while 29 advance.
				if (totalanwsers >= page.pageSize)
				{
					page.showTipPopup(
							page,
							page.findViewById(R.id.topbanner),
							"您已经做超过" + page.pageSize
									+ "道题，继续做题查看答案解析需要开通VIP权限.<br>开启权限后将解除所有限制！<br><br><font color=#cb3725>"
									+ PayConfig.payWord + "</font>");
					// The answered count is stored under keyPrefix plus payflag in the activity's
					// private preferences, so it outlasts the activity.
					page.payFlag = totalanwsers;

					SharedPreferences mysp = page.getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = mysp.edit();
					editor.putInt(page.keyPrefix + "payflag", page.payFlag);
					editor.commit();
				}
				else
				{
					page.nextQuestion();
				}
			}

			break;
		case 262:
			page.progressAnimation.stop();
			page.progressLayout.setVisibility(View.GONE);
			int pageindex = msg.arg1;
			// An index outside 0 to pageCount-1 leaves the loading view hidden without building
			// the pager.
			if (pageindex >= 0 && pageindex < page.pageCount)
				page.initPager(pageindex);

			break;
		case 263:
			page.progressAnimation.stop();
			page.progressLayout.setVisibility(View.GONE);
			AlertDialog alertDialog = new AlertDialog.Builder(page)
					.setTitle("提示")// 标题
					.setMessage("本版块没有题目！")
					.setPositiveButton("退出", new ExitDialogClickListener(this))
					.create();
			alertDialog.show();

			break;
		case 264:
			page.webView.reload();
			break;
		}
	}
}
