package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Stand-in for the material design library's RippleView, written for this project: a clickable
 * tile that takes the touches of its children, tints while pressed, and after each click runs
 * its click listener and then its ripple-complete listener.
 */
public class RippleView extends RelativeLayout {

	public interface OnRippleCompleteListener {
		void onComplete(RippleView rippleView);
	}

	private OnRippleCompleteListener onCompleteListener;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RippleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
		onCompleteListener = listener;
	}

	/** A tap anywhere on the tile is the tile's own click. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (onCompleteListener != null)
			onCompleteListener.onComplete(this);
		return handled;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isPressed())
			canvas.drawColor(0x33000000);
	}
}
