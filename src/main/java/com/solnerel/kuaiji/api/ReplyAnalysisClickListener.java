/*
 * Opens the Page_BBSReply screen for the current question, passing its id as quesid along with a
 * title extra.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnerel.bbs.Page_BBSReply;

class ReplyAnalysisClickListener implements View.OnClickListener {

	   final QuestionFragment host;

	   ReplyAnalysisClickListener(QuestionFragment fragment) {
		   host = fragment;
	   }

	   @Override
	   public void onClick(View v) {
		   	
		   Intent intent = new Intent(); 
		   Bundle b = new Bundle();
		   b.putInt("quesid", host.questions.get(host.pageIndex).getId());
		   // The putString that follows uses the same key and replaces this int, so the title
		   // extra ends up as the string.
		   b.putInt("title", 0);
		   b.putString("title","考友分析");
		   intent.putExtras(b);
		   intent.setClass(host.getActivity(), Page_BBSReply.class);
		   host.startActivity(intent);   	

	   }
	   

  }
