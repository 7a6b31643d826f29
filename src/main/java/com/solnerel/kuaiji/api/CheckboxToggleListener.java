/*
 * Shows the note popup's check box as checked or unchecked and flips it on each tap, keeping the
 * view's tag equal to the state drawn.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.ImageButton;

class CheckboxToggleListener implements View.OnClickListener {
    final QuestionFragment fragment;

    CheckboxToggleListener(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must already be set, as showReplyPopup does with "checked", or getTag() returns
        // null and this call throws; any tag other than "checked" counts as unchecked and becomes
        // "checked".
        if (((ImageButton) v).getTag().equals("checked")) {// 取消选中
            ((ImageButton) v).setImageResource(R.drawable.box_unchecked);
            ((ImageButton) v).setTag("unchecked");
        } else {// 选中
            ((ImageButton) v).setImageResource(R.drawable.box_checked);
            ((ImageButton) v).setTag("checked");
        }
    }
}
