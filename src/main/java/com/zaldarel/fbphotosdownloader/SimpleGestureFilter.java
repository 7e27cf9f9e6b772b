/*
 * Converts the raw touches an activity forwards into two gestures for a listener: a fast, mostly
 * horizontal fling becomes a left or right swipe, and a double tap is passed straight on. The
 * activity must hand every MotionEvent to onTouchEvent, which feeds the internal GestureDetector;
 * the detector then calls onFling and onDoubleTap here, and these call the listener.
 */
package com.zaldarel.fbphotosdownloader;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity feeds it into horizontal swipes and double taps for its listener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	private GestureDetector detector;
	private SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		this.detector = new GestureDetector(context, this);
		this.listener = listener;
	}

	public void onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Without the starting event no distance can be measured, so the fling is left unhandled.
		if (e1 == null) {
			return false;
		}
		float distanceX = e2.getX() - e1.getX();
		// Example: a drag from x=400 to x=100 at a constant y gives distanceX -300, past the 100
		// minimum and wider than its 0 vertical travel, so it is reported as SWIPE_LEFT if fast
		// enough.
		if (Math.abs(distanceX) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY
				|| Math.abs(distanceX) < Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		listener.onSwipe(distanceX < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	public interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
