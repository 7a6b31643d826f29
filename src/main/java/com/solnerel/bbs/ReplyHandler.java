/*
 * Receives ReplyLoader's results on the UI thread and applies them to the reply page. Code 0
 * replaces the list and 258 appends to it. Codes 10 and 256 only stop loading and show a toast.
 */
package com.solnerel.bbs;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class ReplyHandler extends Handler
{

	ReplyHandler(final Page_BBSReply page)
	{
		super();
		this.page = page;
	}

	public void handleMessage(Message msg)
	{
		if (!Thread.currentThread().isInterrupted())
		{
			switch (msg.what)
			{
			case 0:
				page.stopLoading();
				if (msg.obj != null)
				{
					page.replyList.clear();
					// The posted list is copied into the page's list and then cleared, so the
					// adapter sees only the page's own list.
					page.replyList.addAll((List)msg.obj);
					((List)msg.obj).clear();
					page.replyAdapter.notifyDataSetChanged();
				}
				// loadComplete is set only in the data cases, never after the empty or error
				// codes.
				page.loadComplete = true;
				break;

			case 256:
				page.stopLoading();
				page.showToast("没有更多数据！");
				break;

			case 10:
				page.showToast("没有更多数据了！");
				page.stopLoading();
				break;

			case 258:
				page.stopLoading();
				if (msg.obj != null)
				{
					page.replyList.addAll((List)msg.obj);
					((List)msg.obj).clear();
					page.replyAdapter.notifyDataSetChanged();
				}
				page.loadComplete = true;
				break;
			}
		}
		super.handleMessage(msg);
	}

	final Page_BBSReply page;
}
