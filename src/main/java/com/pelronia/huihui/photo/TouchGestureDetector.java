package com.pelronia.huihui.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Abstract base class for detecting drag, fling and scale gestures.
 */
public abstract class TouchGestureDetector {

    OnGestureListener listener;

    public static TouchGestureDetector create(Context context, OnGestureListener listener) {
        TouchGestureDetector detector;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Below Eclair a single pointer is tracked, below Froyo pointer ids are tracked, and from
        // Froyo on ScaleGestureDetector is added.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new SinglePointerTouchDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiPointerTouchDetector(context);
        } else {
            detector = new ScaleAwareTouchDetector(context);
        }
        // The detectors are private, so create is the only way to build one. The listener is
        // assigned only after the constructor has run.
        detector.listener = listener;
        return detector;
    }

    /**
     * Is there currently a scale gesture in progress
     *
     * @return is scaling
     */
    public abstract boolean isScaling();

    /**
     * Accepts MotionEvent and dispatches events to a {@link OnGestureListener} when appropriate.
     *
     * @param event MotionEvent
     *
     * @return True if the event was handled.
     */
    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * The listener for receiving notifications when gestures occur.
     */
    public interface OnGestureListener {

        /**
         * Callback when user moves the image or if mulit-touch
         *
         * @param dx Change in x
         * @param dy Change in y
         */
        void onDrag(float dx, float dy);

        /**
         * Callback when user quickly swipes the image, or if mulit-touch
         *
         * @param vX Velocity in x
         * @param vY Velocity in y
         */
        void onFling(float startX, float startY, float vX, float vY);

        /**
         * Callback when user scales the image via multi-touch
         *
         * @param scaleFactor Relative multiplicative change in scale factor
         * @param focusX      X-coordinate of the focus point (center) of scaling
         * @param focusY      Y-coordinate of the focus point (center) of scaling
         */
        void onScale(float scaleFactor, float focusX, float focusY);
    }

    /**
     * Detector for Prior to Eclair Android devices (SDK < 5).
     */
    private static class SinglePointerTouchDetector extends TouchGestureDetector {

        final float minFlingVelocity;
        final float touchSlop;
        private VelocityTracker velocityTracker;
        private boolean isDragging;

        float lastX;
        float lastY;

        public SinglePointerTouchDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * @return {@code false} if this is a single pointer detector
         */
        @Override
        public boolean isScaling() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The action is not masked, so secondary-pointer actions passed up from subclasses
            // match none of these cases and are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);

                    lastX = getActiveX(event);
                    lastY = getActiveY(event);
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE: {
                    final float x = getActiveX(event);
                    final float y = getActiveY(event);
                    final float dx = x - lastX, dy = y - lastY;

                    // Until dragging starts, lastX/lastY stay at the down point, so the slop is
                    // measured from where the touch began. Example: dx = 3, dy = 4 gives a
                    // distance of 5, which starts a drag only when touchSlop is 5 or less.
                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than touch slop
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        // Only the down event and moves after the drag begins are added, so the
                        // slop phase does not count toward fling velocity.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        if (velocityTracker != null) {
                            lastX = getActiveX(event);
                            lastY = getActiveY(event);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(event);
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                    .getYVelocity();

                            // If the velocity is greater than minVelocity, call
                            // listener
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // The velocity is negated before it reaches the listener, so vX
                                // and vY point opposite to the finger's motion. The start point is
                                // the up position.
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            // Every event is consumed, so the view keeps receiving the rest of the gesture.
            return true;
        }

        float getActiveX(MotionEvent ev) {
            return ev.getX();
        }

        float getActiveY(MotionEvent ev) {
            return ev.getY();
        }
    }

    /**
     * Detector for Eclair Android devices (SDK 5 - 7).
     */
    @TargetApi(5)
    private static class MultiPointerTouchDetector extends SinglePointerTouchDetector {

        /**
         * -1 means no active pointer. It is set on down and cleared on up or cancel.
         */
        private int activePointerId = -1;
        private int activePointerIndex = 0;

        public MultiPointerTouchDetector(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        // Moving the last position to the new pointer keeps the next drag delta
                        // from jumping by the distance between the two fingers.
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
            }

            // This must run before super.onTouchEvent, which reads coordinates through
            // getActiveX/getActiveY. With no active pointer it falls back to pointer id 0.
            // findPointerIndex returns -1 when the id is absent.
            activePointerIndex = event
                    .findPointerIndex(activePointerId != -1 ? activePointerId : 0);
            return super.onTouchEvent(event);
        }

        @Override
        float getActiveX(MotionEvent ev) {
            try {
                // An index of -1 or one out of range makes getX(int) throw, and the fallback then
                // reads the first pointer.
                return ev.getX(activePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        @Override
        float getActiveY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }
    }

    /**
     * Detector for Froyo and later Android devices (SDK 8+).
     */
    @TargetApi(8)
    private static class ScaleAwareTouchDetector extends MultiPointerTouchDetector {

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener =
                new ScaleGestureDetector.OnScaleGestureListener() {
                    @Override
                    public boolean onScale(
                            ScaleGestureDetector detector) {
                        listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        // Returning true marks the event handled, so each scaleFactor is relative
                        // to the previous onScale call, not to the gesture start.
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(
                            ScaleGestureDetector detector) {
                        // Returning true accepts the gesture. False would make the detector ignore
                        // it.
                        return true;
                    }

                    @Override
                    public void onScaleEnd(
                            ScaleGestureDetector detector) {
                    }
                };
        private final ScaleGestureDetector scaleDetector;

        public ScaleAwareTouchDetector(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first, including ones the drag logic ignores, so
            // drag and scale can both report during one gesture.
            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }
}
