/*
 * Stands in for the dialog builder of the QuadFlask-style colour picker (com.flask.colorpicker,
 * ColorPickerDialogBuilder), which no registry serves: an AlertDialog holding a colour wheel,
 * optional lightness and alpha sliders, a hex edit field and a preview; OK reports the chosen
 * colour to a ColorPickerClickListener.
 */
package colorpicker;

import android.content.Context;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import colorutil.ColorFormatter;
import slider.AlphaSlider;
import slider.LightnessSlider;
import util.RendererFactory;

/**
 * Builds the colour picker dialog. The fields are open so callers may set the parts up themselves
 * before showing dialogBuilder's dialog, as build() does.
 */
public class ColorPickerDialogBuilder {
    public final AlertDialog.Builder dialogBuilder;
    public final LinearLayout pickerContainer;
    public final ColorWheelView pickerView;
    public final Integer[] initialColors = {null, null, null, null, null};
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    public boolean lightnessSliderEnabled = true;
    public boolean alphaSliderEnabled = true;
    public boolean colorEditEnabled;
    public boolean previewEnabled;

    /**
     * This constructor is public here, while the library makes its builder only through the static
     * with(context) factory.
     */
    public ColorPickerDialogBuilder(Context context) {
        dialogBuilder = new AlertDialog.Builder(context);
        int padding = dp(context, 16);
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        pickerContainer.setPadding(padding, padding, padding, 0);
        pickerView = new ColorWheelView(context);
        pickerContainer.addView(pickerView, new LinearLayout.LayoutParams(-1, dp(context, 240)));
        dialogBuilder.setView(pickerContainer);
    }

    /** The colour the wheel starts on. */
    public ColorPickerDialogBuilder initialColor(int color) {
        initialColors[0] = color;
        return this;
    }

    /** 0 flower wheel, 1 circle wheel. */
    public ColorPickerDialogBuilder wheelType(int wheelType) {
        pickerView.setRenderer(RendererFactory.createRenderer(wheelType));
        return this;
    }

    /** OK button: reports the wheel's colour at the time of the press. */
    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        dialogBuilder.setPositiveButton(text, (dialog, which) ->
                listener.onClick(dialog, pickerView.getSelectedColor(), pickerView.getAllColors()));
        return this;
    }

    /** Index of the first start colour that is set, or 0. */
    public int getStartIndex(Integer[] colors) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != null) {
                return i;
            }
        }
        return 0;
    }

    /** The start colour, white when none is set. */
    public int getStartColor(Integer[] colors) {
        Integer color = colors[getStartIndex(colors)];
        return color == null ? 0xFFFFFFFF : color;
    }

    /** A dimension resource in whole pixels. */
    public static int getDimension(Context context, int resId) {
        return (int) context.getResources().getDimension(resId);
    }

    /** Adds the enabled sliders, the hex field and the preview below the wheel; returns the dialog. */
    public AlertDialog build() {
        Context context = dialogBuilder.getContext();
        pickerView.setInitialColors(initialColors, getStartIndex(initialColors));
        pickerView.setShowBorder(true);
        int sliderHeight = dp(context, 36);
        if (lightnessSliderEnabled) {
            lightnessSlider = new LightnessSlider(context);
            pickerContainer.addView(lightnessSlider, new LinearLayout.LayoutParams(-1, sliderHeight));
            pickerView.setLightnessSlider(lightnessSlider);
            lightnessSlider.setColor(getStartColor(initialColors));
            lightnessSlider.setShowBorder(true);
        }
        if (alphaSliderEnabled) {
            alphaSlider = new AlphaSlider(context);
            pickerContainer.addView(alphaSlider, new LinearLayout.LayoutParams(-1, sliderHeight));
            pickerView.setAlphaSlider(alphaSlider);
            alphaSlider.setColor(getStartColor(initialColors));
            alphaSlider.setShowBorder(true);
        }
        if (colorEditEnabled) {
            colorEdit = new EditText(context);
            colorEdit.setSingleLine();
            colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(alphaSliderEnabled ? 9 : 7)});
            pickerContainer.addView(colorEdit, new LinearLayout.LayoutParams(-1, -2));
            colorEdit.setText(ColorFormatter.toHexString(getStartColor(initialColors), alphaSliderEnabled));
            pickerView.setColorEdit(colorEdit);
        }
        if (previewEnabled) {
            final View preview = new View(context);
            preview.setBackgroundColor(getStartColor(initialColors));
            pickerContainer.addView(preview, new LinearLayout.LayoutParams(-1, sliderHeight));
            pickerView.colorListeners.add(preview::setBackgroundColor);
        }
        return dialogBuilder.create();
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
