package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

import com.solnerel.bbs.Page_Login;

class LoginClickListener implements View.OnClickListener {

    final QuestionFragment host;

    LoginClickListener(QuestionFragment fragment) {
      host = fragment;
    }

    @Override
    public void onClick(View v) {
    	

  	     // Opens the login page when there is no token, loggedIn is false, or the name is still
  	     // "匿名用户". Only otherwise does it show the reply popup. userName must not be null.
  	     if(AppGlobals.token==null || !AppGlobals.loggedIn || AppGlobals.userName.equals("匿名用户")){           	 		
	       				Intent intent = new Intent();
	      				intent.setClass(host.getActivity(), Page_Login.class);  
	      				host.startActivity(intent);       
	      				
	      	}else{
	      				
	      				host.showReplyPopup(host.getActivity(), host.getActivity().findViewById(R.id.topbanner));
	      	}				

	

    }

  }
