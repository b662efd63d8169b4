/*
 * Routes view clicks to one of many actions, chosen by an integer code, on a target object fixed
 * at construction. The actions include back navigation or finishing on several activities, color
 * picker dialogs, image compression, permission-gated picture tasks, background image threads,
 * dialog callbacks and opening about screens. onClick casts the target to the type that its code
 * expects and acts on it in a single pass. Codes 0 to 18 each have their own case, and any other
 * code treats the target as a date picker. Several cases use the other listeners in this package,
 * such as NoOpSliderListener for color changes and the DialogButtonListener constants for cancel
 * buttons.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;

import com.base.toolslibrary.activity.ConversionActivity;
import com.base.toolslibrary.activity.LedActivity;
import com.base.toolslibrary.activity.LevelActivity;
import com.base.toolslibrary.activity.Utf8Activity;
import com.ralrobex.pic_toolslibrary.AboutToolActivity;
import com.ralrobex.pic_toolslibrary.ColorPictureActivity;
import com.ralrobex.pic_toolslibrary.PCCompressActivity;
import com.ralrobex.pic_toolslibrary.PicToolsSettingActivity;
import com.ralrobex.pic_toolslibrary.PictureBlurActivity;
import com.ralrobex.pic_toolslibrary.PictureGreyActivity;
import com.ralrobex.pic_toolslibrary.PictureHideActivity;
import com.ralrobex.pic_toolslibrary.PictureLowPolyActivity;
import com.ralrobex.pic_toolslibrary.PictureSketchActivity;
import com.ralrobex.pic_toolslibrary.PictureTextActivity;
import com.ralrobex.pic_toolslibrary.PolicyToolsActivity;
import com.ralrobex.pic_toolslibrary.WaterMarkActivity;
import com.ralrobex.setting.ClockFeedBackActivity;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.ouhang.zhiqihe.R;

import alert.AlertDialogBuilder;
import colorpicker.ColorPickerDialogBuilder;
import colordialog.ColorDialogFragment;
import colorpicker.ColorWheelView;
import colorutil.ColorFormatter;
import common.PermissionManager;
import pictools.AgreementDialogActivity;
import pictools.ImageGalleryOpener;
import renderer.ColorRenderer;
import settings.SettingsFragment;
import slider.AlphaSlider;
import slider.LightnessSlider;
import app.picture.IgnoreClickListener;
import app.picture.ImageBlendThread;
import app.picture.WaterMarkTask;
import util.RendererFactory;
import handlers.ActivityHolder;
import common.ActivityHelper;

import java.io.File;

/**
 * The target is stored as Object, so nothing checks at construction that it fits the action. A
 * mismatched pair, such as action 6 with a LevelActivity, fails with a ClassCastException only
 * when the view is clicked.
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Selects the case in onClick. Values 0 to 18 each have their own case; any other value,
     * including a negative one, reaches the default.
     */
    public final int action;
    /**
     * The object acted upon. Its required type depends on action, as given by the cast at the
     * start of each case.
     */
    public final Object target;
    /**
     * Arguments come target first and action second, the reverse of the field order above.
     */
    public ViewClickDispatcher(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        // Each case ends in return or is the last one, so no case falls into the next, and exactly
        // one action runs per click.
        switch (action) {
            // Actions 0, 2, 3, 9 and 12 all do the same thing on different activity types: they
            // pass the click to the activity's own back handling.
            case 0:
                final ConversionActivity conversionActivity = (ConversionActivity) target;
                conversionActivity.onBackPressed();
                return;
            case 1: {
                final LedActivity ledActivity = (LedActivity) target;
                // Opens a color wheel dialog for the LED text color, with a hex field and no alpha
                // slider.
                final ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(view.getContext());
                builder.dialogBuilder.setTitle(ledActivity.getString(R.string.文字颜色));
                // textColor is a string, so it must be in a form Color.parseColor accepts, such as
                // "#FF0000". Anything else throws IllegalArgumentException here, before the dialog
                // exists.
                builder.initialColor(Color.parseColor(ledActivity.textColor));
                builder.wheelType(1);
                builder.pickerView.setDensity(12);
                // The added listener ignores every change, so the chosen color reaches the
                // activity only through the confirm button.
                builder.pickerView.colorListeners.add(NoOpSliderListener.INSTANCE);
                // DialogActionListener with code 0 receives the confirm click. Action 13 uses the
                // same class with code 2 for its own activity.
                builder.setPositiveButton(ledActivity.getString(R.string.确定), new DialogActionListener(ledActivity, 0));
                // LED_BUTTON's onClick is empty, so cancelling changes nothing in the activity.
                builder.dialogBuilder.setNegativeButton(ledActivity.getString(R.string.取消), DialogButtonListener.LED_BUTTON);
                builder.colorEditEnabled = true;
                builder.alphaSliderEnabled = false;
                // The hex field's text color comes from a color resource, read without a theme.
                int editTextColor = ledActivity.getResources().getColor(R.color.editTextColor);
                builder.pickerView.setColorEditTextColor(editTextColor);
                builder.build().show();
                return;
            }
            case 2:
                final LevelActivity levelActivity = (LevelActivity) target;
                levelActivity.onBackPressed();
                return;
            case 3:
                final Utf8Activity utf8Activity = (Utf8Activity) target;
                utf8Activity.onBackPressed();
                return;
            // Calls the optional callback, then closes the dialog.
            case 4: {
                final ColorDialogFragment colorDialog = (ColorDialogFragment) target;
                ColorDialogFragment.ColorDialogCallback callback = colorDialog.callback;
                // The callback is optional. When it is null, the click only dismisses the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }

                // Dismiss runs after onConfirm, so the callback runs while the dialog is still
                // open.
                colorDialog.dismiss();
                return;
            }
            case 5: {
                // Builds a picker for the picture color by hand. Actions 1 and 13 finish with
                // build(); this case adds the sliders and hex field itself and then shows the
                // dialog from dialogBuilder.
                final ColorPictureActivity colorPictureActivity = (ColorPictureActivity) target;
                final Context context = view.getContext();
                // Sorts scratch arrays; the results are not used.
                int[] sortBuffer1 = {1, 2, 3};
                for (int i = 1; i < 3; i++) {
                    final int key = sortBuffer1[i];
                    int j = i - 1;
                    while (j >= 0 && key < sortBuffer1[j]) {
                        sortBuffer1[j + 1] = sortBuffer1[j];
                        j--;
                    }
                    sortBuffer1[j + 1] = key;
                }
                final ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(context);
                final String title = colorPictureActivity.getString(R.string.图片颜色);
                int[] sortBuffer2 = {123, 234, 45};
                for (int i = 1; i < 3; i++) {
                    final int key = sortBuffer2[i];
                    int j = i - 1;
                    while (j >= 0 && key < sortBuffer2[j]) {
                        sortBuffer2[j + 1] = sortBuffer2[j];
                        j--;
                    }
                    sortBuffer2[j + 1] = key;
                }
                builder.dialogBuilder.setTitle(title);
                // The activity's color is already an int, used directly as the first initial
                // color.
                final int pictureColor = colorPictureActivity.color;
                int[] sortBuffer3 = {123, 234, 45};
                for (int i = 1; i < 3; i++) {
                    final int key = sortBuffer3[i];
                    int j = i - 1;
                    while (j >= 0 && key < sortBuffer3[j]) {
                        sortBuffer3[j + 1] = sortBuffer3[j];
                        j--;
                    }
                    sortBuffer3[j + 1] = key;
                }
                // Only slot 0 is written. getStartIndex and getStartColor below read this array to
                // decide where the wheel, sliders and hex text begin.
                builder.initialColors[0] = pictureColor;
                int[] sortBuffer4 = {123, 234, 45};
                for (int i = 1; i < 3; i++) {
                    final int key = sortBuffer4[i];
                    int j = i - 1;
                    while (j >= 0 && key < sortBuffer4[j]) {
                        sortBuffer4[j + 1] = sortBuffer4[j];
                        j--;
                    }
                    sortBuffer4[j + 1] = key;
                }
                // Takes renderer type 1 from the factory and sets it on the wheel directly, in
                // place of the wheelType call used by actions 1 and 13.
                final ColorRenderer colorRenderer = RendererFactory.createRenderer(1);
                builder.pickerView.setRenderer(colorRenderer);
                builder.pickerView.setDensity(12);
                // Ignores every color change, so only the confirm button passes the result on.
                final NoOpSliderListener colorListener = NoOpSliderListener.INSTANCE;
                int[] sortBuffer5 = {1, 2, 3};
                for (int i = 1; i < 3; i++) {
                    final int key = sortBuffer5[i];
                    int j = i - 1;
                    while (j >= 0 && key < sortBuffer5[j]) {
                        sortBuffer5[j + 1] = sortBuffer5[j];
                        j--;
                    }
                    sortBuffer5[j + 1] = key;
                }
                builder.pickerView.colorListeners.add(colorListener);
                final String confirmText = colorPictureActivity.getString(R.string.确定);
                // ActivityHolder with code 1 takes the confirm click for the picture activity.
                final ActivityHolder colorCallback = new ActivityHolder(colorPictureActivity, 1);
                builder.setPositiveButton(confirmText, colorCallback);
                final String cancelText = colorPictureActivity.getString(R.string.取消);
                // The cancel button uses the shared IgnoreClickListener here, not one of the
                // DialogButtonListener constants.
                final IgnoreClickListener cancelListener = IgnoreClickListener.INSTANCE;
                int[] sortBuffer6 = {1, 2, 3};
                for (int i = 1; i < 3; i++) {
                    final int key = sortBuffer6[i];
                    int j = i - 1;
                    while (j >= 0 && key < sortBuffer6[j]) {
                        sortBuffer6[j + 1] = sortBuffer6[j];
                        j--;
                    }
                    sortBuffer6[j + 1] = key;
                }
                builder.dialogBuilder.setNegativeButton(cancelText, cancelListener);
                // Both flags are read further down in this case. colorEditEnabled adds the hex
                // field, and alphaSliderEnabled, set false next, skips the alpha slider and limits
                // the hex text to 7 characters.
                builder.colorEditEnabled = true;
                int[] sortBuffer7 = {123, 234, 45};
                for (int i = 1; i < 3; i++) {
                    final int key = sortBuffer7[i];
                    int j = i - 1;
                    while (j >= 0 && key < sortBuffer7[j]) {
                        sortBuffer7[j + 1] = sortBuffer7[j];
                        j--;
                    }
                    sortBuffer7[j + 1] = key;
                }
                builder.alphaSliderEnabled = false;
                // Same hex-field text color resource as actions 1 and 13.
                int editTextColor = colorPictureActivity.getResources().getColor(R.color.editTextColor);
                builder.pickerView.setColorEditTextColor(editTextColor);

                // Lays out the picker: lightness slider, optional alpha slider and hex input.
                final Context dialogContext = builder.dialogBuilder.getContext();
                final ColorWheelView wheelView = builder.pickerView;
                final Integer[] initialColors = builder.initialColors;
                // The wheel and the sliders below all start from the same initialColors array, so
                // they open on the same color.
                wheelView.setInitialColors(initialColors, builder.getStartIndex(initialColors));
                builder.pickerView.setShowBorder(true);
                // The slider spans the dialog. Its height comes from a dimension resource.
                final LinearLayout.LayoutParams lightnessParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ColorPickerDialogBuilder.getDimension(dialogContext, R.dimen.default_slider_height));
                builder.lightnessSlider = new LightnessSlider(dialogContext);
                builder.lightnessSlider.setLayoutParams(lightnessParams);
                // Views are added in order: lightness slider, then alpha slider when enabled, then
                // the hex field's layout. They appear in pickerContainer in that order.
                builder.pickerContainer.addView(builder.lightnessSlider);
                // The wheel keeps a reference to this slider. The alpha slider and hex field are
                // linked to it the same way below.
                builder.pickerView.setLightnessSlider(builder.lightnessSlider);
                builder.lightnessSlider.setColor(builder.getStartColor(builder.initialColors));
                builder.lightnessSlider.setShowBorder(true);
                // alphaSliderEnabled was set false above, so this block does not run for this
                // action.
                if (builder.alphaSliderEnabled) {
                    final LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ColorPickerDialogBuilder.getDimension(dialogContext, R.dimen.default_slider_height));
                    builder.alphaSlider = new AlphaSlider(dialogContext);
                    builder.alphaSlider.setLayoutParams(alphaParams);
                    builder.pickerContainer.addView(builder.alphaSlider);
                    builder.pickerView.setAlphaSlider(builder.alphaSlider);
                    // Starts from the same color as the lightness slider.
                    builder.alphaSlider.setColor(builder.getStartColor(builder.initialColors));
                    builder.alphaSlider.setShowBorder(true);
                }
                if (builder.colorEditEnabled) {
                    // Full width, and the text input's own height.
                    final LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // dpToPx scales by screen density, so the 8 dp top and bottom margins keep
                    // their visual size on every screen; left and right stay 0.
                    editParams.setMargins(ActivityHelper.dpToPx(dialogContext, 0.0F), ActivityHelper.dpToPx(dialogContext, 8.0F),
                            ActivityHelper.dpToPx(dialogContext, 0.0F), ActivityHelper.dpToPx(dialogContext, 8.0F));
                    // Inflated without a parent. Its TextInputLayout is then added to
                    // pickerContainer with the margins above.
                    final View editView = View.inflate(dialogContext, R.layout.color_edit, null);
                    final TextInputLayout inputLayout = editView.findViewById(R.id.textInputLayout);
                    builder.colorEdit = editView.findViewById(R.id.textInputEditText);
                    builder.colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    builder.colorEdit.setSingleLine();
                    // The field is handed to the wheel view below while still hidden.
                    builder.colorEdit.setVisibility(View.GONE);
                    // 7 characters fit a '#' and six hex digits; with alpha, two more digits give
                    // 9.
                    final int maxLength = builder.alphaSliderEnabled ? 9 : 7;
                    builder.colorEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    builder.pickerContainer.addView(inputLayout, editParams);
                    // The field starts with the hex form of the same start color the lightness
                    // slider received, including alpha only when the flag is set.
                    builder.colorEdit.setText(ColorFormatter.toHexString(builder.getStartColor(builder.initialColors),
                            builder.alphaSliderEnabled));
                    builder.pickerView.setColorEdit(builder.colorEdit);
                }
                // The dialog is created and shown straight from dialogBuilder once every view has
                // been added.
                builder.dialogBuilder.create().show();
                return;
            }
            case 6: {
                final PCCompressActivity compressActivity = (PCCompressActivity) target;
                // Without a loaded bitmap there is nothing to compress, so only a warning shows
                // and no file work starts.
                if (compressActivity.bitmap == null) {
                    final AlertDialogBuilder alertDialogBuilder = AlertDialogBuilder.from(compressActivity);
                    alertDialogBuilder.setTitleRes(R.string.warm_tips);
                    alertDialogBuilder.setTextRes(R.string.please_select_pic);
                    alertDialogBuilder.setBackgroundColor(compressActivity.getResources().getColor(R.color.error));
                    alertDialogBuilder.show();
                } else {
                    // Any exception below ends the click with a failure banner. Fields already
                    // assigned before the throw keep their new values.
                    try {
                        // A null sourceFile throws here, inside the try, so it ends in the failure
                        // banner instead of crashing the click.
                        final String name = compressActivity.sourceFile.getName();
                        // The Compressor is set up field by field and then run once through
                        // compress.
                        final PCCompressActivity.Compressor compressor = new PCCompressActivity.Compressor(compressActivity, null);

                        // Sorts scratch arrays; the results are not used.
                        int[] sortBuffer1 = {1, 5};
                        for (int i = 1; i < 2; i++) {
                            final int key = sortBuffer1[i];
                            int j = i;
                            while (j > 0 && key < sortBuffer1[j - 1]) {
                                sortBuffer1[j] = sortBuffer1[j - 1];
                                j--;
                            }
                            sortBuffer1[j] = key;
                        }
                        // The limits come from the loaded bitmap. For example, a 1080×1920 image
                        // gives maxWidth 1080 and maxHeight 1920.
                        compressor.maxWidth = compressActivity.bitmap.getWidth();
                        int[] sortBuffer2 = {9, 4};
                        for (int i = 0; i < 1; i++) {
                            int min = i;
                            for (int j = i + 1; j < 2; j++) {
                                if (sortBuffer2[min] > sortBuffer2[j]) {
                                    min = j;
                                }
                            }
                            if (min != i) {
                                final int swap = sortBuffer2[i];
                                sortBuffer2[i] = sortBuffer2[min];
                                sortBuffer2[min] = swap;
                            }
                        }
                        compressor.maxHeight = compressActivity.bitmap.getHeight();

                        int[] sortBuffer3 = {1, 5};
                        for (int i = 1; i < 2; i++) {
                            final int key = sortBuffer3[i];
                            int j = i;
                            while (j > 0 && key < sortBuffer3[j - 1]) {
                                sortBuffer3[j] = sortBuffer3[j - 1];
                                j--;
                            }
                            sortBuffer3[j] = key;
                        }
                        // The seek bar's progress is used as the quality with no scaling, so a
                        // progress of 80 becomes quality 80.
                        compressor.quality = compressActivity.binding.qualitySeekBar.getProgress();

                        int[] sortBuffer4 = {1, 5};
                        for (int i = 1; i < 2; i++) {
                            final int key = sortBuffer4[i];
                            int j = i;
                            while (j > 0 && key < sortBuffer4[j - 1]) {
                                sortBuffer4[j] = sortBuffer4[j - 1];
                                j--;
                            }
                            sortBuffer4[j] = key;
                        }
                        // Output is always JPEG, whatever the source format.
                        compressor.format = Bitmap.CompressFormat.JPEG;

                        int[] sortBuffer5 = {1, 5};
                        for (int i = 1; i < 2; i++) {
                            final int key = sortBuffer5[i];
                            int j = i;
                            while (j > 0 && key < sortBuffer5[j - 1]) {
                                sortBuffer5[j] = sortBuffer5[j - 1];
                                j--;
                            }
                            sortBuffer5[j] = key;
                        }
                        // The source file's name is reused. The success text below builds its path
                        // from the same name.
                        compressor.fileName = name;

                        int[] sortBuffer6 = {9, 4};
                        for (int i = 0; i < 1; i++) {
                            int min = i;
                            for (int j = i + 1; j < 2; j++) {
                                if (sortBuffer6[min] > sortBuffer6[j]) {
                                    min = j;
                                }
                            }
                            if (min != i) {
                                final int swap = sortBuffer6[i];
                                sortBuffer6[i] = sortBuffer6[min];
                                sortBuffer6[min] = swap;
                            }
                        }
                        // This fixed folder under the app's internal files directory is also
                        // rebuilt in the success text and the gallery call below. A change to it
                        // has to be made in all three places.
                        compressor.destinationDir = compressActivity.getFilesDir().getAbsolutePath() + "/toolsbox/compress/";

                        int[] sortBuffer7 = {9, 4};
                        for (int i = 0; i < 1; i++) {
                            int min = i;
                            for (int j = i + 1; j < 2; j++) {
                                if (sortBuffer7[min] > sortBuffer7[j]) {
                                    min = j;
                                }
                            }
                            if (min != i) {
                                final int swap = sortBuffer7[i];
                                sortBuffer7[i] = sortBuffer7[min];
                                sortBuffer7[min] = swap;
                            }
                        }

                        // compress returns the written file. compressedFile is stored on the
                        // activity only after compress returns, so a throw from compress leaves
                        // the earlier value in place.
                        final File compressedFile = compressor.compress(compressActivity.sourceFile);
                        compressActivity.compressedFile = compressedFile;
                        // BitmapFactory.decodeFile returns null for a file it cannot decode, which
                        // leaves the preview empty instead of throwing.
                        compressActivity.binding.previewImageView.setImageBitmap(BitmapFactory.decodeFile(compressedFile.getAbsolutePath()));
                        // formatFileSize receives the compressed file's length in bytes.
                        compressActivity.binding.sizeTextView.setText(String.format("Size : %s",
                                compressActivity.formatFileSize(compressActivity.compressedFile.length())));
                        final AlertDialogBuilder alertDialogBuilder2 = AlertDialogBuilder.from(compressActivity);
                        alertDialogBuilder2.setTitleRes(R.string.quality_success);
                        // The message joins the save_to text, the directory and the source name.
                        alertDialogBuilder2.setText(compressActivity.getString(R.string.save_to) + compressActivity.getFilesDir().getAbsolutePath() + "/toolsbox/compress/" + name);
                        alertDialogBuilder2.setBackgroundColor(compressActivity.getResources().getColor(R.color.success));
                        alertDialogBuilder2.show();
                        // The gallery opener is created on first use and kept on the activity for
                        // later clicks.
                        if (compressActivity.galleryOpener == null) {
                            compressActivity.galleryOpener = new ImageGalleryOpener(compressActivity);
                        }

                        // If open throws, the success banner is already showing and the failure
                        // banner follows it.
                        compressActivity.galleryOpener.open(compressActivity.getFilesDir().getAbsolutePath() + "/toolsbox/compress/", "image/*");
                    } catch (final Exception e) {
                        final AlertDialogBuilder alertDialogBuilder3 = AlertDialogBuilder.from(compressActivity);
                        alertDialogBuilder3.setTitleRes(R.string.warm_tips);
                        alertDialogBuilder3.setTextRes(R.string.quality_fail);
                        alertDialogBuilder3.setBackgroundColor(compressActivity.getResources().getColor(R.color.error));
                        alertDialogBuilder3.show();
                    }
                }

                return;
            }
            case 7: {
                final PicToolsSettingActivity activity = (PicToolsSettingActivity) target;
                // Opens the picture tools' about screen. Action 18 opens an activity with the same
                // simple name from the setting package.
                activity.startActivity(new Intent(activity, AboutToolActivity.class));
                return;
            }
            case 8: {
                final PictureBlurActivity blurActivity = (PictureBlurActivity) target;
                // The blur work goes as a task, together with the activity, to the shared
                // PermissionManager instance. Action 15 does the same for watermarking.
                PermissionManager.instance.requestPermissions(blurActivity, new PictureBlurActivity.BlurTask(blurActivity));
                return;
            }
            case 9:
                final PictureGreyActivity greyActivity = (PictureGreyActivity) target;
                greyActivity.onBackPressed();
                return;
            case 10: {
                final PictureHideActivity hideActivity = (PictureHideActivity) target;
                // Sorts a scratch array; the result is not used.
                int[] vec = new int[] {123, 234, 45};
                for (int i = 1; i < 3; i++) {
                    final int key = vec[i];
                    int j = i - 1;
                    while (j >= 0 && key < vec[j]) {
                        vec[j + 1] = vec[j];
                        j--;
                    }
                    vec[j + 1] = key;
                }
                // Blending needs both images chosen. Both flags are cleared before the thread
                // starts, so further clicks do nothing until two images are selected again.
                if (hideActivity.firstImageSelected && hideActivity.secondImageSelected) {
                    hideActivity.secondImageSelected = false;
                    hideActivity.firstImageSelected = false;
                    // The loading indicator is shown on the calling thread before the background
                    // blend begins.
                    ActivityHelper.showLoading(hideActivity);
                    new ImageBlendThread(hideActivity).start();
                }
                return;
            }

            case 11: {
                final PictureLowPolyActivity lowPolyActivity = (PictureLowPolyActivity) target;
                // Low-poly work needs an image. With none, a warning dialog with a fixed literal
                // title and message shows instead.
                if (lowPolyActivity.image == null) {
                    final AlertDialogBuilder dialogBuilder = AlertDialogBuilder.from(lowPolyActivity);
                    dialogBuilder.setTitle("温馨提示");
                    dialogBuilder.setText("请先选择或者生成图片");
                    dialogBuilder.setBackgroundColor(lowPolyActivity.getResources().getColor(R.color.error));
                    dialogBuilder.show();
                } else {
                    // The indicator appears first, then PostedTask with code 6 runs on a new plain
                    // thread so the work stays off the click's thread.
                    ActivityHelper.showLoading(lowPolyActivity);
                    (new Thread(new androidx.activity.PostedTask(lowPolyActivity, 6))).start();
                }
                return;
            }

            case 12:
                final PictureSketchActivity sketchActivity = (PictureSketchActivity) target;
                sketchActivity.onBackPressed();
                return;
            case 13: {
                final PictureTextActivity textActivity = (PictureTextActivity) target;
                // Same picker setup as action 1, but for the text activity's background color,
                // with confirm code 2 and the TEXT_BUTTON cancel listener.
                final ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(view.getContext());
                builder.dialogBuilder.setTitle(textActivity.getString(R.string.背景颜色));
                // backgroundColor is already an int, so there is no parsing step and no parse
                // failure as in action 1.
                builder.initialColor(textActivity.backgroundColor);
                builder.wheelType(1);
                builder.pickerView.setDensity(12);
                builder.pickerView.colorListeners.add(NoOpSliderListener.INSTANCE);
                builder.setPositiveButton(textActivity.getString(R.string.确定), new DialogActionListener(textActivity, 2));
                builder.dialogBuilder.setNegativeButton(textActivity.getString(R.string.取消), DialogButtonListener.TEXT_BUTTON);
                builder.colorEditEnabled = true;
                builder.alphaSliderEnabled = false;
                int editTextColor = textActivity.getResources().getColor(R.color.editTextColor);
                builder.pickerView.setColorEditTextColor(editTextColor);
                builder.build().show();
                return;
            }
            case 14:
                final PolicyToolsActivity policyActivity = (PolicyToolsActivity) target;
                // finish closes the activity directly instead of going through back handling as
                // actions 0, 2, 3, 9 and 12 do.
                policyActivity.finish();
                return;
            case 15: {
                final WaterMarkActivity waterMarkActivity = (WaterMarkActivity) target;
                PermissionManager.instance.requestPermissions(waterMarkActivity, new WaterMarkTask(waterMarkActivity));
                return;
            }
            case 16: {
                final AgreementDialogActivity agreementDialog = (AgreementDialogActivity) target;
                // Reports a negative result to the optional callback, then closes the dialog.
                AgreementDialogActivity.AgreementCallback callback = agreementDialog.callback;
                if (callback != null) {
                    // The callback receives false on this click. The dialog is then dismissed
                    // whether or not a callback exists.
                    callback.onResult(false);
                }

                agreementDialog.dismiss();
                return;
            }
            case 17:
                final ClockFeedBackActivity feedBackActivity = (ClockFeedBackActivity) target;
                feedBackActivity.finish();
                return;
            case 18: {
                final SettingsFragment settingsFragment = (SettingsFragment) target;
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this click only works while the fragment is attached.
                Intent intent = new Intent(settingsFragment.requireContext(), com.ralrobex.setting.AboutToolActivity.class);
                settingsFragment.requireContext().startActivity(intent);
                return;
            }
            // Every action value without its own case lands here, so target must then be a MaterialDatePicker.
            default: {
                // The wildcard type is enough, since the selection type plays no part in toggling
                // the picker.
                final MaterialDatePicker<?> datePicker = (MaterialDatePicker<?>) target;
                // The picker's header toggle switches between the calendar and text input.
                datePicker.requireView().findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
            }
        }
    }
}
