/*
 * Click handler that opens the page's answer card, anchored at the btn_pages view.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ShowPagesClickListener implements View.OnClickListener {
	final Page_Exam3 page;

	ShowPagesClickListener(Page_Exam3 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {

		page.showAnswerCard(page, page.findViewById(R.id.btn_pages));

	}
}
