/*
 * Cancel button for the exit popup built by SettingFragment.showExitPopupAt. A click only
 * dismisses that PopupWindow and leaves the app running.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener
{
    private final PopupWindow popupWindow;

     final SettingFragment fragment;

    PopupDismissListener(SettingFragment mySettingFragment, PopupWindow mPopupWindow) {
        this.fragment = mySettingFragment;
        this.popupWindow=mPopupWindow;
    }

    public void onClick(View v)
    {
        popupWindow.dismiss();
    }
}
