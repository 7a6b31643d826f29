/*
 * Selects tab 4 of MainTabFragment: greys all tabs, highlights tab 4's label and icon, shows its
 * content and records it as currentTab.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class TabFourClickListener implements View.OnClickListener {

    final MainTabFragment host;

    TabFourClickListener(MainTabFragment fragment) {
    	host = fragment;
    }

    @Override
    public void onClick(View v) {
    	
    	// Clicking the tab that is already selected does nothing, so its fragment is not replaced.
    	if(host.currentTab !=4){
    	
	    	host.resetTabColors();
	    	host.tab4Label.setTextColor(host.getResources().getColor(R.color.botword));
	    	host.tab4Icon.setImageResource(R.drawable.ico_ke4_p);
	    	
	    	host.showTabFour();
	    	host.currentTab = 4;
	    	
    	}
    	
    }
  }
