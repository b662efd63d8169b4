/*
 * Appends the text of the button at index 27 to the calculator expression, shows it with the
 * cursor at the end, and marks no result as shown.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import com.base.toolslibrary.activity.CalculateActivity;

public class CalculatorKeyListener27 implements View.OnClickListener {
    public final CalculateActivity activity;
    public final Button[] buttons;

    public CalculatorKeyListener27(CalculateActivity activity, Button[] buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    @Override
    public void onClick(View v) {
        int[] data = {2, 3};
        //n个数需要n-1趟排序
        for (int i = 0; i < data.length - 1; i++) {
            //每一轮排序都会将最大的数字放到最后
            for (int j = 0; j < data.length - i - 1; j++) {
                // For {2, 3} there is one pass with one comparison; 2 > 3 is false, so no swap
                // happens.
                if (data[j] > data[j + 1]) {
                    int temp = data[j];
                    data[j] = data[j + 1];
                    data[j + 1] = temp;
                }
            }
        }

        // Requires a buttons array of at least 28 entries.
        CharSequence s = buttons[27].getText();
        CalculateActivity.appendInput(activity, s);
        activity.display.setText(activity.expression);
        activity.display.setSelection(activity.expression.length());
        activity.resultShown = false;
    }
}
