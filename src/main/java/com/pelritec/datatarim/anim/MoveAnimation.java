/*
 * Slides a copy of a view's background from near the bottom centre of the screen to the top-right
 * corner over two seconds. The constructor builds both end rectangles from the base view's size
 * and the display size, then places the copy in a full-size overlay on the activity.
 * startAnimation runs the animation on that copy, and each frame moves it by calling layout rather
 * than through the transformation matrix.
 */
package com.pelritec.datatarim.anim;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelritec.datatarim.support.Utils;

public class MoveAnimation extends Animation {

	Rect baseRect;
	Rect targetRect;
	View mover;

	/**
	 * The base view must already be laid out, because its width and height size both the copy and
	 * the target rectangle, and both are zero before layout.
	 */
	public MoveAnimation(Activity act, View current, View base) {
		int mwidth = base.getWidth();
		int mHeight = base.getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;

		targetRect = new Rect(width - Utils.dpToPx(act, 5) - mwidth,
				Utils.dpToPx(act, 7), width - Utils.dpToPx(act, 5),
				Utils.dpToPx(act, 7) + mHeight);

		mover = new View(act);
		mover.setBackgroundDrawable(base.getBackground());

		baseRect = new Rect(width / 2 - mwidth / 2, height
				- Utils.dpToPx(act, 60), width / 2 + mwidth / 2,
				height - Utils.dpToPx(act, 20));

		int x = (baseRect.left + baseRect.right) / 2;
		int y = (baseRect.top + baseRect.bottom) / 2;
		mover.layout(x - mwidth / 2, y - mHeight / 2, x + mwidth / 2, y
				+ mHeight / 2);
		FrameLayout fl = new FrameLayout(act);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		fl.setLayoutParams(lp);
		fl.addView(mover);
		act.addContentView(fl, lp);
	}

	@Override
	protected void applyTransformation(float delta, Transformation transformation) {
		int left = baseRect.left
				+ (int) ((targetRect.left - baseRect.left) * delta);
		int right = baseRect.right
				+ (int) ((targetRect.right - baseRect.right) * delta);
		int top = baseRect.top + (int) ((targetRect.top - baseRect.top) * delta);
		int bottom = baseRect.bottom
				+ (int) ((targetRect.bottom - baseRect.bottom) * delta);

		mover.layout(left, top, right, bottom);
	}

	public void startAnimation() {
		setDuration(2000);
		setFillAfter(true);
		mover.startAnimation(this);
	}

	@Override
	public boolean willChangeBounds() {
		return false;
	}

	@Override
	public boolean willChangeTransformationMatrix() {
		return false;
	}
}
