/*
 * Closes the Page_ShunXuSub screen on click, after setting a slide-in-left, slide-out-right
 * transition and before calling finish.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ShunXuSubCloseClickListener implements View.OnClickListener
{
	final Page_ShunXuSub page;
	ShunXuSubCloseClickListener(Page_ShunXuSub page0){
	    this.page = page0;
	}
	
    @Override
    public void onClick(View v){     
        page.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right); 
        page.finish();
    }
}
