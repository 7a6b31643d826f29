/*
 * Toggles the popup's check box between the checked and unchecked images on each click, keeping
 * the current state in the view's tag string.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.ImageButton;

class CheckToggleListener implements View.OnClickListener {

    final QuestionFragment2 fragment;

    CheckToggleListener(QuestionFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any tag other than "checked" counts as unchecked. The tag must already be set, as
        // showReplyPopup does with "checked", because getTag() is dereferenced directly.
        if (((ImageButton) v).getTag().equals("checked")) {
            ((ImageButton) v).setImageResource(R.drawable.box_unchecked);
            ((ImageButton) v).setTag("unchecked");
        } else {
            ((ImageButton) v).setImageResource(R.drawable.box_checked);
            ((ImageButton) v).setTag("checked");
        }
    }
}
