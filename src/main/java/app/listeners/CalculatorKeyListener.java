/*
 * Click handler for one calculator key: it adds that key's label to the expression through
 * CalculateActivity.appendInput and then redraws the whole expression.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import com.base.toolslibrary.activity.CalculateActivity;

/** Calculator key: the same as listeners 25 to 27, for the key at index. */
public class CalculatorKeyListener implements View.OnClickListener {
    public final CalculateActivity activity;
    public final Button[] buttons;
    public final int index;

    public CalculatorKeyListener(CalculateActivity activity, Button[] buttons, int index) {
        this.activity = activity;
        this.buttons = buttons;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The label is read at click time, so a key whose text changes later adds its new text.
        CharSequence s = buttons[index].getText();
        CalculateActivity.appendInput(activity, s);
        // The display is refreshed from the full expression and the caret is moved to its end.
        activity.display.setText(activity.expression);
        activity.display.setSelection(activity.expression.length());
        activity.resultShown = false;
    }
}
