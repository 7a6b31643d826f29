/*
 * Closes the VIP page with the same slide-out animation when its close control is clicked.
 */
package com.solnerel.pay;

import android.view.View;

import com.solnerel.kuaiji.api.R;

class CloseClickListener implements View.OnClickListener {
    final Page_GetVIP page;

    CloseClickListener(Page_GetVIP page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
        page.finish();
    }
}
