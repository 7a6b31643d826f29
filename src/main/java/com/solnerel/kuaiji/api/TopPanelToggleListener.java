/*
 * Toggles the height of the topic's itemLayout between a collapsed 60 dp and four sevenths of the
 * screen height, and swaps the button icon to match. The clicked view must be an ImageButton.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

final class TopPanelToggleListener
implements View.OnClickListener
{
	TopPanelToggleListener(Page_Topic page_Topic) {
		topic = page_Topic;
	}
    public void onClick(View v) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)topic.itemLayout.getLayoutParams();
        // Any height above 60 dp counts as expanded. With density 2 that threshold is 120 px.
        if ( layoutParams.height > (int)(60*AppGlobals.density) ) {
            layoutParams.height =  (int)(60*AppGlobals.density);
            ((ImageButton)v).setImageResource( R.drawable.ico_dropbig );     
        } else {
            // The division comes first: a 1920 px screen gives 1920/7 = 274, and 274 times 4 is
            // 1096.
            layoutParams.height = AppGlobals.screenHeight/7*4;
            ((ImageButton)v).setImageResource( R.drawable.ico_dropsmall );    
        }
        
        topic.itemLayout.setLayoutParams(layoutParams);
    }
	final Page_Topic topic;
}
