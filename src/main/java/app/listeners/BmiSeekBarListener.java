/*
 * Keeps the BMI calculator's height in step with a seek bar: every progress change, from the user
 * or from code, shows the value with the R.string.cm suffix and stores a scaled height.
 */
package app.listeners;

import android.widget.SeekBar;

import com.base.toolslibrary.activity.BMICalculator;
import com.ouhang.zhiqihe.R;

public class BmiSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BMICalculator calculator;

    public BmiSeekBarListener(BMICalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String tv = String.valueOf(progress) + calculator.getResources().getString(R.string.cm);
        calculator.heightText.setText(tv);
        // Divides by 100 as a float, so progress 175 stores 1.75f; integer division would give 1.
        calculator.height = progress / 100f;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
