/*
 * Part of the stand-in for the QuadFlask-style colour picker (com.flask.colorpicker), which no
 * registry serves: a horizontal slider over a colour gradient that tells the wheel its value.
 */
package slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import colorpicker.ColorWheelView;

/**
 * Slider base: value runs from 0 (left) to 1 (right); the gradient and the handling of a new value
 * are the subclass's.
 */
public abstract class ColorSlider extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int color = Color.WHITE;
    protected float value = 1f;
    protected boolean showBorder;
    protected ColorWheelView colorPicker;

    public ColorSlider(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.GRAY);
    }

    /** Takes the colour the gradient is drawn from; the value follows it. */
    public void setColor(int color) {
        this.color = color;
        this.value = valueOf(color);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    /** The wheel this slider reports to. */
    public void setColorPicker(ColorWheelView colorPicker) {
        this.colorPicker = colorPicker;
    }

    public float getValue() {
        return value;
    }

    protected abstract float valueOf(int color);

    protected abstract int startColor();

    protected abstract int endColor();

    protected abstract void onValueChanged(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float half = h / 2f;
        paint.setShader(new LinearGradient(half, 0, w - half, 0, startColor(), endColor(), Shader.TileMode.CLAMP));
        canvas.drawRect(half, h * 0.3f, w - half, h * 0.7f, paint);
        paint.setShader(null);
        if (showBorder) {
            canvas.drawRect(half, h * 0.3f, w - half, h * 0.7f, borderPaint);
        }
        float x = half + value * (w - 2 * half);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, half, half * 0.8f, paint);
        canvas.drawCircle(x, half, half * 0.8f, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float half = getHeight() / 2f;
        float span = Math.max(1f, getWidth() - 2 * half);
        value = Math.max(0f, Math.min(1f, (event.getX() - half) / span));
        onValueChanged(value);
        invalidate();
        return true;
    }
}
