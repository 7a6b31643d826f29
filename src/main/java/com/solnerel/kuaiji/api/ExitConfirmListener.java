/*
 * Handles the exit popup's confirm button. It finishes the fragment's activity and then ends the
 * whole process with System.exit(0).
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class ExitConfirmListener implements View.OnClickListener {
    final SettingFragment fragment;

    /**
     * The exit popup built in SettingFragment.showExitPopupAt that owns this button.
     */
    private final PopupWindow popupWindow;

    ExitConfirmListener(SettingFragment mySettingFragment, PopupWindow mPopupWindow) {
        this.fragment = mySettingFragment;
        this.popupWindow = mPopupWindow;
    }

    public void onClick(View v) {
        fragment.getActivity().finish();
        // 结束进程
        System.exit(0);

        popupWindow.dismiss();
    }
}
