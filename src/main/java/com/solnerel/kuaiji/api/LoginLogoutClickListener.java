/*
 * Switches the login state from SettingFragment. The logged-out branch only starts Page_Login. The
 * logged-in branch wipes the stored login and the AppGlobals session fields, and updates the
 * fragment's two labels at once.
 */
package com.solnerel.kuaiji.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.solnerel.bbs.Page_Login;

		/**
		 * Login button. When not logged in it opens Page_Login; otherwise it logs out in place.
		 */
		class LoginLogoutClickListener implements View.OnClickListener {

		 final SettingFragment fragment;

		LoginLogoutClickListener(SettingFragment mySettingFragment) {
			this.fragment = mySettingFragment;
		}

		@Override
			public void onClick(View arg0) {
				
				// Same test as onResume, inverted: a null token counts as logged out even while
				// loggedIn is true.
				if (!AppGlobals.loggedIn||AppGlobals.token==null) {
					
				      Intent i = new Intent();
				      
				      i.setClass(this.fragment.getActivity(),
					  Page_Login.class);
				      // The labels are left as they are on this branch.
				      fragment.startActivity(i);
					
					
				} else {

					//清除登录信息
			        final SharedPreferences settings = this.fragment.getActivity().getSharedPreferences("mylogin", Context.MODE_PRIVATE);
			        final SharedPreferences.Editor prefsEditor = settings.edit();
			       
			        // Removes every key in "mylogin", not only the token.
			        prefsEditor.clear();
			        // commit writes before it returns, so the cleared login is stored before the
			        // globals are reset.
			        prefsEditor.commit();
					
					// Resets session globals to anonymous defaults. The labels are set directly
					// because no resume follows here.
					AppGlobals.token=null;
					AppGlobals.userName="匿名用户";
					AppGlobals.password="qian";
					AppGlobals.loggedIn=false;
					AppGlobals.grade=0;
					AppGlobals.account=null;
					AppGlobals.userId=0;
					
					this.fragment.usernameText.setText("尚未登录");
					this.fragment.loginButton.setText("马上登录");         
				}

			}
		}
