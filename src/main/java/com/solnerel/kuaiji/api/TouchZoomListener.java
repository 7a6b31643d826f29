/*
 * Drives a full-screen image viewer from touch events on an ImageView; its bitmap, matrices,
 * timing and gesture flags all live in the shared ImagePopup object. One finger pans, two fingers
 * pinch-zoom around their midpoint, a quick tap fades a button in or out, and a quick double tap
 * cycles through three fit modes. Lifting the last finger snaps the image back so that it fills
 * the screen without gaps. Each gesture copies suppMatrix into baseMatrix when it starts, then
 * rebuilds suppMatrix from baseMatrix on every move so changes never pile up across events, and
 * pushes the result with setImageMatrix. Screen size is read from AppGlobals.screenWidth and
 * screenHeight, which must already be set.
 */
package com.solnerel.kuaiji.api;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

class TouchZoomListener implements OnTouchListener {
    /**
     * Shared with the owning popup; every field read or written below belongs to this object.
     */
    final ImagePopup state;
    private final ImageButton button;

    TouchZoomListener(ImagePopup state, ImageButton button) {
        this.state = state;
        this.button = button;
    }

    /**
     * Uses pointer indexes 0 and 1 only, so a third finger is ignored; fingers at (100,200) and
     * (300,400) give (200,300).
     */
    private void midpoint(PointF pointf, MotionEvent motionevent) {
        float sumX = motionevent.getX(0) + motionevent.getX(1);
        float sumY = motionevent.getY(0) + motionevent.getY(1);
        pointf.set(sumX / 2.0F, sumY / 2.0F);
    }

