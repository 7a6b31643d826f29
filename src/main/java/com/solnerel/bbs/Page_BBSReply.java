/*
 * Shows the replies to one question in a pull-to-refresh list and posts new ones. onCreate reads
 * the "quesid" and "title" extras, binds the adapter to replyList and calls onRefresh, which
 * resets pageId to 0 and starts a ReplyLoader in mode 0 on a new thread. onLoadMore advances
 * pageId and starts a loader in mode 1, but only when loadComplete says the previous page arrived.
 * stopLoading ends both list spinners and stamps the refresh time, and the two static date helpers
 * only forward to ReplyListLoader.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.data.ReplyItem;
import com.solnerel.kuaiji.api.R;
import com.solnerel.kuaiji.api.ReplyAdapter;
import com.solnerel.xlv.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Replies to one question (extra "quesid"), a page of itemCount at a time, and the box to post one.
 */
public class Page_BBSReply extends Activity implements XListView.XListViewListener
{
	/**
	 * Zero-based page index for the loaders. A refresh resets it, and each accepted load-more adds
	 * one.
	 */
	int pageId = 0;
	int itemCount = 10;
	int questionId;
	Handler handler;
	List<ReplyItem> replyList;
	ReplyAdapter replyAdapter;
	// Set when a page arrived; a load-more waits for it, and "no more data" leaves it unset until a refresh
	boolean loadComplete = false;
	EditText contentText;
	XListView listView;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_bbsreply);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 when "quesid" is missing, so a launch without it uses question
		// 0.
		questionId = bundle.getInt("quesid");
		((TextView)findViewById(R.id.class_name)).setText(bundle.getString("title"));
		replyList = new ArrayList<ReplyItem>();
		replyAdapter = new ReplyAdapter(this, replyList);
		// The handler, list and adapter are all set before onRefresh below starts the first loader
		// thread with this activity.
		handler = new ReplyHandler(this);
		listView = (XListView)findViewById(R.id.itemlist);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(replyAdapter);
		((Button)findViewById(R.id.btn_submit)).setOnClickListener(new ReplySubmitListener(this));
		((ImageButton)findViewById(R.id.ImageButton_back)).setOnClickListener(new ReplyCloseListener(this));
		onRefresh();
	}

	public void onRefresh()
	{
		pageId = 0;
		new Thread(new ReplyLoader(this, 0)).start();
	}

	public void onLoadMore()
	{
		// A load-more while a page is still loading, or after the end was reached, only closes the
		// footer spinner and requests nothing.
		if (!loadComplete)
		{
			stopLoading();
			return;
		}
		// Cleared before the thread starts, so a second pull during this load is turned away by
		// the check above.
		loadComplete = false;
		pageId++;
		new Thread(new ReplyLoader(this, 1)).start();
	}

	void stopLoading()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(formatDate(new Date(), "HH:mm"));
	}

	void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	static String formatDate(Date d, String f)
	{
		return ReplyListLoader.formatDate(d, f);
	}

	static int daysBetween(Date smdate, Date bdate)
	{
		return ReplyListLoader.daysBetween(smdate, bdate);
	}
}
