/*
 * Closes the exam popup it was built with on click; nothing else on the exam page is changed by
 * this listener.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class ExamWindowDismissListener implements View.OnClickListener {
    final Page_Exam3 exam;
    private final PopupWindow window;

    ExamWindowDismissListener(Page_Exam3 exam, PopupWindow window) {
        this.exam = exam;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
