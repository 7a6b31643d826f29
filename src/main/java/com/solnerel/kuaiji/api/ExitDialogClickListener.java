/*
 * Dialog button listener that finishes the Page_Topic it reaches through the given TopicHandler,
 * whose empty-section alert uses it as its exit button.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener
{
	final TopicHandler handler;
	
	ExitDialogClickListener(TopicHandler handler0){
	    this.handler = handler0;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		handler.page.finish();
	}
}
