/*
 * When OK is pressed in the update dialog, starts QuestionBankUpdater on the index page with a
 * GetModifyData URL that carries examId and the page's tikuVersion.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

class UpdateDataListener implements DialogInterface.OnClickListener {
	final IndexMessageHandler handler;
	UpdateDataListener(IndexMessageHandler handler) { this.handler = handler; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		QuestionBankUpdater updator = new QuestionBankUpdater(handler.page);
		String urlUpdateExam = AppGlobals.serverUrl + "api/GetModifyData?appid=" + AppGlobals.examId + "&ver=" + handler.page.tikuVersion;
		updator.execute(urlUpdateExam);
	}
}
