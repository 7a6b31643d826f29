/*
 * Back button handler for Page_Daganginfo: applies a slide-to-the-right transition and finishes
 * the page.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class DaganginfoBackClickListener implements View.OnClickListener {
    final Page_Daganginfo daganginfo;

    DaganginfoBackClickListener(Page_Daganginfo daganginfo) {
        this.daganginfo = daganginfo;
    }

    @Override
    public void onClick(View arg0) {
        daganginfo.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        daganginfo.finish();
    }
}
