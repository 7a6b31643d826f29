/*
 * Restores the activity window when the image popup closes, undoing the full-screen flag that
 * showImagePopup set.
 */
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
	      // Clears exactly the full-screen flag showImagePopup set, then FLAG_LAYOUT_NO_LIMITS.
	      localLayoutParams.flags = (~WindowManager.LayoutParams.FLAG_FULLSCREEN & localLayoutParams.flags);
	      // Writing the attributes back with setAttributes is what applies the changed flags to
	      // the window.
	      imagePopup.activity.getWindow().setAttributes(localLayoutParams);
	      // This flag is cleared whether or not it was set; clearing a flag that is not set leaves
	      // the window as it is.
	      imagePopup.activity.getWindow()
	        .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    }
}
