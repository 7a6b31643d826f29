/*
 * Selects tab 2 of MainTabFragment: resets the tab bar, highlights tab 2, shows its fragment and
 * records 2 as currentTab.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {

    final MainTabFragment host;

    TabTwoClickListener(MainTabFragment fragment) {
    	host = fragment;
    }

    @Override
    public void onClick(View v) {
    	
    	// Skipped when tab 2 is already selected.
    	if(host.currentTab !=2){
    	
	    	host.resetTabColors();
	    	host.tab2Label.setTextColor(host.getResources().getColor(R.color.botword));
	    	host.tab2Icon.setImageResource(R.drawable.ico_ke2_p);
	    	
	    	host.showTabTwo();
	    	host.currentTab = 2;
	    	
    	}
    	
    }
  }
