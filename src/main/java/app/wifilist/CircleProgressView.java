/*
 * Draws two arcs on the same oval: the full track, then the progress arc over the part of it that
 * progress gives. Size changes recompute the centre, radius and oval. Touches go to a
 * GestureDetector whose listener is given this view, and handleTap turns a point into progress.
 */
package app.wifilist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring drawn as an arc from startAngle over sweepAngle degrees, filled up to progress (0-100).
 * A tap on the ring (see CircleTapListener) moves the progress to the tapped point.
 */
public class CircleProgressView extends View {

    /** Told when a tap lands on the ring. */
    public interface OnTapListener {
        void onTap();
    }

    public float centerX;
    public float centerY;
    public float radius;
    public float strokeWidth;
    public int tolerance;
    public int startAngle = 135;
    public int sweepAngle = 270;
    public int progress;
    public OnTapListener tapListener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final GestureDetector gestureDetector;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and tolerance are set in dp and scaled by density; at density 2 they are 24
        // and 16 pixels.
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 12 * density;
        tolerance = (int) (8 * density);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.rgb(0x3A, 0x46, 0x66));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x2E, 0xB8, 0x72));
        gestureDetector = new GestureDetector(context, new CircleTapListener(this));
    }

    public void setProgress(int progress) {
        // Values are clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Angle of the point around the centre, in degrees clockwise from startAngle, 0 to 360.
     */
    public float angleOf(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        // atan2 gives -180..180 with y growing downward, which is clockwise on screen; the double
        // modulo maps even a negative difference into 0..360.
        return ((angle - startAngle) % 360f + 360f) % 360f;
    }

    /**
     * Sets the progress to the share of the arc up to the point.
     */
    public void handleTap(float x, float y, boolean fromUser) {
        float angle = angleOf(x, y);
        // Angles past the sweep fall in the gap: with start 135 and sweep 270, a tap right of
        // centre (0 degrees) gives 225 and progress round(83.3) = 83, while one straight below (90
        // degrees) gives 315 and is ignored.
        if (angle <= sweepAngle) {
            setProgress(Math.round(angle * 100f / sweepAngle));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Taking off the whole stroke width keeps the centred stroke inside the view; 300 by 200
        // with a 24-pixel stroke gives centre (150, 100) and radius 76.
        radius = Math.min(w, h) / 2f - strokeWidth;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(oval, startAngle, sweepAngle, false, trackPaint);
        // Float division keeps partial degrees, so progress 50 sweeps 135 degrees.
        canvas.drawArc(oval, startAngle, sweepAngle * progress / 100f, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true for every event keeps this view receiving the rest of the gesture, which
        // the detector needs to recognise a tap.
        return true;
    }
}
