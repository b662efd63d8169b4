/*
 * Robolectric tests that start each small tool screen as the launcher would, then drive it by
 * clicks and read back view text, fields and finishing state. launch first asserts that the
 * manifest lists the screen under MAIN and LAUNCHER for this package, then builds the screen from
 * that same intent. find walks the view tree, so tests can reach unnamed views such as the
 * toolbar's back button and the copy banner's text. pick fills in and confirms whichever colour
 * dialog was shown last.
 */
package com.base.toolslibrary.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.ouhang.zhiqihe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small tool screens, each started from its own launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class SmallToolsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private <T extends Activity> T launch(Class<T> type) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Fails when the activity has no launcher entry, and setPackage limits the query to this
        // package.
        assertTrue(context.getPackageManager().queryIntentActivities(main, 0).stream().anyMatch(r -> r.activityInfo.name.equals(type.getName())));
        // setClassName makes the intent explicit while keeping its action and category, so the
        // screen starts from the intent a launcher would send.
        T activity = Robolectric.buildActivity(type, main.setClassName(context, type.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that checks the root itself first, then children in index order; it
     * returns the first view of the type, or null if there is none.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void back(Activity activity) {
        // The toolbar's first ImageButton is its navigation button, and clicking it must finish
        // the screen.
        find(activity.findViewById(R.id.tool_toolbar), ImageButton.class).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bmiSteppersSliderAndResult() {
        BMICalculator bmi = launch(BMICalculator.class);
        // Weight starts at 60, so one plus gives 61 and the two minus clicks that follow leave 59.
        bmi.findViewById(R.id.bmi_weight_plus).performClick();
        assertEquals("61", text(bmi, R.id.bmi_weight_text));
        bmi.findViewById(R.id.bmi_weight_minus).performClick();
        bmi.findViewById(R.id.bmi_weight_minus).performClick();
        // Age starts at 25: one minus gives 24, and the two plus clicks after it give 26.
        bmi.findViewById(R.id.bmi_age_minus).performClick();
        assertEquals("24", text(bmi, R.id.bmi_age_text));
        bmi.findViewById(R.id.bmi_age_plus).performClick();
        bmi.findViewById(R.id.bmi_age_plus).performClick();
        assertEquals("26", text(bmi, R.id.bmi_age_text));
        ((SeekBar) bmi.findViewById(R.id.bmi_height_bar)).setProgress(180);
        assertEquals("180cm", text(bmi, R.id.bmi_height_text));
        bmi.findViewById(R.id.bmi_calculate).performClick();
        // 59 / 3.24 is about 18.21, and the result is shown with one decimal.
        assertEquals("18.2", text(bmi, R.id.bmi_result_text)); // 59 / 1.8²
    }

    @Test
    public void bmiIsWeightOverHeightSquared() {
        BMICalculator bmi = launch(BMICalculator.class);
        // Setting the fields directly skips the views; height holds metres, so 80 / 2² gives 20.
        bmi.weight = 80;
        bmi.height = 2f;
        assertEquals(20f, bmi.bmi(), 1e-6);
    }

    @Test
    public void calculatorKeysEqualsAndClear() {
        CalculateActivity calc = launch(CalculateActivity.class);
        // While typing, the display is the plain string of pressed keys, and the double zero key
        // adds two zeros.
        for (int key : new int[]{12, 15, 13, 7, 14, 25, 26, 27}) calc.buttons[key].performClick(); // 1 + 2 × 3 0 . 00
        assertEquals("1+2×30.00", calc.display.getText().toString());
        // Equals evaluates 1+2×30 with × first, giving 61, and marks a result as shown.
        calc.buttons[CalculateActivity.KEY_EQUALS].performClick();
        assertEquals("61", calc.display.getText().toString());
        assertTrue(calc.resultShown);
        calc.buttons[3].performClick(); // the result goes on: 61 ÷ 0 has no value
        calc.buttons[25].performClick();
        calc.buttons[CalculateActivity.KEY_EQUALS].performClick();
        // Division by zero shows a fixed error text and empties the expression, so the next key
        // starts from nothing.
        assertEquals("错误", calc.display.getText().toString());
        assertEquals("", calc.expression.toString());
        calc.buttons[14].performClick();
        // Clear empties the display and resets resultShown even after an error.
        calc.buttons[CalculateActivity.KEY_CLEAR].performClick();
        assertEquals("", calc.display.getText().toString());
        assertFalse(calc.resultShown);
        // 2 ^ 3 + √ 1 6 =, then a digit starts anew and ⌫ takes back the "+" after it.
        for (int key : new int[]{13, 18, 14, 15, 19, 12, 10, 24}) calc.buttons[key].performClick();
        // 2^3 is 8 and √16 is 4, so the sum shows 12.
        assertEquals("12", calc.display.getText().toString());
        calc.buttons[9].performClick();
        calc.buttons[15].performClick();
        // Key 9 enters 5, which replaces the shown result instead of being appended to it.
        assertEquals("5+", calc.display.getText().toString());
        calc.buttons[CalculateActivity.KEY_DELETE].performClick();
        assertEquals("5", calc.display.getText().toString());
        // Delete removes the last character from both the display and the expression, keeping the
        // two equal.
        assertEquals("5", calc.expression.toString());
        // C cos 9 0 = shows 0, not floating-point residue; tan 4 5 = shows 1.
        for (int key : new int[]{CalculateActivity.KEY_CLEAR, 21, 6, 25, CalculateActivity.KEY_EQUALS}) calc.buttons[key].performClick();
        assertEquals("0", calc.display.getText().toString());
        for (int key : new int[]{22, 8, 9, CalculateActivity.KEY_EQUALS}) calc.buttons[key].performClick();
        assertEquals("1", calc.display.getText().toString());
    }

    @Test
    public void calculatorRules() {
        assertEquals("7", CalculateActivity.format(CalculateActivity.evaluate("3+4")));
        // Subtraction and division group left to right: (7−2)−1 is 4 and (8÷4)÷2 is 1.
        assertEquals("4", CalculateActivity.format(CalculateActivity.evaluate("7−2−1")));
        assertEquals("1", CalculateActivity.format(CalculateActivity.evaluate("8÷4÷2")));
        assertEquals("14", CalculateActivity.format(CalculateActivity.evaluate("2+3×4")));
        assertEquals("20", CalculateActivity.format(CalculateActivity.evaluate("(2+3)×4")));
        // A leading minus negates the first number: −5+2 is −3.
        assertEquals("-3", CalculateActivity.format(CalculateActivity.evaluate("−5+2")));
        assertEquals("0.3", CalculateActivity.format(CalculateActivity.evaluate("0.1+0.2")));
        // Results are rounded to twelve significant digits, as 1÷3, π and π×2 show; the same
        // rounding clears the binary residue in 0.1+0.2 and sin180.
        assertEquals("0.333333333333", CalculateActivity.format(CalculateActivity.evaluate("1÷3")));
        // Percent divides by 100: 50% is 0.5, and 0.5 times 4 is 2.
        assertEquals("2", CalculateActivity.format(CalculateActivity.evaluate("50%×4")));
        // Trigonometric functions take degrees: sin30 is 0.5, and cos60+sin30×tan45 is 0.5+0.5×1.
        assertEquals("0.5", CalculateActivity.format(CalculateActivity.evaluate("sin30")));
        assertEquals("1", CalculateActivity.format(CalculateActivity.evaluate("cos60+sin30×tan45")));
        // Powers group right to left: 2^(3^2) is 2^9 = 512, where left grouping would give 64.
        assertEquals("512", CalculateActivity.format(CalculateActivity.evaluate("2^3^2")));
        // Power binds tighter than the leading minus: −(2²) is −4, times √16 = 4 gives −16, and
        // divided by 4 gives −4; with (−2)² the result would be 4.
        assertEquals("-4", CalculateActivity.format(CalculateActivity.evaluate("−2^2×√(9+7)÷4")));
        assertEquals("3.14159265359", CalculateActivity.format(CalculateActivity.evaluate("π")));
        assertEquals("6.28318530718", CalculateActivity.format(CalculateActivity.evaluate("π×2")));
        assertEquals("0", CalculateActivity.format(CalculateActivity.evaluate("sin180")));
        // evaluate returns infinity for division by zero instead of throwing; only format rejects
        // the infinity when turning it into text.
        assertTrue(Double.isInfinite(CalculateActivity.evaluate("1÷0")));
        assertThrows(NumberFormatException.class, () -> CalculateActivity.format(1 / 0.0));
        // A trailing operator fails with NumberFormatException, and since that type subclasses
        // IllegalArgumentException, the check on an unclosed bracket accepts either.
        assertThrows(NumberFormatException.class, () -> CalculateActivity.evaluate("2+"));
        assertThrows(IllegalArgumentException.class, () -> CalculateActivity.evaluate("(2"));
    }

    @Test
    public void screenTestGreenBlueWhiteThenCloses() {
        ScreenActivity screen = launch(ScreenActivity.class);
        // Each click moves to the next colour in exactly this order, and the click after white
        // finishes the screen.
        int[] colors = {0xFF00FF01, 0xFF0000FE, Color.WHITE};
        for (int color : colors) {
            screen.screen.performClick();
            assertEquals(color, ((ColorDrawable) screen.screen.getBackground()).getColor());
            assertFalse(screen.isFinishing());
        }
        screen.screen.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void urlEncodeDecodeCopyAndBack() {
        Utf8Activity utf8 = launch(Utf8Activity.class);
        utf8.findViewById(R.id.utf8_encode).performClick();
        // Encoding empty input sets an error on the input layout and keeps the result hidden.
        assertEquals("请输入文本内容", String.valueOf(utf8.inputLayout.getError()));
        assertEquals(View.GONE, utf8.resultLayout.getVisibility());
        utf8.inputEdit.setText("a b/中");
        utf8.findViewById(R.id.utf8_encode).performClick();
        assertEquals(View.VISIBLE, utf8.resultLayout.getVisibility());
        // The expected text follows form encoding in UTF-8: the space becomes +, the slash becomes
        // %2F, and the CJK character becomes three percent-escaped bytes.
        assertEquals("a+b%2F%E4%B8%AD", utf8.resultText.getText().toString());
        // Decoding the encoded text must give back the original input unchanged.
        utf8.inputEdit.setText(utf8.resultText.getText());
        utf8.findViewById(R.id.utf8_decode).performClick();
        assertEquals("a b/中", utf8.resultText.getText().toString());
        utf8.findViewById(R.id.utf8_copy).performClick();
        // The copy banner is posted, so the looper must run before the banner can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a b/中", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The banner is found by its tag on the decor view, and its message is the first TextView
        // inside it.
        View banner = utf8.getWindow().getDecorView().findViewWithTag("alerter");
        assertEquals("复制成功", find(banner, TextView.class).getText().toString());
        // A malformed escape shows the failure in place of the earlier result.
        utf8.inputEdit.setText("100%zz");
        utf8.findViewById(R.id.utf8_decode).performClick();
        assertEquals("转换失败", utf8.resultText.getText().toString());
        back(utf8);
    }

    /**
     * Works on the latest shown dialog, so it must run right after the click that opened the
     * picker; the colour goes into the dialog's first EditText and the positive button applies it.
     */
    private static void pick(String hex) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(hex);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ledTextColoursAndToggle() {
        LedActivity led = launch(LedActivity.class);
        ((EditText) led.findViewById(R.id.led_text_input)).setText("Hello");
        // The preview follows the input as it is typed, with no confirm step.
        assertEquals("Hello", led.previewText.getText().toString());
        led.findViewById(R.id.led_background_button).performClick();
        pick("#FF00FF00");
        // A picked colour is stored as lowercase hex that includes its alpha.
        assertEquals("#ff00ff00", led.backgroundColorHex);
        assertEquals(Color.GREEN, led.previewCard.getCardBackgroundColor().getDefaultColor());
        led.findViewById(R.id.led_text_color_button).performClick();
        pick("#0000FF");
        // A six-digit pick gains an ff alpha, and picking the text colour leaves the background
        // colour as it was.
        assertEquals("#ff0000ff", led.textColor);
        assertEquals(Color.BLUE, led.previewText.getCurrentTextColor());
        assertEquals("#ff00ff00", led.backgroundColorHex);
        // A nearly transparent background is stored whole, so the next pick opens on it.
        led.findViewById(R.id.led_background_button).performClick();
        pick("#05FF0000");
        assertEquals("#05ff0000", led.backgroundColorHex);
        led.findViewById(R.id.led_background_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        MaterialButtonToggleGroup toggle = led.findViewById(R.id.led_toggle);
        toggle.check(R.id.b1);
        // Checking b1 hides the options, and checking b2 shows them again.
        assertEquals(View.GONE, led.optionsLayout.getVisibility());
        toggle.check(R.id.b2);
        assertEquals(View.VISIBLE, led.optionsLayout.getVisibility());
    }

    @Test
    public void conversionAndLevelToolbarsGoBack() {
        back(launch(ConversionActivity.class));
        back(launch(LevelActivity.class));
    }
}
