/*
 * Part of the stand-in for the QuadFlask-style colour picker (com.flask.colorpicker), which no
 * registry serves: the colour wheel. Touching it picks hue (angle) and saturation (distance from
 * the centre); the lightness and alpha sliders and the hex edit field stay in step with it.
 */
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import colorutil.ColorFormatter;
import renderer.ColorRenderer;
import slider.AlphaSlider;
import slider.LightnessSlider;
import util.RendererFactory;

/**
 * The wheel and the colour chosen on it.
 */
public class ColorWheelView extends View {
    /** Told of every colour change. */
    public final List<SliderListener> colorListeners = new ArrayList<>();
    private ColorRenderer renderer = RendererFactory.createRenderer(0);
    private int density = 10;
    private float hue;
    private float saturation;
    private float lightness = 1f;
    private int alpha = 0xFF;
    private boolean showBorder;
    private Integer[] initialColors = {null, null, null, null, null};
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private EditText colorEdit;
    private boolean updatingEdit;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheelView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4f);
    }

    public void setRenderer(ColorRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    /** Number of rings of the wheel. */
    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setColorEditTextColor(int color) {
        if (colorEdit != null) {
            colorEdit.setTextColor(color);
        }
        editTextColor = color;
    }

    private Integer editTextColor;

    /** Takes the start colours; the one at selection becomes the current colour. */
    public void setInitialColors(Integer[] colors, int selection) {
        this.initialColors = colors;
        Integer color = colors[selection];
        setColor(color == null ? Color.WHITE : color);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        this.lightnessSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(getSelectedColor());
    }

    public void setAlphaSlider(AlphaSlider slider) {
        this.alphaSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(getSelectedColor());
    }

    /** The hex field: it shows the colour and a valid typed colour moves the wheel. */
    public void setColorEdit(EditText edit) {
        this.colorEdit = edit;
        if (editTextColor != null) {
            edit.setTextColor(editTextColor);
        }
        showInEdit();
        edit.setVisibility(VISIBLE);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingEdit) {
                    return;
                }
                try {
                    int color = Color.parseColor(s.toString());
                    updatingEdit = true;
                    setColor(color);
                } catch (IllegalArgumentException ignored) {
                    // Incomplete text: the wheel keeps its colour until the text parses.
                } finally {
                    updatingEdit = false;
                }
            }
        });
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, new float[]{hue, saturation, lightness});
    }

    /** The start colours with the chosen colour in the first slot. */
    public Integer[] getAllColors() {
        Integer[] all = initialColors.clone();
        all[0] = getSelectedColor();
        return all;
    }

    /** Moves the wheel, the sliders and the edit field to color and tells the listeners. */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        alpha = Color.alpha(color);
        if (lightnessSlider != null) {
            lightnessSlider.setColor(getSelectedColor());
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
        changed();
    }

    /** From the lightness slider. */
    public void setLightness(float lightness) {
        this.lightness = lightness;
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
        changed();
    }

    /** From the alpha slider. */
    public void setAlphaValue(int alpha) {
        this.alpha = alpha;
        changed();
    }

    private void changed() {
        showInEdit();
        int color = getSelectedColor();
        for (SliderListener listener : colorListeners) {
            listener.onValueChanged(color);
        }
        invalidate();
    }

    private void showInEdit() {
        if (colorEdit == null || updatingEdit) {
            return;
        }
        updatingEdit = true;
        colorEdit.setText(ColorFormatter.toHexString(getSelectedColor(), alphaSlider != null));
        updatingEdit = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        renderer.draw(canvas, cx, cy, radius, density, lightness, 0xFF);
        double angle = Math.toRadians(hue);
        float x = cx + (float) (Math.cos(angle) * saturation * radius);
        float y = cy - (float) (Math.sin(angle) * saturation * radius);
        markerPaint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, radius / density * 0.6f + 4f, markerPaint);
        if (showBorder) {
            markerPaint.setColor(Color.GRAY);
            canvas.drawCircle(cx, cy, radius, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.max(1f, Math.min(cx, cy) * 0.9f);
        float dx = event.getX() - cx;
        float dy = cy - event.getY();
        // Every touch point gives its own hue and saturation here, so any colour on the disc can
        // be picked, unlike the library's wheel, which snaps to the nearest of the colour circles
        // it has drawn.
        float h = (float) Math.toDegrees(Math.atan2(dy, dx));
        hue = h < 0 ? h + 360f : h;
        saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        if (lightnessSlider != null) {
            lightnessSlider.setColor(getSelectedColor());
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
        changed();
        return true;
    }
}
