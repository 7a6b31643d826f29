/*
 * Clears every saved exam record. The examresult3 table is emptied through a null where clause,
 * and then the in-memory list and its adapter are reset to match.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.TextView;

class ClearExamRecordListener implements View.OnClickListener {
	final Page_ExamRecord3 page;
	private final TextView label;
	ClearExamRecordListener(Page_ExamRecord3 page, TextView label) { this.page = page; this.label = label; }
	@Override
	public void onClick(View arg0) {
		page.database.delete("examresult3", null, null);
		page.records.clear();
		page.recordAdapter.notifyDataSetChanged();
		label.setText("所有内容已经清空！");
	}
}
