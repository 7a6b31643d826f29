/*
 * Opens the fragment's error-report popup, centred over the activity's top banner view, when the
 * attached button is clicked.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class JiucuoClickListener implements View.OnClickListener {

    final QuestionFragment2 fragment;

    JiucuoClickListener(QuestionFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showErrorPopup(fragment.getActivity(), fragment.getActivity().findViewById(R.id.topbanner));
    }
}
