/*
 * Calculator screen. Its 28 keys are found by id and each is given a click listener. The
 * expression lives in a StringBuilder and is parsed by a recursive-descent evaluator, sum →
 * product → power → factor, whose levels share a one-element position array. calculate puts the
 * formatted result into the expression, so a following operator continues from it. resultShown
 * tells appendInput whether the next key starts a new expression.
 */
package com.base.toolslibrary.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ouhang.zhiqihe.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import app.listeners.CalculatorKeyListener;
import app.listeners.CalculatorKeyListener25;
import app.listeners.CalculatorKeyListener26;
import app.listeners.CalculatorKeyListener27;
import base.BaseActivity;

/**
 * Calculator: keys build the expression shown in the display.
 */
public class CalculateActivity extends BaseActivity {
    /** Number of keys; the key listeners index buttons by position. */
    public static final int KEY_COUNT = 28;
    /** The clear, delete and equals keys; every other key appends its text. */
    public static final int KEY_CLEAR = 0, KEY_DELETE = 1, KEY_EQUALS = 24;
    public EditText display;
    /** The expression typed so far. */
    public StringBuilder expression = new StringBuilder();
    /** True while the display shows a result rather than the expression. */
    public boolean resultShown;
    /**
     * Filled in onCreate from KEY_IDS and passed to the listeners.
     */
    public Button[] buttons = new Button[KEY_COUNT];
    /**
     * Entry i is key i, so the order must match the listener positions and the KEY_CLEAR,
     * KEY_DELETE and KEY_EQUALS indexes.
     */
    private static final int[] KEY_IDS = {
            R.id.calc_key_0, R.id.calc_key_1, R.id.calc_key_2, R.id.calc_key_3, R.id.calc_key_4, R.id.calc_key_5, R.id.calc_key_6,
            R.id.calc_key_7, R.id.calc_key_8, R.id.calc_key_9, R.id.calc_key_10, R.id.calc_key_11, R.id.calc_key_12, R.id.calc_key_13,
            R.id.calc_key_14, R.id.calc_key_15, R.id.calc_key_16, R.id.calc_key_17, R.id.calc_key_18, R.id.calc_key_19, R.id.calc_key_20,
            R.id.calc_key_21, R.id.calc_key_22, R.id.calc_key_23, R.id.calc_key_24, R.id.calc_key_25, R.id.calc_key_26, R.id.calc_key_27};

    /**
     * Appends a key's text to the activity's expression. After a result, a number, a bracket, a
     * root, a function or π starts a new expression; an operator goes on from the result.
     */
    public static void appendInput(CalculateActivity activity, CharSequence text) {
        // Looks only at the first character: "sct" catches sin, cos and tan. After a result of 4,
        // "+" gives "4+", but "7" gives "7".
        if (activity.resultShown && "0123456789.(√sctπ".indexOf(text.charAt(0)) >= 0) {
            activity.expression.setLength(0);
        }
        activity.expression.append(text);
    }

    /**
     * The value of an expression: brackets, π, √ and sin, cos, tan (in degrees) of the factor after
     * them, and % (÷ 100) of the one before it first, then ^ (right to left), then × and ÷, then +
     * and −, each of these from left to right; a leading − negates. Anything else throws.
     */
    public static double evaluate(CharSequence text) {
        // A one-element array, so every level of the parser reads and advances the same position.
        int[] pos = {0};
        // Read as one String, so that next() does not copy the expression for every token.
        double value = sum(text.toString(), pos);
        // Leftover text means parsing stopped early: "2)" stops at 1, giving "Unexpected ')' at
        // 1".
        if (pos[0] != text.length()) {
            throw new IllegalArgumentException("Unexpected '" + text.charAt(pos[0]) + "' at " + pos[0]);
        }
        return value;
    }

    private static double sum(CharSequence s, int[] pos) {
        double value = product(s, pos);
        while (pos[0] < s.length() && (s.charAt(pos[0]) == '+' || s.charAt(pos[0]) == '−')) {
            // The minus is U+2212, not ASCII '-'. Evaluation runs left to right: 8−3−2 is (8−3)−2
            // = 3.
            value = s.charAt(pos[0]++) == '+' ? value + product(s, pos) : value - product(s, pos);
        }
        return value;
    }

    private static double product(CharSequence s, int[] pos) {
        double value = power(s, pos);
        while (pos[0] < s.length() && (s.charAt(pos[0]) == '×' || s.charAt(pos[0]) == '÷')) {
            // Division by zero yields infinity rather than throwing; format then rejects it.
            value = s.charAt(pos[0]++) == '×' ? value * power(s, pos) : value / power(s, pos);
        }
        return value;
    }

