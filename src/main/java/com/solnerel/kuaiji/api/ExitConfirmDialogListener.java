/*
 * Asks the user to confirm the exit. OK runs ExitConfirmOkListener, and Cancel has no listener, so
 * it only closes the dialog.
 */
package com.solnerel.kuaiji.api;

import android.app.AlertDialog;
import android.view.View;

class ExitConfirmDialogListener implements View.OnClickListener {
	final Page_ExamResult page;
	ExitConfirmDialogListener(Page_ExamResult page) { this.page = page; }
	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(page);
		builder.setTitle("提示");
		builder.setMessage("是否退出？");
		// Passing this lets the OK listener reach page through parent.
		builder.setPositiveButton("确定", new ExitConfirmOkListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
