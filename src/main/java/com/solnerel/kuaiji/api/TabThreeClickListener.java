/*
 * Selects tab 3 of MainTabFragment: greys all tabs, highlights tab 3's label and icon, swaps in
 * its content and sets currentTab to 3.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class TabThreeClickListener implements View.OnClickListener {

    final MainTabFragment host;

    TabThreeClickListener(MainTabFragment fragment) {
    	host = fragment;
    }

    @Override
    public void onClick(View v) {
    	
    	// Re-clicking the current tab leaves the shown fragment alone.
    	if(host.currentTab !=3){
    	
	    	host.resetTabColors();
	    	host.tab3Label.setTextColor(host.getResources().getColor(R.color.botword));
	    	host.tab3Icon.setImageResource(R.drawable.ico_ke3_p);
	    	
	    	host.showTabThree();
	    	host.currentTab = 3;
	    	
    	}
    	
    }
  }
