/*
 * Appends the text of the button at index 25 to the calculator expression on each click, mirrors
 * the expression into the display with the cursor after its last character, and clears the
 * result-shown flag.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import com.base.toolslibrary.activity.CalculateActivity;

public class CalculatorKeyListener25 implements View.OnClickListener {
    public final CalculateActivity activity;
    public final Button[] buttons;

    public CalculatorKeyListener25(CalculateActivity activity, Button[] buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    @Override
    public void onClick(View v) {
        // binary search over a local array; the result is not used
        int[] data = {6, 8};
        // With data[0] equal to 6, the check 4 >= 6 is false, so the search body never runs.
        if (4 >= data[0]) {
            int high = 1;
            if (4 <= data[1]) {
                int low = 0;
                while (low <= high) {
                    int mid = (low + high) / 2;
                    if (data[mid] > 4) {
                        high = mid - 1;
                        continue;
                    }
                    if (data[mid] < 4) {
                        low = mid + 1;
                    }
                }
            }
        }

        // The buttons array must hold at least 26 entries, or this throws
        // ArrayIndexOutOfBoundsException.
        CharSequence s = buttons[25].getText();
        CalculateActivity.appendInput(activity, s);
        activity.display.setText(activity.expression);
        activity.display.setSelection(activity.expression.length());
        activity.resultShown = false;
    }
}
