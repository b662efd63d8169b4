/*
 * Static helpers for editor text: a surrogate test for one char, and a writer that stores
 * surrounding text and selection bounds in EditorInfo extras under the androidx key names.
 */
package app.input;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

@SuppressLint("PrivateConstructorForUtilityClass")
public final class EditorInfoCompat {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public static boolean isSurrogate(CharSequence text, int offset, int direction) {
        switch (direction) {
            case 0:
                return Character.isLowSurrogate(text.charAt(offset));
            case 1:
                return Character.isHighSurrogate(text.charAt(offset));
            default:
                return false;
        }
    }

    /**
     * Creates extras when absent, so it can be called on a fresh EditorInfo. The text is copied
     * into a SpannableStringBuilder; null text is stored as null, and both ints are stored either
     * way.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence surroundingText, int selectionHead, int selectionEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder spannableStringBuilder = surroundingText != null ? new SpannableStringBuilder(surroundingText) : null;
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }
}
