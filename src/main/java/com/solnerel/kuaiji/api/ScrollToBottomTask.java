/*
 * Scrolls one view so the bottom of a content view is in sight.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ScrollToBottomTask implements Runnable {

    final QuestionFragment host;
    private final View scrollTarget;
    private final View contentView;

    ScrollToBottomTask(QuestionFragment fragment, View view, View content) {
      host = fragment;
      scrollTarget = view;
      contentView = content;
    }

    @Override
    public void run() {
      // Does nothing when either view is missing.
      if (scrollTarget != null && contentView != null) {
    	  
        //滚动到底部
        int off = contentView.getMeasuredHeight() - scrollTarget.getHeight();
        // The offset is the content height minus the visible height, e.g. 1500 − 600 = 900;
        // content shorter than the view clamps to 0.
        if (off < 0) {
          off = 0;
        }
        scrollTarget.scrollTo(0, off);
      }
    }

  }
