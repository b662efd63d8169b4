package app.wifilist;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Accepts a single tap only when it lands on the drawn arc of the owner's ring. Other taps get the
 * default handling.
 */
public class CircleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final CircleProgressView owner;


    public CircleTapListener(CircleProgressView circleProgressView) {
        this.owner = circleProgressView;
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        boolean z;
        CircleProgressView circleProgressView = this.owner;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // The tap must lie within tolerance plus half the stroke of the ring's radius. With radius
        // 100, stroke 10 and tolerance 5, distances 90 to 110 are accepted.
        if (Math.abs(circleProgressView.distance(circleProgressView.centerX, circleProgressView.centerY, x, y) - circleProgressView.radius) <= ((float) circleProgressView.tolerance) + (circleProgressView.strokeWidth / 2.0f)) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            CircleProgressView circleProgressView2 = this.owner;
            float x2 = motionEvent.getX();
            float y2 = motionEvent.getY();
            // A sweep of 360 or more covers the whole ring, so any angle is accepted.
            if (circleProgressView2.sweepAngle >= 360) {
                z = true;
            } else {
                float angleOf = (circleProgressView2.angleOf(x2, y2) + ((float) circleProgressView2.startAngle)) % 360.0f;
                if (circleProgressView2.startAngle + circleProgressView2.sweepAngle <= 360) {
                    if (angleOf < ((float) circleProgressView2.startAngle) || angleOf > ((float) (circleProgressView2.startAngle + circleProgressView2.sweepAngle))) {
                        z = false;
                    } else {
                        z = true;
                    }
                } else if (angleOf < ((float) circleProgressView2.startAngle) && angleOf > ((float) ((circleProgressView2.startAngle + circleProgressView2.sweepAngle) % 360))) {
                    z = false;
                } else {
                    z = true;
                }
            }
        }
        if (!z) {
            return super.onSingleTapUp(motionEvent);
        }
        // Returning true consumes the tap whether or not a tapListener is set.
        this.owner.handleTap(motionEvent.getX(), motionEvent.getY(), true);
        CircleProgressView.OnTapListener onTapListener = this.owner.tapListener;
        if (onTapListener == null) {
            return true;
        }
        onTapListener.onTap();
        return true;
    }
}
