/*
 * Handles a click on a question page held by QuestionFragment. Position 5 only reveals the
 * explanation area. Any other position submits a multi-option answer, built from whichever of the
 * four option buttons carry the long-clickable flag. A submitted answer is recorded and saved on
 * the current question, and the correct options are marked. A match asks the Page_Topic activity
 * to schedule a load. A miss opens the answer layout behind a VIP check and loads replies.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.solnerel.bbs.NoScrollReplyListLoader;
import com.solnerel.pay.PayConfig;

class AnswerOptionClickListener implements View.OnClickListener {
	
    final QuestionFragment host;
    private final int position;
    /**
     * The four option buttons for options 1 to 4; a set long-clickable flag marks an option as
     * selected.
     */
    private final RadioButton[] optionButtons;
    /**
     * Correct options encoded one per decimal digit, e.g. 13 means options 1 and 3.
     */
    private final int correctAnswer;
    private final LinearLayout answerLayout;
    private final ReplyListAdapter replyAdapter;

    AnswerOptionClickListener(QuestionFragment fragment, int i,  RadioButton[] rb, int answer, LinearLayout resp,ReplyListAdapter adapter) {
      host = fragment;
      position = i;
      optionButtons = rb;
      correctAnswer = answer;
      answerLayout = resp;
      replyAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
    	
      // Position 5 only shows the explanation; nothing is recorded or saved.
      if(position == 5){
   
    	   LinearLayout ly = (LinearLayout) host.rootView.findViewById(R.id.exp);
    	   ly.setVisibility(View.VISIBLE);
    	  
      }else{
    	  
          // A question that is already answered ignores further submits.
          if(!host.questions.get(host.pageIndex).answered){//已经回答过不准再答

          String id = "";
          // Digits are appended in ascending option order: options 1 and 3 selected give "13",
          // which parses to checkId 13.
          if(optionButtons[0].isLongClickable())id = id+"1";
          if(optionButtons[1].isLongClickable())id = id+"2";
          if(optionButtons[2].isLongClickable())id = id+"3";
          if(optionButtons[3].isLongClickable())id = id+"4";

          if(!"".equals(id)){
        	  
              int checkId = Integer.valueOf(id);        	  
              // Recorded and saved before any feedback, so the question stays answered even when
              // the VIP check below returns early.
              host.questions.get(host.pageIndex).answered = true;    
              host.questions.get(host.pageIndex).choice = checkId;  
              host.saveAnswer(host.questions.get(host.pageIndex).tableName,checkId,host.questions.get(host.pageIndex).getId());
	          
	          // Splits correctAnswer into thousands, hundreds, tens and units digits; 13 gives
	          // {0,0,1,3}, so buttons 0 and 2 get the correct drawable and zero digits are
	          // skipped. Each non-zero digit must be 1 to 4 to index one of the four buttons.
	          int [] arr = new int[]{correctAnswer/1000,correctAnswer%1000/100,correctAnswer%100/10,correctAnswer%10};
	          
	          for(int i=0;i<4;i++){
	        	  
	        	  if(arr[i]>0)optionButtons[arr[i] - 1].setButtonDrawable(R.drawable.btn_radio_y);
	        	  
	          }
	          
	          // Equal only when the selected digits, in ascending order, spell correctAnswer
	          // exactly; choosing 1 and 3 matches 13.
	          if(correctAnswer == checkId){
	        	  
	        		((Page_Topic)host.getActivity()).scheduleLoad();
	        	  
	          }else{

	              // The explanation and reply list are set up only while the layout is still
	              // hidden, so a repeat does not reload them.
	              if (answerLayout.getVisibility() == View.GONE) {
	          		
	          		  // Once payFlag reaches pageSize, a non-VIP user gets a toast instead of the
	          		  // explanation.
	          		  if(((Page_Topic)host.getActivity()).payFlag >=((Page_Topic)host.getActivity()).pageSize && !PayConfig.isVip){
	          			  
	          			  host.showToast("需要开启VIP权限后才能查看答案解析！");
	          			  return;
	          		  }	            	  
	                //如果答案布局是不可见的
	                //设置为可见
	                answerLayout.setVisibility(View.VISIBLE);
	                host.scrollToBottom((ScrollView) host.rootView.findViewById(R.id.SCROLL), (LinearLayout) host.rootView.findViewById(R.id.contentall));
	                NoScrollReplyListLoader lr = new NoScrollReplyListLoader(replyAdapter);
	                // Requests the first page (pageid 0) of four replies for this question.
	                String url = AppGlobals.serverUrl
	    	  						+"api/GetReplyDataNew?pageid=0&itemnum=4&appid="+AppGlobals.examId+"&userid="+AppGlobals.userId+"&quesid="+host.questions.get(host.pageIndex).getId();
	                lr.execute(url);
	              }
	              
	          	

	          }

          }else{
          	// Reached when no option carries the selection flag.
          	host.showToast("请选择答案后再提交！");
          }

    	  }

      }
    }

  }
