/*
 * Rebuilds the image popup's matrix so the picture fills the screen width, centred vertically when
 * it ends up shorter than the screen, and applies the matrix to the image view.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class FitScreenClickListener implements View.OnClickListener {
	final ImagePopup imagePopup;

	FitScreenClickListener(ImagePopup imagePopup) {
		this.imagePopup = imagePopup;
	}

	public void onClick(View v) {
		// Example: screen 1080x1920 and image 540x600 give scale 2 and translateX 0, and
		// translateY is (1920-1200)/2 = 360.
		float fitScale = (float) AppGlobals.screenWidth / (float) imagePopup.imageWidth;
		imagePopup.suppMatrix.reset();
		imagePopup.suppMatrix.postScale(fitScale, fitScale);
		float translateX = (AppGlobals.screenWidth - imagePopup.imageWidth * fitScale) / 2;
		float translateY = 0;
		// An image taller than the screen after scaling stays at the top rather than taking a
		// negative offset.
		if ((AppGlobals.screenHeight - imagePopup.imageHeight * fitScale) > 0) {
			translateY = (AppGlobals.screenHeight - imagePopup.imageHeight * fitScale) / 2;
		} else {
			translateY = 0;
		}
		imagePopup.suppMatrix.postTranslate(translateX, translateY);
		imagePopup.imageView.setImageMatrix(imagePopup.suppMatrix);
		imagePopup.showToast("横屏适应");
	}
}
