/*
 * Routes several unrelated callback interfaces through one object: the constructor stores a target
 * and an int, and each interface method casts the target to the type it expects. Split errors
 * reach the splitter's listener, permission results drive the Wi-Fi list screen, colour picks
 * update a screen chosen by kind, pixel visits write inverted colours into an int array, and an
 * accessibility command sets a side sheet state.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.base.toolslibrary.activity.LedActivity;
import com.ralrobex.pic_toolslibrary.PictureNineActivity;
import com.ralrobex.pic_toolslibrary.PictureTextActivity;
import com.ralrobex.pic_toolslibrary.WaterMarkActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.watermark.androidwm.Watermark;
import com.watermark.androidwm.bean.WatermarkImage;
import com.watermark.androidwm.bean.WatermarkText;
import com.permissionx.guolindev.callback.RequestCallback;
import com.ouhang.zhiqihe.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import colorpicker.ColorPickerClickListener;

import databinding.WaterMarkBinding;
import app.tools.PixelVisitor;
import pictools.NineGridSplitter;
import pictools.Task;
import wifi.strength.WifiToolActivity;

public final class GenericCallback implements ColorPickerClickListener, PixelVisitor, RequestCallback, Task.OnError, AccessibilityViewCommand {
    /**
     * Cast differently by each method, so its runtime type must match the callback in use:
     * NineGridSplitter, the Wi-Fi list click listener, an activity, an int array or a
     * SideSheetBehavior; a mismatch throws ClassCastException.
     */
    public final Object target;
    // selects which of the handled cases applies; also the image width for pixel writes
    public final int kind;

    public GenericCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onError(Object result) { // NineGridSplitter error
        NineGridSplitter splitter = (NineGridSplitter) target;
        Throwable throwable = (Throwable) result;
        throwable.printStackTrace();
        NineGridSplitter.Listener listener = splitter.listener;
        // With no listener the error only prints its stack trace; a listener that is not a
        // SplitCallback throws on the cast.
        if (listener != null) {
            ((PictureNineActivity.SplitCallback) listener).onFailed();
        }
    }

    @Override
    public void onResult(boolean allGranted, List grantedList, List deniedList) { // WifiToolActivity
        WifiToolActivity.WifiListClickListener clickListener = (WifiToolActivity.WifiListClickListener) target;
        if (allGranted) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so at API 32 and below
            // the Wi-Fi list opens at once.
            if (Build.VERSION.SDK_INT <= 32) {
                clickListener.activity.openWifiListScreen();
            } else {
                // When no rationale is due the notification permission check runs; when one is due
                // the flow goes to the pending screen instead.
                if (!clickListener.activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    clickListener.activity.checkNotificationPermission();
                } else {
                    clickListener.activity.proceedToPendingScreen();
                }
            }
        } else {
            Toast.makeText(clickListener.activity, "这些权限被拒绝: " + deniedList, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
        // kind 0 updates LedActivity and 2 updates PictureTextActivity; 1 and every other value
        // take the watermark branch.
        switch (kind) {
            case 0: {
                LedActivity activity = (LedActivity) target;
                // toHexString drops leading zeros, so opaque red 0xFFFF0000 gives "#ffff0000" but
                // transparent 0x00FF0000 gives "#ff0000".
                activity.backgroundColorHex = "#" + Integer.toHexString(color);
                try {
                    activity.previewCard.setCardBackgroundColor(color);
                } catch (Exception ignore) {

                }
                return;
            }
            case 2: {
                PictureTextActivity activity = (PictureTextActivity) target;
                activity.textColor = color;
                activity.binding.textColorCard.setCardBackgroundColor(color);
                return;
            }
            default: {
                WaterMarkActivity activity = (WaterMarkActivity) target;
                activity.shadowColor = color;
                WaterMarkBinding binding = activity.binding;
                binding.colorCard.setCardBackgroundColor(color);
                // The shadow colour and colour card are set before this check, so they change even
                // when the text is empty; the preview then falls back to the original bitmap.
                if (TextUtils.isEmpty(String.valueOf(binding.textInput.getText()))) {
                    binding.textInputLayout.setError(activity.getString(R.string.please_input_shuiying));
                    binding.textInputLayout.setErrorEnabled(true);
                    binding.previewImage.setImageBitmap(activity.originalBitmap);
                    return;
                }
                // Button b2 appends one newline and b3 two; if none of b1 to b3 is checked,
                // watermarkText keeps its earlier value.
                int checkedButtonId = binding.lineGroup.getCheckedButtonId();
                if (checkedButtonId == R.id.b1) {
                    activity.watermarkText = String.valueOf(binding.textInput.getText());
                } else if (checkedButtonId == R.id.b2) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(binding.textInput.getText());
                    sb.append('\n');
                    activity.watermarkText = sb.toString();
                } else if (checkedButtonId == R.id.b3) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(binding.textInput.getText());
                    sb.append("\n\n");
                    activity.watermarkText = sb.toString();
                }
                WatermarkText params = new WatermarkText(activity.watermarkText);
                params.setTextShadowColor(activity.shadowColor);
                params.setTextShadowBlurRadius(binding.shadowRadiusBar.getProgress());
                double progress = binding.positionBar.getProgress();
                params.getPosition().setPositionX(progress);
                params.setTextSize(binding.textSizeBar.getProgress());
                activity.watermarkParams = params;
                Bitmap bitmap = activity.originalBitmap;
                ArrayList<WatermarkText> textMarks = new ArrayList<>();
                ArrayList<WatermarkImage> imageMarks = new ArrayList<>();
                WatermarkText savedParams = activity.watermarkParams;
                // Empty image and text lists are passed, the configured params go in as a separate
                // argument, and the output image replaces the preview.
                Watermark watermark = new Watermark(activity, bitmap, null, imageMarks, savedParams, textMarks, true);
                binding.previewImage.setImageBitmap(watermark.getOutputImage());
            }
        }
    }

    @Override
    public void visit(int x, int y, int a, int r, int g, int b) {
        int[] pixels = (int[]) target;
        // Row-major indexing: with width 100, pixel (3, 2) lands at 100 * 2 + 3 = 203, so the
        // array must hold at least width times height entries; each colour channel becomes 255
        // minus itself, e.g. red 10 becomes 245, while alpha is kept.
        int imageWidth = kind;
        // stores the colour-inverted pixel
        pixels[imageWidth * y + x] = Color.argb(a, 255 - r, 255 - g, 255 - b);
    }

    @Override
    public boolean perform(View newChild, AccessibilityViewCommand.CommandArguments stateChangeInfo) { // SideSheetBehavior
        SideSheetBehavior behavior = (SideSheetBehavior) target;
        // kind is used as the requested sheet state here, and the method reports the command as
        // handled whenever setState returns.
        int newState = kind;
        // setState rejects states 1 (dragging) and 2 (settling) with an exception; with a child
        // view whose parent has a layout pending, it settles after that layout.
        behavior.setState(newState);
        return true;
    }
}
