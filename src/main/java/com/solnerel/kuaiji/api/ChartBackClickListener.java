/*
 * Back button handler for the chart page: sets a slide-to-the-right transition and finishes the
 * page.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ChartBackClickListener implements View.OnClickListener {
    final Page_Chart3 chart;

    ChartBackClickListener(Page_Chart3 chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View arg0) {
        chart.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        chart.finish();
    }
}
