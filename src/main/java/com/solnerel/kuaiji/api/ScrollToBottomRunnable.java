/*
 * Scrolls an outer view vertically so the bottom of its content view is in sight.
 * QuestionFragment2.scrollToBottom posts it to a Handler, so it runs later rather than inside that
 * call.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {

    final QuestionFragment2 fragment;

    private final View outerView;
    private final View contentView;

    ScrollToBottomRunnable(QuestionFragment2 fragment, View outerView, View contentView) {
        this.fragment = fragment;
        this.outerView = outerView;
        this.contentView = contentView;
    }

    @Override
    public void run() {
        if (outerView != null && contentView != null) {
            // For example, content 1200 px tall in an 800 px view gives offset 400. Shorter
            // content gives a negative value, which is clamped to 0, the top.
            int offset = contentView.getMeasuredHeight() - outerView.getHeight();
            if (offset < 0) {
                offset = 0;
            }
            outerView.scrollTo(0, offset);
        }
    }
}
