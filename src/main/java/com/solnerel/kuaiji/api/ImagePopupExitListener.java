/*
 * Closes the image popup when its exit button is tapped; the dismissal then runs the popup's
 * dismiss listener.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class ImagePopupExitListener implements View.OnClickListener {
	final ImagePopup imagePopup;

	private final PopupWindow popup;

	ImagePopupExitListener(ImagePopup imagePopup,PopupWindow popup) {
		this.imagePopup = imagePopup;
		this.popup=popup;
	}

	public void onClick(View v) {
		// With a null popup the tap does nothing.
		if (popup != null) {
			popup.dismiss();
		}
	}
}
