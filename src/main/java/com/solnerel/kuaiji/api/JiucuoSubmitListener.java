/*
 * Handles the confirm button of the error-report popup. It checks that a description was entered,
 * then builds four strings: the endpoint URL, the current question id, the description, and the
 * device id joined to the contact text. It passes them to SubmitFeedbackTask and closes the popup.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solnerel.pay.SubmitFeedbackTask;

class JiucuoSubmitListener implements View.OnClickListener {

    final QuestionFragment2 fragment;

    private final EditText contentInput;
    private final EditText contactInput;
    private final PopupWindow popupWindow;

    JiucuoSubmitListener(QuestionFragment2 fragment, EditText contentInput, EditText contactInput, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.contentInput = contentInput;
        this.contactInput = contactInput;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        String content = contentInput.getText().toString();
        // An empty description only shows a toast and returns, leaving the popup open so the user
        // can fill it in.
        if (content == null || content.length() < 1) {
            fragment.showToast("内容不能为空！");
            return;
        }

        String contact = contactInput.getText().toString();
        String contactValue = contact == null ? "" : contact;
        String deviceId = AppGlobals.getDeviceId2(fragment.getActivity());
        String url = AppGlobals.serverUrl + "api/PostJiucuo";
        // The question id is read from the fragment's pageIndex when the button is clicked, so it
        // matches the page that was showing.
        String[] params = new String[]{
                url,
                fragment.questions.get(fragment.pageIndex).getId() + "",
                content,
                deviceId + "： " + contactValue
        };

        new SubmitFeedbackTask(fragment.getActivity()).execute(params);
        popupWindow.dismiss();
    }
}
