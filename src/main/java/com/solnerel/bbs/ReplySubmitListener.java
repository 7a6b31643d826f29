/*
 * Submits a reply from the reply page, or sends the user to login when there is no usable session.
 */
package com.solnerel.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solnerel.kuaiji.api.R;
import com.solnerel.kuaiji.api.AppGlobals;

class ReplySubmitListener
	implements android.view.View.OnClickListener
{

	ReplySubmitListener(final Page_BBSReply page)
	{
		super();
		this.page = page;
	}

	public void onClick(View v)
	{
		// Login is required when there is no token, when loggedIn is false, or when userName
		// equals the fixed escaped name. Because of short-circuit evaluation, userName is compared
		// only after the first two checks pass.
		if (AppGlobals.token == null || !AppGlobals.loggedIn || AppGlobals.userName.equals("\u533F\u540D\u7528\u6237"))
		{
			Intent loginIntent = new Intent();
			loginIntent.setClass(page, Page_Login.class);
			page.startActivity(loginIntent);
		} else
		{
			page.contentText = (EditText)page.findViewById(R.id.contentTxt);
			String content = page.contentText.getText().toString();
			if (content == null || content.length() < 1)
			{
				page.showToast("回复内容不能为空！");
			} else
			{
				String replyInfo[] = {
					AppGlobals.serverUrl + "api/PostReply", 
					String.valueOf(page.questionId), content
				};
				(new ReplySubmitTask(page)).execute(replyInfo);
				// The text is already copied into replyInfo, so clearing the box right after
				// execute does not change what is sent.
				page.contentText.setText(null);
			}
		}
	}

	final Page_BBSReply page;
}
