/*
 * Closes the F-code page with a slide-out animation when its back control is clicked.
 */
package com.solnerel.pay;

import android.view.View;

import com.solnerel.kuaiji.api.R;

class BackClickListener implements View.OnClickListener {
    final Page_FCode page;

    BackClickListener(Page_FCode page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
        page.finish();
    }
}
