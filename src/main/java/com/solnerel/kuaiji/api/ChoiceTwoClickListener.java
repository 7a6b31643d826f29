/*
 * Handles clicks on option 2 of the current question in QuestionFragment. When mode is 3 or 4,
 * clicking toggles the option between its normal and selected look and flips its long-clickable
 * flag; AnswerOptionClickListener later gathers these flags into a combined answer. For every
 * other mode the click commits choice 2, saves it and compares it with choiceValue. A correct pick
 * turns green and asks the Page_Topic activity to schedule a load. A wrong pick turns red, then
 * shows the answer layout, scrolls to it and loads replies, unless the VIP limit stops it with a
 * toast.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.solnerel.bbs.NoScrollReplyListLoader;
import com.solnerel.pay.PayConfig;

class ChoiceTwoClickListener implements View.OnClickListener {

    final QuestionFragment host;
    /**
     * Values 3 and 4 turn clicks into selection toggles.
     */
    private final int mode;
    /**
     * The correct option number; 2 means this button is right.
     */
    private final int choiceValue;
    private final LinearLayout answerLayout;
    private final ReplyListAdapter replyAdapter;

    ChoiceTwoClickListener(QuestionFragment fragment, int i, int iqc, LinearLayout resp,ReplyListAdapter adapter) {
      host = fragment;
      mode = i;
      choiceValue = iqc;
      answerLayout = resp;
      replyAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
    	
      // Every click after the question is answered is ignored.
      if(!host.questions.get(host.pageIndex).answered){

    	  if(mode==3 || mode==4){
    		  
    		  // Index 1 of the host drawable arrays is option 2's pair; the long-clickable flag is
    		  // the picked marker.
    		  if(((RadioButton) v).isLongClickable()){
    			  ((RadioButton) v).setLongClickable(false);
    			  ((RadioButton) v).setButtonDrawable(host.normalRadioDrawables[1]);
      			  ((RadioButton) v).setTextColor(host.textColor);    		      		  
    		  }else{
    			  ((RadioButton) v).setLongClickable(true);
    			  ((RadioButton) v).setButtonDrawable(host.selectedRadioDrawables[1]);
    			  ((RadioButton) v).setTextColor(host.getResources().getColor(R.color.font_color_blue));
    		  }
    		 
    	  }else{
        	 	
    		  // Marked answered and saved before any check, so the question locks even if the
    		  // explanation is withheld.
    		  host.questions.get(host.pageIndex).answered = true;
          
    		  host.questions.get(host.pageIndex).choice = 2;
     
        	  host.saveAnswer(host.questions.get(host.pageIndex).tableName,2,host.questions.get(host.pageIndex).getId());
	        
	          
            	if(choiceValue == 2){
            		
            		((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_y);
        			((RadioButton) v).setTextColor(host.getResources().getColor(R.color.font_color_green));
        			
        			((Page_Topic)host.getActivity()).scheduleLoad();
        			
            		
            	}else{
            		
            		((RadioButton) v).setButtonDrawable(R.drawable.btn_radio_n);
            		((RadioButton) v).setTextColor(host.getResources().getColor(R.color.font_color_red));
                    
            		
            		  // Non-VIP users at or past pageSize get the VIP toast and no explanation or
            		  // replies.
            		  if(((Page_Topic)host.getActivity()).payFlag >=((Page_Topic)host.getActivity()).pageSize && !PayConfig.isVip){
            			  
            			  host.showToast("需要开启VIP权限后才能查看答案解析！");
            			  return;
            		  }	            		
         		  
            			answerLayout.setVisibility(View.VISIBLE);

                        host.scrollToBottom((ScrollView) host.rootView.findViewById(R.id.SCROLL), (LinearLayout) host.rootView.findViewById(R.id.contentall));
            			  
            			
            			  NoScrollReplyListLoader lr = new NoScrollReplyListLoader(replyAdapter);
                          // Loads the first page (pageid 0) of four replies for the question.
                          String url = AppGlobals.serverUrl
                	  						+"api/GetReplyDataNew?pageid=0&itemnum=4&appid="+AppGlobals.examId+"&userid="+AppGlobals.userId+"&quesid="+host.questions.get(host.pageIndex).getId();
                          lr.execute(url);            			  
            		
            	}

    	  }

          
      }
      
      
    }

  }
