package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

import com.solnerel.bbs.Page_Login;

class LoginOrReplyClickListener implements View.OnClickListener {

    final QuestionFragment2 fragment;

    LoginOrReplyClickListener(QuestionFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Login is required without a token, while not logged in, or under the default anonymous
        // name. Only then is the reply popup skipped.
        if (AppGlobals.token == null || !AppGlobals.loggedIn || AppGlobals.userName.equals("匿名用户")) {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), Page_Login.class);
            fragment.startActivity(intent);
        } else {
            fragment.showReplyPopup(fragment.getActivity(), fragment.getActivity().findViewById(R.id.topbanner));
        }
    }
}
