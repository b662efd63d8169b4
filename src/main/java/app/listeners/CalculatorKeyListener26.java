/*
 * Same key-append flow as the other numbered calculator listeners, reading the button at index 26:
 * its text joins the expression, the display is refreshed with the cursor at the end, and the
 * result-shown flag is cleared.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import com.base.toolslibrary.activity.CalculateActivity;

public class CalculatorKeyListener26 implements View.OnClickListener {
    public final CalculateActivity activity;
    public final Button[] buttons;

    public CalculatorKeyListener26(CalculateActivity activity, Button[] buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    @Override
    public void onClick(View v) {
        int[] data = {1, 5};
        int i, j;
        //计算出待插入的位置
        for (i = 1; i < data.length; i++) {
            int tmp = data[i];
            for (j = i; j > 0; j--) {
                if (tmp < data[j - 1]) {
                    data[j] = data[j-1];
                } else {
                    break;
                }
            }
            // For {1, 5} the single pass sees 5 is not below 1, breaks at j = 1, and writes 5 back
            // unchanged.
            data[j]= tmp;
        }

        CharSequence s = buttons[26].getText();
        CalculateActivity.appendInput(activity, s);
        activity.display.setText(activity.expression);
        activity.display.setSelection(activity.expression.length());
        activity.resultShown = false;
    }
}
