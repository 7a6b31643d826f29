/*
 * Selects tab 1 of MainTabFragment: resets all tab colours, highlights tab 1, shows its content
 * and stores 1 in currentTab.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {

    final MainTabFragment host;

    TabOneClickListener(MainTabFragment fragment) {
    	host = fragment;
    }

    @Override
    public void onClick(View v) {
    	
    	// No work when tab 1 is already current.
    	if(host.currentTab !=1){
    	
	    	host.resetTabColors();
	    	host.tab1Label.setTextColor(host.getResources().getColor(R.color.botword));
	    	host.tab1Icon.setImageResource(R.drawable.ico_ke1_p);
	    	
	    	host.showTabOne();
	    	host.currentTab = 1;
	    	
    	}
    	
    }
  }
