/*
 * Lowers the calculator's age by one per click and shows it in the TextView given at construction,
 * so the caller chooses which view displays the age.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.base.toolslibrary.activity.BMICalculator;

public class BmiDecrementTextListener implements View.OnClickListener {
    public final BMICalculator calculator;
    public final TextView view;

    public BmiDecrementTextListener(BMICalculator calculator, TextView view) {
        this.calculator = calculator;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        calculator.age--;
        view.setText(String.valueOf(calculator.age));
    }
}
