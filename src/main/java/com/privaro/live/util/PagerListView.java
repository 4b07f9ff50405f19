/*
 * A ListView that decides by drag direction whether to take a touch from its children.
 * onInterceptTouchEvent sets touchActive to false on ACTION_UP and true for any other action. It
 * then lets the base class update its state and returns whatever the GestureDetector reports.
 * ScrollGestureListener returns true when the vertical distance from the down event is at least
 * the horizontal one. The list therefore takes vertical drags and leaves mostly horizontal ones to
 * its children.
 */
package com.privaro.live.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class PagerListView extends ListView {
	private boolean touchActive;
	private boolean horizontalScroll;
	private GestureDetector gestureDetector;

	public PagerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PagerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerListView(Context context) {
		super(context);
		init();
	}

	public void init() {
		gestureDetector = new GestureDetector(new ScrollGestureListener());
		// Turns off the faded edges at the top and bottom of the list.
		setFadingEdgeLength(0);
	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {

			if (!touchActive) {
				// user is not touching the list
				return false;
			}

			// intercept only when the movement is not mostly horizontal
			if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
				// For example, from (0,0) to (30,10) the horizontal 30 exceeds the vertical 10, so
				// this is false. From (10,30) it is true, and an equal distance also gives true.
				horizontalScroll = false;
			} else {
				horizontalScroll = true;
			}

			return horizontalScroll;

		}

	}


	/**
	 * 监听用户在屏幕是否有触碰
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 手指触摸屏幕的时候，touchActive为true
		// 手指离开屏幕的时候，touchActive为false
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			touchActive = false;
		} else {
			touchActive = true;
		}


		// The base result is ignored; only the gesture detector's answer decides interception.
		super.onInterceptTouchEvent(ev);

		return gestureDetector.onTouchEvent(ev);
	}

}
