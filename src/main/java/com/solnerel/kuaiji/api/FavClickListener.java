/*
 * Opens the favourites page Page_Fav3 from the right-hand menu, with a bundle of extras, and then
 * applies the right-slide transition.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FavClickListener implements View.OnClickListener
{

    final RightMenuFragment fragment;

	FavClickListener(RightMenuFragment rightMenuFragment) {
		this.fragment = rightMenuFragment;
	}

	public void onClick(View v) {

	      Intent i=new Intent();
	      i.setClass(this.fragment.getActivity(), Page_Fav3.class);
        	// The keys mode, fatherclass and name are read by the started page, and putExtras
        	// places them on the intent before the launch.
        	Bundle bundle=new Bundle();
        		bundle.putInt("mode", 5);
        	    bundle.putInt("fatherclass",1);
        		bundle.putString("name", "难点考题收藏");
        		
                i.putExtras(bundle);             
	  	  this.fragment.startActivity(i);
	  	this.fragment.getActivity().overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
	}

}
