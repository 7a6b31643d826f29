/*
 * Sends the text typed in the reply popup as a reply to the question on the owner's current page.
 * Empty input only shows a toast, and the popup stays open. Otherwise a ReplySubmitTask starts
 * with the endpoint URL, the question id and the text, and the popup is dismissed.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solnerel.bbs.ReplySubmitTask;

class PostReplyClickListener implements View.OnClickListener{

	
	final QuestionFragment2 owner;
	
	PostReplyClickListener(QuestionFragment2 owner, EditText inputReply,
			PopupWindow popupWindow) {
		this.owner = owner;
		this.input = inputReply;
		this.popupWindow = popupWindow;
	}

	private final EditText input;

	private final PopupWindow popupWindow;

	@Override
		public void onClick(View v) {
			String content = input.getText().toString();
			if (content == null || content.length() < 1) {
				owner.showToast("内容不能为空！");
				return;
			}

			String params[] = new String[] {
					AppGlobals.serverUrl + "api/PostReply",
					owner.questions.get(owner.pageIndex).getId()+"",
					content
			};

			ReplySubmitTask task = new ReplySubmitTask(owner.getActivity());
			task.execute(params);
			popupWindow.dismiss();

		}
}
