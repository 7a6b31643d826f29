/*
 * Opens Page_BBSReply for the question currently shown in the fragment, passing its id and a title
 * string in the intent extras.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnerel.bbs.Page_BBSReply;

class MoreBbsClickListener implements View.OnClickListener {

    final QuestionFragment2 fragment;

    MoreBbsClickListener(QuestionFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent issueIntent = new Intent();
        Bundle args = new Bundle();
        // The id comes from the fragment's current pageIndex at click time, not from when the
        // listener was attached.
        args.putInt("quesid", fragment.questions.get(fragment.pageIndex).getId());
        args.putInt("title", 0);
        args.putString("title", "考友分析");
        issueIntent.putExtras(args);
        issueIntent.setClass(fragment.getActivity(), Page_BBSReply.class);
        fragment.startActivity(issueIntent);
    }
}
