/*
 * Submit button in the exam popup: it posts a new Message with exam.MSG_SUBMIT and no payload to
 * exam.handler, then closes the popup.
 */
package com.solnerel.kuaiji.api;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

class ExamSubmitListener implements View.OnClickListener {
    final Page_Exam3 exam;
    private final PopupWindow window;

    ExamSubmitListener(Page_Exam3 exam, PopupWindow window) {
        this.exam = exam;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = exam.MSG_SUBMIT;
        exam.handler.sendMessage(msg);
        window.dismiss();
    }
}
