/*
 * Key listener for an exam popup: Back closes the popup. Because onKey returns true for every key
 * code, no key event gets past this listener.
 */
package com.solnerel.kuaiji.api;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class ExamKeyListener implements View.OnKeyListener {
    final Page_Exam3 exam;
    private final PopupWindow window;

    ExamKeyListener(Page_Exam3 exam, PopupWindow window) {
        this.exam = exam;
        this.window = window;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                window.dismiss();
                break;
            default:
                break;
        }
        return true;
    }
}
