package com.solnerel.kuaiji.api;

import android.view.WindowManager;
import android.widget.PopupWindow;

class ImagePopupDismissListener implements PopupWindow.OnDismissListener {
	final ImagePopup imagePopup;

	ImagePopupDismissListener(ImagePopup imagePopup) {
		this.imagePopup = imagePopup;
	}

	   public void onDismiss()
	    {
	      // leave fullscreen again
	      WindowManager.LayoutParams localLayoutParams = imagePopup.activity.getWindow()
	        .getAttributes();
	      // 0xFFFFFBFF is the complement of 0x400 (1024), so this clears exactly the bit
	      // showImagePopup set. Flag 512 is cleared afterwards.
	      localLayoutParams.flags = (0xFFFFFBFF & localLayoutParams.flags);
	      imagePopup.activity.getWindow().setAttributes(localLayoutParams);
	      imagePopup.activity.getWindow()
	        .clearFlags(512);
	    }
}
