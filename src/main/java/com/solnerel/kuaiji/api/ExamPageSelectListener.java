/*
 * Handles an item click in the page list popup by closing the popup and moving the exam pager. The
 * list position is used directly as the page index, so list order must match page order.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class ExamPageSelectListener implements AdapterView.OnItemClickListener {
    final Page_Exam3 exam;
    private final PopupWindow window;

    ExamPageSelectListener(Page_Exam3 exam, PopupWindow window) {
        this.exam = exam;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        window.dismiss();
        exam.pager.setCurrentItem(position);
    }


}
