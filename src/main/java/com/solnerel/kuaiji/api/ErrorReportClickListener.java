/*
 * Opens the fragment's error-report popup, centered over the activity's top banner view, when the
 * attached view is tapped.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ErrorReportClickListener implements View.OnClickListener {
    final QuestionFragment fragment;

    ErrorReportClickListener(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showErrorPopup(this.fragment.getActivity(), this.fragment.getActivity().findViewById(R.id.topbanner));
    }
}
