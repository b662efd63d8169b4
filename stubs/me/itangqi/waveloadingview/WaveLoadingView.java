package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for the WaveLoadingView library (not served by any registry): a circle or square
 * filled with a moving sine wave up to the progress level (0-100), with titles drawn on top.
 * Only the members the app calls are here.
 */
public class WaveLoadingView extends View {
    public enum ShapeType { CIRCLE, SQUARE }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private ShapeType shapeType = ShapeType.CIRCLE;
    private String topTitle = "";
    private int progress;
    private int amplitudeRatio = 50;
    private float phase;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0xFF2E9BF0);
        borderPaint.setStyle(Paint.Style.STROKE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(48f);
        bottomTitlePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTextSize(48f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000L);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void setShapeType(ShapeType type) { shapeType = type; invalidate(); }
    public void setTopTitle(String title) { topTitle = title == null ? "" : title; invalidate(); }
    /**
     * In this stub, setCenterTitleColor colours the top title, because titlePaint is the paint
     * onDraw uses for it; in the WaveLoadingView library it colours the center title, which has
     * its own paint.
     */
    public void setCenterTitleColor(int color) { titlePaint.setColor(color); invalidate(); }
    /**
     * The bottom title paint is only stored here, since this stub's onDraw draws no bottom title;
     * in the library it sets the text size of the bottom title.
     */
    public void setBottomTitleSize(float size) { bottomTitlePaint.setTextSize(size); invalidate(); }
    public void setBorderWidth(float width) { borderPaint.setStrokeWidth(width); invalidate(); }
    public void setBorderColor(int color) { borderPaint.setColor(color); invalidate(); }
    public void setWaveColor(int color) { wavePaint.setColor(color); invalidate(); }
    public void setTopTitleStrokeColor(int color) { strokePaint.setColor(color); invalidate(); }
    public void setTopTitleStrokeWidth(float width) { strokePaint.setStrokeWidth(width); invalidate(); }
    /** Wave height as a percentage (0-100) of the largest amplitude. */
    public void setAmplitudeRatio(int ratio) { amplitudeRatio = Math.max(0, Math.min(100, ratio)); invalidate(); }
    public void setAnimDuration(long duration) { animator.setDuration(duration); }

    /** The fill level, 0 to 100. */
    public void setProgressValue(int value) { progress = Math.max(0, Math.min(100, value)); invalidate(); }
    public int getProgressValue() { return progress; }

    public void startAnimation() { animator.start(); }
    public void pauseAnimation() { animator.pause(); }
    public void resumeAnimation() { animator.resume(); }
    public void cancelAnimation() { animator.cancel(); }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        canvas.save();
        Path clip = new Path();
        if (shapeType == ShapeType.CIRCLE) {
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            clip.addRect(0, 0, w, h, Path.Direction.CW);
        }
        canvas.clipPath(clip);
        float level = h * (1f - progress / 100f);
        float amplitude = h * 0.05f * amplitudeRatio / 100f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * (x / (double) w + phase);
            path.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, wavePaint);
        canvas.restore();
        if (borderPaint.getStrokeWidth() > 0) canvas.drawPath(clip, borderPaint);
        if (!topTitle.isEmpty()) {
            canvas.drawText(topTitle, w / 2f, h / 4f, titlePaint);
            if (strokePaint.getStrokeWidth() > 0) canvas.drawText(topTitle, w / 2f, h / 4f, strokePaint);
        }
    }
}
