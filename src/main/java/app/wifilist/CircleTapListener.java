/*
 * Decides whether a single tap lands on the visible arc of its CircleProgressView. If so, it
 * passes the tap to the view's handleTap and then to its OnTapListener.
 */
package app.wifilist;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class CircleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final CircleProgressView owner;


    public CircleTapListener(CircleProgressView circleProgressView) {
        this.owner = circleProgressView;
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        boolean onArc;
        CircleProgressView circleProgressView = this.owner;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // A tap is on the ring when its distance from the centre differs from radius by at most
        // tolerance plus half the stroke. Radius 100, stroke 20 and tolerance 10 accept distances
        // from 80 to 120.
        if (Math.abs(circleProgressView.distance(circleProgressView.centerX, circleProgressView.centerY, x, y) - circleProgressView.radius) <= circleProgressView.tolerance + (circleProgressView.strokeWidth / 2.0f)) {
            onArc = true;
        } else {
            onArc = false;
        }
        if (onArc) {
            if (circleProgressView.sweepAngle >= 360) {
                onArc = true;
            } else {
                float angleOf = (circleProgressView.angleOf(x, y) + circleProgressView.startAngle) % 360.0f;
                // Without wrap-around, the accepted angles run from start to start plus sweep,
                // with both ends included.
                if (circleProgressView.startAngle + circleProgressView.sweepAngle <= 360) {
                    if (angleOf < circleProgressView.startAngle || angleOf > circleProgressView.startAngle + circleProgressView.sweepAngle) {
                        onArc = false;
                    } else {
                        onArc = true;
                    }
                } else if (angleOf < circleProgressView.startAngle && angleOf > (circleProgressView.startAngle + circleProgressView.sweepAngle) % 360) {
                    onArc = false;
                } else {
                    onArc = true;
                }
            }
        }
        if (!onArc) {
            // SimpleOnGestureListener's default returns false, which leaves the tap unconsumed.
            return super.onSingleTapUp(motionEvent);
        }
        this.owner.handleTap(motionEvent.getX(), motionEvent.getY(), true);
        CircleProgressView.OnTapListener onTapListener = this.owner.tapListener;
        if (onTapListener == null) {
            return true;
        }
        onTapListener.onTap();
        return true;
    }
}
