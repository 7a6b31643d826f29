/*
 * Click handler that asks its Page_GetVIP to show the feedback popup anchored to that page's
 * topbanner view.
 */
package com.solnerel.pay;

import android.view.View;

import com.solnerel.kuaiji.api.R;

class OpenFeedbackClickListener implements View.OnClickListener {
    final Page_GetVIP page;

    OpenFeedbackClickListener(Page_GetVIP page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.showFeedbackPopup(page, page.findViewById(R.id.topbanner));
    }
}
