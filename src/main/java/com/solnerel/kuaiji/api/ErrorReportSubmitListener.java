/*
 * Submits an error report for the current question from a popup. Empty content shows a toast and
 * keeps the popup open so the user can edit it. Otherwise a SubmitFeedbackTask posts to
 * api/PostJiucuo and the popup is dismissed.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solnerel.pay.SubmitFeedbackTask;

class ErrorReportSubmitListener implements View.OnClickListener {

    final QuestionFragment host;
    private final EditText contentInput;
    private final EditText contactInput;
    private final PopupWindow popup;

    ErrorReportSubmitListener(QuestionFragment fragment, EditText text, EditText contactText, PopupWindow window) {
      host = fragment;
      contentInput = text;
      contactInput = contactText;
      popup = window;
    }

    @Override
    public void onClick(View v){
    	
    	String content = contentInput.getText().toString();
    	if(content==null || content.length()<1){

    		host.showToast("内容不能为空！");
    	
    	}else{
    		
    		String contact = contactInput.getText().toString();
    		if(contact==null)contact = "";
    		String deviceId = AppGlobals.getDeviceId2(host.getActivity());
    		
    		// Parameters in order: endpoint URL, question id as text, report text, and the device
    		// id joined to the contact text with "： ".
    		String[] strparam = new String[]{AppGlobals.serverUrl+ "api/PostJiucuo" ,host.questions.get(host.pageIndex).getId()+"",content,deviceId+"： "+contact};
    		new SubmitFeedbackTask(host.getActivity()).execute(strparam);
    		
    		// Closed right after the task starts, without waiting for its result.
    		popup.dismiss();    		
    		
    	}
    	
  }

}
