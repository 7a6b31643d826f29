/*
 * Posts a reply to the current question from a popup. Empty text shows a toast and leaves the
 * popup open. Otherwise a ReplySubmitTask is started with the api/PostReply URL, the question id
 * and the text, and the popup closes without waiting for the result.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solnerel.bbs.ReplySubmitTask;

class ReplySubmitListener implements View.OnClickListener {
    final QuestionFragment host;
    private final EditText contentInput;
    private final PopupWindow popup;

    ReplySubmitListener(QuestionFragment fragment, EditText text, PopupWindow window) {
      host = fragment;
      contentInput = text;
      popup = window;
    }

    @Override
    public void onClick(View v){
    	
    	String content = contentInput.getText().toString();
    	if(content==null || content.length()<1){

    		host.showToast("内容不能为空！");
    	
    	}else{
    		
		    String[] strparam = new String[]{AppGlobals.serverUrl+ "api/PostReply" ,host.questions.get(host.pageIndex).getId()+"",content};
    		ReplySubmitTask pt = new ReplySubmitTask(host.getActivity());
    		pt.execute(strparam);
    		popup.dismiss();    		
    		
    	}
    	
  }
    
   
  }
