/*
 * Lowers the shared BMICalculator's weight by one on each click and writes the new value into its
 * weight text, with no lower limit checked here.
 */
package app.listeners;

import android.view.View;

import com.base.toolslibrary.activity.BMICalculator;

public class BmiDecrementListener implements View.OnClickListener {
    public final BMICalculator calculator;

    public BmiDecrementListener(BMICalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.weight--;
        calculator.weightText.setText(String.valueOf(calculator.weight));
    }
}
