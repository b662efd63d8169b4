/*
 * Lets the user pick a picture, choose a text colour and a band colour, and burn a centred text
 * band into a full-size copy that is saved as a PNG. onActivityResult records the picked file and
 * shows a downscaled preview. TextDrawTask later decodes that same file again on its own thread
 * and draws onto a mutable copy. It writes the result to the target file and posts the outcome to
 * the main-thread handler. That handler dismisses the shared ActivityHelper dialog and shows a
 * success or failure alert. The task reads backgroundColor from the activity when it runs, while
 * the text colour, text and size are fixed when it is constructed.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;

import com.ouhang.zhiqihe.R;

import java.io.File;
import java.io.FileOutputStream;

import alert.AlertDialogBuilder;

import app.listeners.DialogButtonListener;
import app.listeners.DispatchClickListener;
import app.listeners.GenericCallback;
import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;
import colorpicker.ColorPickerDialogBuilder;
import bindings.PictureTextBindingImpl;
import common.ActivityHelper;
import pictools.PickImageCallback;
import utils.ImageFileUtils;

/**
 * Writes a text on a picked picture and saves the result.
 */
public class PictureTextActivity extends BaseActivity {
    /**
     * Static and not final; it is handed to PickImageCallback and compared again in
     * onActivityResult, so both sides must see the same value.
     */
    public static int REQUEST_CODE = 108;
    public PictureTextBindingImpl binding;
    public Bitmap selectedBitmap;
    public File selectedFile;
    /**
     * Bound to the main looper, so work posted here from TextDrawTask may touch views and dialogs.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Until the user picks other colours, the text is white on a black band.
     */
    public int textColor = Color.WHITE;
    public int backgroundColor = Color.BLACK;

    /** Opens the picture picker once reading pictures is allowed. */
    public static class PickTextImageListener extends PickImageCallback {
        public PickTextImageListener(PictureTextActivity activity) {
            // The picker's result arrives in onActivityResult tagged with REQUEST_CODE, which is
            // how it is told apart from other results.
            super(activity, REQUEST_CODE);
        }
    }

    /** Draws the text on the source picture off the UI thread and writes it to the target. */
    public class TextDrawTask extends Thread {
        public final Handler resultHandler;
        public final File sourceFile;
        public final File targetFile;
        public final int color;
        public final String text;
        /**
         * Given to Paint.setTextSize, so it is in pixels of the full-size picture, not of the
         * preview.
         */
        public final int size;

        public TextDrawTask(Handler resultHandler, File sourceFile, File targetFile, int color, String text, int size) {
            this.resultHandler = resultHandler;
            this.sourceFile = sourceFile;
            this.targetFile = targetFile;
            this.color = color;
            this.text = text;
            this.size = size;
        }

        @Override
        public void run() {
            // It stays false unless compress reports success, so every exception path below ends
            // in the failure alert.
            boolean saved = false;
            try (FileOutputStream out = new FileOutputStream(targetFile)) {
                // decodeFile returns an immutable bitmap, and Canvas needs a mutable one, hence
                // the ARGB_8888 copy; if decoding gives null, the copy call throws and the catch
                // below leaves saved false.
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath()).copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                paint.setTextSize(size);
                paint.setTextAlign(Paint.Align.CENTER);
                // The text is centred on the picture, on a band of the chosen background colour.
                float x = bitmap.getWidth() / 2f, y = (bitmap.getHeight() - paint.ascent() - paint.descent()) / 2f;
                // The band reaches half the text width left and right of the centre, plus a pad of
                // a quarter of the size; size 40 gives pad 10.
                float half = paint.measureText(text) / 2f, pad = size / 4f;
                Paint band = new Paint();
                band.setColor(backgroundColor);
                Canvas canvas = new Canvas(bitmap);
                // The band is drawn before the text so the text lies on top of it; with the
                // numbers above, it runs from 475 - 10 = 465 to 525 + 10 = 535 vertically.
                canvas.drawRect(x - half - pad, y + paint.ascent() - pad, x + half + pad, y + paint.descent() + pad, band);
                canvas.drawText(text, x, y, paint);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                if (saved) {
                    // Only a successful save replaces selectedBitmap, so a failure keeps the
                    // earlier preview.
                    selectedBitmap = bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The posted lambda needs an effectively final copy of saved.
            boolean ok = saved;
            resultHandler.post(() -> {
                ActivityHelper.dialog.dismiss();
                AlertDialogBuilder builder = AlertDialogBuilder.create(PictureTextActivity.this);
                if (ok) {
                    binding.imageView.setImageBitmap(selectedBitmap);
                    // Asks the media scanner to index the new file so it appears in galleries.
                    MediaScannerConnection.scanFile(PictureTextActivity.this, new String[]{targetFile.getAbsolutePath()}, null, null);
                    builder.setTitle(R.string.保存成功);
                    builder.setText(getString(R.string.已保存到) + targetFile.getAbsolutePath());
                    builder.setBackgroundColorInt(getResources().getColor(R.color.success));
                } else {
                    builder.setTitle(R.string.温馨提示);
                    builder.setText(R.string.转换失败);
                    builder.setBackgroundColorInt(getResources().getColor(R.color.error));
                }
                builder.show();
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_picture_text);
        // Each listener gets this activity and a fixed code; the handling lives in those listener
        // classes.
        binding.convertButton.setOnClickListener(new DispatchClickListener(this, 13));
        binding.selectButton.setOnClickListener(new ViewActionListener2(this, 11));
        binding.backgroundColorCard.setOnClickListener(new ViewClickDispatcher(this, 13));
        // The text colour comes back through GenericCallback kind 2.
        binding.textColorCard.setOnClickListener(v -> {
            ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(this);
            builder.dialogBuilder.setTitle(getString(R.string.pic_text_color));
            builder.initialColor(textColor);
            builder.setPositiveButton(getString(R.string.确定), new GenericCallback(this, 2));
            builder.dialogBuilder.setNegativeButton(getString(R.string.取消), DialogButtonListener.TEXT_BUTTON);
            // The picker allows typing a colour value but hides the alpha slider.
            builder.colorEditEnabled = true;
            builder.alphaSliderEnabled = false;
            builder.build().show();
        });
        binding.backButton.setOnClickListener(new ViewActionListener(this, 12));
    }

    /** <Documents>/图片加字/<source name>, or null when the folder cannot be made. */
    public File getOutputFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "图片加字");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The output keeps the source file's name, so saving the same picture twice overwrites the
        // earlier output.
        return new File(dir, selectedFile.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, cancelled picks and intents without a URI are ignored.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = ImageFileUtils.getPath(this, data.getData());
        // The preview is decoded with the limits 1024 by 1024.
        Bitmap bitmap = ImageFileUtils.decodeBitmap(path, 1024, 1024);
        // A failed decode leaves the earlier selection and preview as they were.
        if (bitmap == null) {
            return;
        }
        // The draw task decodes selectedFile again; getOutputFile() takes its name.
        selectedFile = new File(path);
        selectedBitmap = bitmap;
        binding.imageView.setImageBitmap(bitmap);
    }
}
