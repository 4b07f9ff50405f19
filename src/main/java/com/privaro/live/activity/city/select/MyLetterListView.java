/*
 * Draws a vertical strip of 27 index symbols, "#" then a to z, and reports which one the finger is
 * over. The view height is split into equal slots. dispatchTouchEvent maps the touch y to a slot,
 * calls the listener when the slot changes, and records selectedIndex and pressed. onDraw reads
 * those two fields to darken the strip and highlight the selected symbol. A lift or cancel clears
 * both.
 */
package com.privaro.live.activity.city.select;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyLetterListView extends View {

	LetterTouchListener listener;

	/**
	 * 左侧的字母
	 */
	String[] letters = { "#", "a", "b", "c", "d", "e", "f", "g", "h", "i",
            "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
            "v", "w", "x", "y", "z" };

	int selectedIndex = -1;

	Paint paint = new Paint();

	boolean pressed = false;

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context) {
		super(context);
	}

	/**
	 * 渲染字母表
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 540 px view gives 20 px slots, and a text size of 20 / 1.5 ≈ 13.3
		// px.
		int singleLetterHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(singleLetterHeight / 1.5f);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}

			float x = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of slot i. With 20 px slots, "c" (index 3) is drawn
			// at y = 80.
			float y = singleLetterHeight * i + singleLetterHeight;
			canvas.drawText(letters[i], x, y, paint);
			// reset() clears the highlight colour and bold so they do not carry into the next
			// symbol.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final LetterTouchListener listener = this.listener;
		// Example: y = 100 on a 540 px view gives 100 / 540 × 27 = 5, which is "e".
		final int letterIndex = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			// Index 0 ("#") and touches past the bottom (index 27 or more) never reach the
			// listener. The listener fires only when the slot differs from the last one.
			if (oldSelectedIndex != letterIndex && listener != null && letterIndex > 0 &&
					letterIndex < letters.length) {
				listener.onTouchingLetterChanged(letters[letterIndex]);
				selectedIndex = letterIndex;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != letterIndex&& listener != null && letterIndex > 0 &&
					letterIndex < letters.length) {
				listener.onTouchingLetterChanged(letters[letterIndex]);
				selectedIndex = letterIndex;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			selectedIndex = -1;
			invalidate();
			break;
		}
		// Returning true claims the whole gesture, so MOVE and UP events keep arriving here.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
		this.listener = listener;
	}

	public interface LetterTouchListener {
		public abstract void onTouchingLetterChanged(String s);
	}

}
