/*
 * Checks and sends the feedback form from the VIP page popup. An empty content field only shows a
 * toast and leaves the popup open. Otherwise the listener starts SubmitFeedbackTask and closes the
 * popup without waiting for the reply.
 */
package com.solnerel.pay;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.solnerel.kuaiji.api.AppGlobals;

class SubmitFeedbackClickListener implements View.OnClickListener {
    final Page_GetVIP page;
    private final EditText contentInput;
    private final EditText contactInput;
    private final PopupWindow popup;

    SubmitFeedbackClickListener(Page_GetVIP page, EditText contentInput, EditText contactInput, PopupWindow popup) {
        this.page = page;
        this.contentInput = contentInput;
        this.contactInput = contactInput;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        String content = contentInput.getText().toString();

        // Returning here keeps the popup and what the user typed.
        if (content == null || content.length() < 1) {
            page.showToast("内容不能为空！");
            return;
        }

        String contact = contactInput.getText().toString();
        if (contact == null) contact = "";

        String deviceId = AppGlobals.getDeviceId2(page);
        // The argument order has to match SubmitFeedbackTask: URL, quesid "999", content, then
        // contact. The contact is the device id and the user's text joined by "： ", so an empty
        // contact from device "D1" gives "D1： ".
        new SubmitFeedbackTask(page).execute(AppGlobals.serverUrl + "api/PostJiucuo", "999", content, deviceId + "： " + contact);
        // Dismissed as soon as the task starts, and the result is reported by the task's own
        // toast.
        popup.dismiss();
    }
}
