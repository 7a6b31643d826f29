/*
 * Leaves the introduction page. With startPage 21 it only closes; otherwise it opens the main
 * activity with a fade and then closes itself.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

class IntroduceClickListener implements View.OnClickListener {
	final PageIntroduce page;

	IntroduceClickListener(PageIntroduce cont) {
		page = cont;
	}

	@Override
	public void onClick(View v) {
		if(page.startPage==21){
			page.finish();
		}else{
		Intent i = new Intent();
        i.setClass(page, MainActivity.class);
        page.startActivity(i);
        page.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        page.finish();						
        System.gc();
		}
	}

}