    /**
     * Straight-line distance between the first two pointers; fingers at (0,0) and (30,40) give 50.
     */
    private float fingerDistance(MotionEvent motionevent) {
        float dx = motionevent.getX(0) - motionevent.getX(1);
        float dy = motionevent.getY(0) - motionevent.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Returning false leaves the event unconsumed while no bitmap is loaded.
        if (state.bitmap == null) {
            return false;
        } else {
            ImageView imageview = (ImageView) view;
            // Masking removes the pointer index bits, so second-finger events match the
            // POINTER_DOWN and POINTER_UP cases.
            switch (MotionEvent.ACTION_MASK & motionevent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // moved is true after a first quick tap. A new press within 200 ms of that
                    // tap's press keeps the old downTime, so the next release can be timed as a
                    // double tap. A later press clears moved and starts fresh timing.
                    if (!state.moved) {
                        state.downTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - state.downTime > 200L) {
                        state.moved = false;
                        state.downTime = System.currentTimeMillis();
                    }
                    // Snapshot of the current transform that every following move rebuilds from.
                    state.baseMatrix.set(state.suppMatrix);
                    // Drag offsets are measured from this press point, not from the previous move
                    // event.
                    state.startPoint.set(motionevent.getX(), motionevent.getY());
                    state.touchState = ImagePopup.STATE_DRAG;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state.touchState == ImagePopup.STATE_DRAG) {
                        // Starting again from baseMatrix makes the drag offset absolute from
                        // startPoint rather than added once per event.
                        state.suppMatrix.set(state.baseMatrix);
                        // Index 0 of the matrix values is the x scale, so af1[0] times imageWidth
                        // is the displayed width.
                        float af1[] = new float[9];
                        state.suppMatrix.getValues(af1);
                        // Horizontal panning only when the image is wider than the screen
                        if (af1[0] * state.imageWidth > (float) AppGlobals.screenWidth) {
                            state.suppMatrix.postTranslate(motionevent.getX() - state.startPoint.x, motionevent.getY() - state.startPoint.y);
                        } else {
                            state.suppMatrix.postTranslate(0.0F, motionevent.getY() - state.startPoint.y);
                        }
                    } else if (state.touchState == ImagePopup.STATE_ZOOM) {
                        float distance = fingerDistance(motionevent);
                        // Distances of 5 px or less are ignored, so the image is not shrunk to
                        // almost nothing when the fingers nearly touch.
                        if (distance > 5F) {
                            state.suppMatrix.set(state.baseMatrix);
                            // state.scale holds the finger distance from POINTER_DOWN, so the
                            // factor is relative to the start of the gesture; 200 px growing to
                            // 300 px scales baseMatrix by 1.5.
                            float factor = distance / state.scale;
                            state.suppMatrix.postScale(factor, factor, state.midPoint.x, state.midPoint.y);
                        }
                    }
                    // Applied on every move, including in STATE_NONE, where suppMatrix is
                    // unchanged.
                    imageview.setImageMatrix(state.suppMatrix);
                    break;

                case MotionEvent.ACTION_UP:
                    Animation animation1;
                    int i = AppGlobals.screenHeight;
                    int j = AppGlobals.screenWidth;
                    float af[] = new float[9];
                    state.suppMatrix.getValues(af);
                    // Matrix value indexes 2 and 5 are the x and y translation, which are the
                    // image's left and top edges on screen; indexes 0 and 4 are the x and y scale.
                    float f2 = af[2];
                    float f3 = af[5];
                    float f4 = af[0];
                    float f5 = af[4];
                    // Timing runs from downTime, which for the second tap of a double tap is still
                    // the first tap's press.
                    state.upTime = System.currentTimeMillis();
                    // Single tap toggles the button, double tap cycles through the fit modes
                    if (!state.moved && state.upTime - state.downTime <= 160L) {
                        // Marks a first tap so that the next press can be treated as its second.
                        // Example: press at 0 and release at 100 toggle the button; a press at 150
                        // keeps downTime 0, and a release at 300 is within 500, so the fit-mode
                        // branch runs. A press at 250 instead starts over as a new single tap.
                        state.moved = true;
                        if (button.getVisibility() == View.VISIBLE) {
                            animation1 = new AlphaAnimation(1.0F, 0.0F);
                            AnimationSet animationset = new AnimationSet(true);
                            animation1.setDuration(1000L);
                            animationset.addAnimation(animation1);
                            button.startAnimation(animationset);
                            button.setVisibility(View.GONE);
                        } else if (button.getVisibility() == View.GONE) {
                            animation1 = new AlphaAnimation(0.0F, 1.0F);
                            AnimationSet animationset1 = new AnimationSet(true);
                            animation1.setDuration(1000L);
                            animationset1.addAnimation(animation1);
                            button.startAnimation(animationset1);
                            button.setVisibility(View.VISIBLE);
                        }
                    } else if (state.moved && state.upTime - state.downTime <= 500L) {
                        state.moved = false;
                        // Mode 2 fits the width. A 540x540 image on a 1080x1920 screen is scaled
                        // by 2 to 1080x1080 and moved down (1920-1080)/2 = 420 to centre it.
                        if (state.fitMode == 2) {
                            float f6 = (float) AppGlobals.screenWidth / state.imageWidth;
                            state.suppMatrix.reset();
                            state.suppMatrix.postScale(f6, f6);
                            float f7 = ((float) j - state.imageWidth * f6) / 2.0F;
                            float f8 = ((float) i - f6 * state.imageHeight) / 2.0F;
                            state.suppMatrix.postTranslate(f7, f8);
                            state.showToast("横屏适应");
                        } else if (state.fitMode == 1) {
                            float f9 = (float) i / state.imageHeight;
                            state.suppMatrix.reset();
                            state.suppMatrix.postScale(f9, f9);
                            float f10 = ((float) j - state.imageWidth * f9) / 2.0F;
                            float f11 = ((float) i - f9 * state.imageHeight) / 2.0F;
                            state.suppMatrix.postTranslate(f10, f11);
                            state.showToast("竖屏适应");
                        } else if (state.fitMode == 0) {
                            state.suppMatrix.reset();
                            float f12 = ((float) j - state.imageWidth) / 2.0F;
                            float f13 = ((float) i - state.imageHeight) / 2.0F;
                            state.suppMatrix.postTranslate(f12, f13);
                            state.showToast("原始大小");
                        }
                        // Advances 0→1→2→0 after the current mode is applied, so starting from 0,
                        // successive double taps show original size, height fit and width fit in
                        // turn.
                        state.fitMode = (1 + state.fitMode) % 3;
                        imageview.setImageMatrix(state.suppMatrix);
                        // Returns before the snap-back code, so the new fitted layout is not
                        // moved.
                        state.touchState = ImagePopup.STATE_NONE;
                        return true;
                    }
                    // Snap the image back inside the screen bounds
                    float f14 = (float) j / (float) i;
                    // Compares aspect ratios: an image proportionally wider than the screen is
                    // bounded by the screen width, otherwise by the screen height.
                    if ((float) state.imageWidth / state.imageHeight > f14) {
                        // Zoomed out below the width-fit scale: reset to width fit, centred
                        // vertically, with no animation.
                        if (f4 < (float) j / state.imageWidth) {
                            float f57 = (float) j / state.imageWidth;
                            state.suppMatrix.reset();
                            state.suppMatrix.postScale(f57, f57);
                            float f58 = ((float) i - f57 * state.imageHeight) / 2.0F;
                            state.suppMatrix.postTranslate(0.0F, f58);
                            imageview.setImageMatrix(state.suppMatrix);
                            return true;
                        }
                        // Scaled image shorter than the screen: it is centred vertically, and only
                        // a horizontal gap is closed.
                        if ((float) i > f5 * state.imageHeight) {
                            // A gap on the left (f2 above 0) is closed by shifting left by f2. The
                            // matrix moves at once, and the TranslateAnimation runs from the
                            // opposite offset to 0, so the image appears to slide from its old
                            // spot; f2 of 30 gives postTranslate(-30) and an animation from +30 to
                            // 0.
                            if (f2 > 0.0F) {
                                state.suppMatrix.postTranslate(-f2, ((float) i - f5 * state.imageHeight) / 2.0F - f3);
                                animation1 = new TranslateAnimation(f2, 0.0F, -((float) i - f5 * state.imageHeight) / 2.0F + f3, 0.0F);
                            } else if ((float) j - (f2 + f4 * state.imageWidth) > 0.0F) {
                                state.suppMatrix.postTranslate((float) j - (f2 + f4 * state.imageWidth), ((float) i - f5 * state.imageHeight) / 2.0F - f3);
                                animation1 = new TranslateAnimation(-((float) j - (f2 + f4 * state.imageWidth)), 0.0F, -(((float) i - f5 * state.imageHeight) / 2.0F - f3), 0.0F);
                            } else {
                                state.suppMatrix.postTranslate(0.0F, ((float) i - f5 * state.imageHeight) / 2.0F - f3);
                                animation1 = new TranslateAnimation(0.0F, 0.0F, -(((float) i - f5 * state.imageHeight) / 2.0F - f3), 0.0F);
                            }
                            animation1.setDuration(state.animationDuration);
                            imageview.startAnimation(animation1);
                            imageview.setImageMatrix(state.suppMatrix);
                        } else {
                            if (f2 > 0.0F) {
                                // Within a horizontal correction, a top gap (f3 above 0) moves the
                                // image up, and a bottom gap (screen height minus the bottom edge,
                                // positive) moves it down.
                                if (f3 > 0.0F) {
                                    state.suppMatrix.postTranslate(-f2, -f3);
                                    animation1 = new TranslateAnimation(f2, 0.0F, f3, 0.0F);
                                } else if ((float) i - (f3 + f5 * state.imageHeight) > 0.0F) {
                                    state.suppMatrix.postTranslate(-f2, (float) i - (f3 + f5 * state.imageHeight));
                                    animation1 = new TranslateAnimation(f2, 0.0F, -((float) i - (f3 + f5 * state.imageHeight)), 0.0F);
                                } else {
                                    state.suppMatrix.postTranslate(-f2, 0.0F);
                                    animation1 = new TranslateAnimation(f2, 0.0F, 0.0F, 0.0F);
                                }
                                animation1.setDuration(state.animationDuration);
                                imageview.startAnimation(animation1);
                            } else if ((float) j - (f2 + f4 * state.imageWidth) > 0.0F) {
                                if (f3 > 0.0F) {
                                    state.suppMatrix.postTranslate((float) j - (f2 + f4 * state.imageWidth), -f3);
                                    animation1 = new TranslateAnimation(-((float) j - (f2 + f4 * state.imageWidth)), 0.0F, f3, 0.0F);
                                } else if ((float) i - (f3 + f5 * state.imageHeight) > 0.0F) {
                                    state.suppMatrix.postTranslate((float) j - (f2 + f4 * state.imageWidth), (float) i - (f3 + f5 * state.imageHeight));
                                    animation1 = new TranslateAnimation(-((float) j - (f2 + f4 * state.imageWidth)), 0.0F, -((float) i - (f3 + f5 * state.imageHeight)), 0.0F);
                                } else {
                                    state.suppMatrix.postTranslate((float) j - (f2 + f4 * state.imageWidth), 0.0F);
                                    animation1 = new TranslateAnimation(-((float) j - (f2 + f4 * state.imageWidth)), 0.0F, 0.0F, 0.0F);
                                }
                                animation1.setDuration(state.animationDuration);
                                imageview.startAnimation(animation1);
                            } else if (f3 > 0.0F) {
                                state.suppMatrix.postTranslate(0.0F, -f3);
                                animation1 = new TranslateAnimation(0.0F, 0.0F, f3, 0.0F);
                                animation1.setDuration(state.animationDuration);
                                imageview.startAnimation(animation1);
                            } else if ((float) i - (f3 + f5 * state.imageHeight) > 0.0F) {
                                state.suppMatrix.postTranslate(0.0F, (float) i - (f3 + f5 * state.imageHeight));
                                animation1 = new TranslateAnimation(0.0F, 0.0F, -((float) i - (f3 + f5 * state.imageHeight)), 0.0F);
                                animation1.setDuration(state.animationDuration);
                                imageview.startAnimation(animation1);
                            }
                            imageview.setImageMatrix(state.suppMatrix);
                        }
                    } else {
                        // Same handling with the axes swapped: zoomed out below the height-fit
                        // scale resets to height fit, centred horizontally.
                        if (f5 < (float) i / state.imageHeight) {
                            float f43 = (float) i / state.imageHeight;
                            state.suppMatrix.reset();
                            state.suppMatrix.postScale(f43, f43);
                            float f44 = ((float) j - f43 * state.imageWidth) / 2.0F;
                            state.suppMatrix.postTranslate(f44, 0.0F);
                            imageview.setImageMatrix(state.suppMatrix);
                            return true;
                        }
                        // Scaled width narrower than the screen: centre it horizontally and close
                        // any top or bottom gap.
                        if ((float) j > f4 * state.imageWidth) {
                            if (f3 > 0.0F) {
                                state.suppMatrix.postTranslate(((float) j - f4 * state.imageWidth) / 2.0F - f2, -f3);
                                animation1 = new TranslateAnimation(-(((float) j - f4 * state.imageWidth) / 2.0F - f2), 0.0F, f3, 0.0F);
                            } else if ((float) i - (f3 + f5 * state.imageHeight) > 0.0F) {
                                state.suppMatrix.postTranslate(((float) j - f4 * state.imageWidth) / 2.0F - f2, (float) i - (f3 + f5 * state.imageHeight));
                                animation1 = new TranslateAnimation(-(((float) j - f4 * state.imageWidth) / 2.0F - f2), 0.0F, -((float) i - (f3 + f5 * state.imageHeight)), 0.0F);
                            } else {
                                state.suppMatrix.postTranslate(((float) j - f4 * state.imageWidth) / 2.0F - f2, 0.0F);
                                animation1 = new TranslateAnimation(-(((float) j - f4 * state.imageWidth) / 2.0F - f2), 0.0F, 0.0F, 0.0F);
                            }
                            animation1.setDuration(state.animationDuration);
                            imageview.startAnimation(animation1);
                            imageview.setImageMatrix(state.suppMatrix);
                        } else {
                            if (f2 > 0.0F) {
                                if (f3 > 0.0F) {
                                    state.suppMatrix.postTranslate(-f2, -f3);
                                    animation1 = new TranslateAnimation(f2, 0.0F, f3, 0.0F);
                                } else if ((float) i - (f3 + f5 * state.imageHeight) > 0.0F) {
                                    state.suppMatrix.postTranslate(-f2, (float) i - (f3 + f5 * state.imageHeight));
                                    animation1 = new TranslateAnimation(f2, 0.0F, -((float) i - (f3 + f5 * state.imageHeight)), 0.0F);
                                } else {
                                    state.suppMatrix.postTranslate(-f2, 0.0F);
                                    animation1 = new TranslateAnimation(f2, 0.0F, 0.0F, 0.0F);
                                }
                                animation1.setDuration(state.animationDuration);
                                imageview.startAnimation(animation1);
                            } else if ((float) j - (f2 + f4 * state.imageWidth) > 0.0F) {
                                if (f3 > 0.0F) {
                                    state.suppMatrix.postTranslate((float) j - (f2 + f4 * state.imageWidth), -f3);
                                    animation1 = new TranslateAnimation(-((float) j - (f2 + f4 * state.imageWidth)), 0.0F, f3, 0.0F);
                                } else if ((float) i - (f3 + f5 * state.imageHeight) > 0.0F) {
                                    state.suppMatrix.postTranslate((float) j - (f2 + f4 * state.imageWidth), (float) i - (f3 + f5 * state.imageHeight));
                                    animation1 = new TranslateAnimation(-((float) j - (f2 + f4 * state.imageWidth)), 0.0F, -((float) i - (f3 + f5 * state.imageHeight)), 0.0F);
                                } else {
                                    state.suppMatrix.postTranslate((float) j - (f2 + f4 * state.imageWidth), 0.0F);
                                    animation1 = new TranslateAnimation(-((float) j - (f2 + f4 * state.imageWidth)), 0.0F, 0.0F, 0.0F);
                                }
                                animation1.setDuration(state.animationDuration);
                                imageview.startAnimation(animation1);
                            } else if (f3 > 0.0F) {
                                state.suppMatrix.postTranslate(0.0F, -f3);
                                animation1 = new TranslateAnimation(0.0F, 0.0F, f3, 0.0F);
                                animation1.setDuration(state.animationDuration);
                                imageview.startAnimation(animation1);
                            } else if ((float) i - (f3 + f5 * state.imageHeight) > 0.0F) {
                                state.suppMatrix.postTranslate(0.0F, (float) i - (f3 + f5 * state.imageHeight));
                                animation1 = new TranslateAnimation(0.0F, 0.0F, -((float) i - (f3 + f5 * state.imageHeight)), 0.0F);
                                animation1.setDuration(state.animationDuration);
                                imageview.startAnimation(animation1);
                            }
                            imageview.setImageMatrix(state.suppMatrix);
                        }
                    }
                    // Ends any drag or zoom; the next gesture starts from a fresh ACTION_DOWN.
                    state.touchState = ImagePopup.STATE_NONE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The starting finger distance that ACTION_MOVE divides by; zoom mode is
                    // entered only when it is above 5 px.
                    state.scale = fingerDistance(motionevent);
                    if (state.scale > 5F) {
                        state.baseMatrix.set(state.suppMatrix);
                        midpoint(state.midPoint, motionevent);
                        state.touchState = ImagePopup.STATE_ZOOM;
                    }
                    imageview.setImageMatrix(state.suppMatrix);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers stops all move handling, so the remaining finger
                    // does nothing until a new press; its final ACTION_UP still runs the tap and
                    // snap-back logic.
                    state.touchState = ImagePopup.STATE_NONE;
                    break;
            }

            return true;
        }
    }
}