    private static double power(CharSequence s, int[] pos) {
        double value = factor(s, pos);
        // Recursing on the right makes ^ right-associative: 2^3^2 is 2^9 = 512.
        return next(s, pos, "^") ? Math.pow(value, power(s, pos)) : value;
    }

    private static double factor(CharSequence s, int[] pos) {
        if (next(s, pos, "−")) {
            // A unary minus applies to a whole power, so −2^2 is −4.
            return -power(s, pos);
        }
        double value;
        if (next(s, pos, "√")) {
            // √ takes only the next factor: √4^2 is (√4)^2 = 4.
            value = Math.sqrt(factor(s, pos));
        } else if (next(s, pos, "sin")) {
            // Takes degrees, so sin30 ≈ 0.5.
            value = Math.sin(Math.toRadians(factor(s, pos)));
        } else if (next(s, pos, "cos")) {
            value = Math.cos(Math.toRadians(factor(s, pos)));
        } else if (next(s, pos, "tan")) {
            value = Math.tan(Math.toRadians(factor(s, pos)));
        } else if (next(s, pos, "π")) {
            value = Math.PI;
        } else if (next(s, pos, "(")) {
            // A bracket restarts at the lowest precedence level.
            value = sum(s, pos);
            if (!next(s, pos, ")")) {
                throw new IllegalArgumentException("Missing ')'");
            }
        } else {
            int start = pos[0];
            // Digits and dots only; a sign or an exponent is never part of a number.
            while (pos[0] < s.length() && (Character.isDigit(s.charAt(pos[0])) || s.charAt(pos[0]) == '.')) {
                pos[0]++;
            }
            // Empty or malformed numbers ("", "1.2.3") throw NumberFormatException.
            value = Double.parseDouble(s.subSequence(start, pos[0]).toString());
        }
        // Each % divides again: 50%% is 0.005.
        while (next(s, pos, "%")) {
            value /= 100;
        }
        return value;
    }

    /** Steps over token if the text goes on with it at pos. */
    private static boolean next(CharSequence s, int[] pos, String token) {
        if (!s.toString().startsWith(token, pos[0])) {
            return false;
        }
        pos[0] += token.length();
        return true;
    }

    /**
     * The result as shown: at most 12 decimal places and 12 significant digits, without trailing
     * zeros (0.1 + 0.2 shows 0.3, cos 90 shows 0). A division by zero gives no number: BigDecimal
     * throws on infinity and NaN.
     */
    public static String format(double value) {
        // Example: 1÷3 is scaled to 12 places, 0.333333333333, which is already 12 significant
        // digits. new BigDecimal throws NumberFormatException on infinity and NaN.
        return new BigDecimal(value).setScale(12, RoundingMode.HALF_UP).round(new MathContext(12))
                .stripTrailingZeros().toPlainString();
    }

    /** "=": the display and the expression become the result, or the display shows the error. */
    public void calculate() {
        String result;
        try {
            // RuntimeException covers the parser's IllegalArgumentException and the
            // NumberFormatException thrown by parseDouble and by BigDecimal.
            result = format(evaluate(expression));
        } catch (RuntimeException e) {
            result = null;
        }
        // After an error the expression is empty, so the next key always starts afresh.
        expression.setLength(0);
        if (result != null) {
            expression.append(result);
        }
        display.setText(result != null ? result : getString(R.string.tool_calc_error));
        display.setSelection(display.length());
        resultShown = true;
    }

    /** "⌫": removes the last character of the expression and the display. */
    public void delete() {
        if (expression.length() > 0) {
            expression.setLength(expression.length() - 1);
        }
        // After a result, this edits the result text: "4.5" becomes "4.", and the next digit is
        // appended to it.
        display.setText(expression);
        display.setSelection(display.length());
        resultShown = false;
    }

    /** "C": empties the expression and the display. */
    public void clear() {
        expression.setLength(0);
        display.setText(expression);
        resultShown = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_calculate);
        display = findViewById(R.id.calc_display);
        for (int i = 0; i < KEY_COUNT; i++) {
            buttons[i] = findViewById(KEY_IDS[i]);
        }
        // The three keys after equals get their own listener classes.
        buttons[25].setOnClickListener(new CalculatorKeyListener25(this, buttons));
        buttons[26].setOnClickListener(new CalculatorKeyListener26(this, buttons));
        buttons[27].setOnClickListener(new CalculatorKeyListener27(this, buttons));
        for (int i = 0; i < 25; i++) {
            buttons[i].setOnClickListener(new CalculatorKeyListener(this, buttons, i));
        }
        // Set after the loop: a view keeps only its last click listener, so these replace the
        // generic ones given to keys 0, 1 and 24.
        buttons[KEY_CLEAR].setOnClickListener(v -> clear());
        buttons[KEY_DELETE].setOnClickListener(v -> delete());
        buttons[KEY_EQUALS].setOnClickListener(v -> calculate());
    }
}
