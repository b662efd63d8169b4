/*
 * Stands in for the ColorSeekBar view of com.divyanshu.colorseekbar (divyanshub024/ColorSeekBar),
 * which no registry serves: a bar with a colour gradient and a thumb; dragging the thumb picks the
 * colour under it and reports it to the OnColorChangeListener.
 */
package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar; the thumb position along the bar selects a colour of the gradient.
 */
public class ColorSeekBar extends View {

    /**
     * Told the picked colour each time the thumb moves.
     */
    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }

    /**
     * The gradient the colours are picked from, left to right.
     */
    public int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF barRect = new RectF();
    public float thumbFraction;
    public OnColorChangeListener listener;

    /**
     * The attributes reach only the View constructor, so XML settings such as the colour seeds or
     * the bar height are not read here, unlike the library, which reads its own styleable
     * attributes.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbBorderPaint.setColor(Color.WHITE);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(4f);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The colour of the gradient at fraction 0..1 of the bar.
     */
    public int colorAt(float fraction) {
        fraction = Math.max(0f, Math.min(1f, fraction));
        float position = fraction * (colorSeeds.length - 1);
        int index = Math.min((int) position, colorSeeds.length - 2);
        float t = position - index;
        int from = colorSeeds[index];
        int to = colorSeeds[index + 1];
        return Color.argb(255,
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    public int getColor() {
        return colorAt(thumbFraction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = h / 2f;
        float barHeight = h / 4f;
        barRect.set(getPaddingLeft() + radius, radius - barHeight / 2,
                w - getPaddingRight() - radius, radius + barHeight / 2);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colorSeeds, null,
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float corner = barRect.height() / 2;
        canvas.drawRoundRect(barRect, corner, corner, barPaint);
        float x = barRect.left + barRect.width() * thumbFraction;
        float radius = getHeight() / 3f;
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, getHeight() / 2f, radius, thumbPaint);
        canvas.drawCircle(x, getHeight() / 2f, radius, thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                }
                float width = barRect.width();
                thumbFraction = width > 0 ? (event.getX() - barRect.left) / width : 0f;
                thumbFraction = Math.max(0f, Math.min(1f, thumbFraction));
                if (listener != null) {
                    listener.onColorChangeListener(getColor());
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
