/*
 * Shows a bitmap in a full-screen popup window and holds the state its listeners share.
 * showImagePopup switches the activity to full screen, inflates the popup layout, and fits the
 * bitmap to the screen width through suppMatrix. It then wires the back key, the exit button, the
 * fit-screen button and the touch listener, each of which gets this object and reads or changes
 * its fields directly. Dismissing the popup runs ImagePopupDismissListener, which leaves full
 * screen again.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

@SuppressLint("NewApi")
public class ImagePopup {

	ImageView imageView;

	Bitmap bitmap;

	Activity activity;

	float scale;

	/**
	 * These hold the pixel size of the current bitmap and are set only when showImagePopup gets a
	 * non-null bitmap; the fit-screen listener divides by imageWidth.
	 */
	int imageWidth;

	int imageHeight;

	int animationDuration = 300;

	boolean moved = false;

	PointF startPoint = new PointF();

	PointF midPoint = new PointF();

	long downTime = 0;

	long upTime = 0;

	static final int STATE_NONE = 0;

	static final int STATE_DRAG = 1;

	static final int STATE_ZOOM = 2;

	int fitMode = STATE_NONE;

	int touchState = STATE_NONE;

	final Matrix baseMatrix = new Matrix();

	/**
	 * This is the matrix applied to the image view; both the initial fit and
	 * FitScreenClickListener reset and rebuild it from scratch.
	 */
	final Matrix suppMatrix = new Matrix();

	public ImagePopup(Activity activity) {
		this.activity = activity;
	}

	public void showImagePopup(View viewParent, Bitmap bm) {

		// The full-screen flag set here stays on while the popup is shown;
		// ImagePopupDismissListener clears it again.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.bbspopup_image,
				null, false);
		// Focusable true lets it receive keys such as back.
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		popup.setOnDismissListener(new ImagePopupDismissListener(this));
		bitmap = bm;
		// A null bitmap leaves the view empty and the matrix untouched, but the popup is still
		// shown and all its listeners are still attached.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);

			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			// fit the image to the screen width, centred vertically when it is shorter than the screen
			float fitScale = (float) AppGlobals.screenWidth / (float) imageWidth;
			suppMatrix.reset();
			suppMatrix.postScale(fitScale, fitScale);

			float translateX = (AppGlobals.screenWidth - imageWidth * fitScale) / 2;
			float translateY = 0;
			if ((AppGlobals.screenHeight - imageHeight * fitScale) > 0) {
				translateY = (AppGlobals.screenHeight - imageHeight * fitScale) / 2;
			} else {
				translateY = 0;
			}
			suppMatrix.postTranslate(translateX, translateY);
			imageView.setImageMatrix(suppMatrix);
		}
		popup.setAnimationStyle(R.style.PopupAnimation2);
		popup.showAtLocation(viewParent, Gravity.CENTER, 0, 0);

		RelativeLayout pop = (RelativeLayout) view.findViewById(R.id.popview);
		// The key listener sits on the popup's root layout, so a back press that reaches it closes
		// the popup.
		pop.setOnKeyListener(new ImagePopupKeyListener(this,popup));
		
		final ImageButton btnOverview=(ImageButton) view.findViewById(R.id.Hscreen);
		ImageButton btnExit = (ImageButton) view.findViewById(R.id.Exitpop);

		btnExit.setOnClickListener(new ImagePopupExitListener(this, popup));
		btnOverview.setOnClickListener(new FitScreenClickListener(this));
		// The touch listener also receives the fit-screen button along with this object.
		imageView.setOnTouchListener(new TouchZoomListener(this, btnOverview));
	}

	/**
	 * Shows a short toast on the owning activity; the listeners call it for feedback.
	 */
	public void showToast(String strText) {
		Toast.makeText(activity, strText, Toast.LENGTH_SHORT).show();
	}
}
