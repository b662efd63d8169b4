/*
 * Lets the user pick a picture, previews it, and pixelates the full-size file on a worker thread
 * whose result comes back to the main thread through a Handler. The permission callback opens the
 * system picker with pickIntent under request code 101. onActivityResult keeps the first chosen
 * file in selectedFile and shows a preview. PixelizeTask decodes, pixelates and writes PNG bytes,
 * then posts the bytes, or null on failure, as message 1 to the Handler it was given. handler
 * turns that message into a success or failure dialog. getOutputFile derives the save path from
 * selectedFile, so a picture must be chosen first.
 */
package com.ralrobex.pic_toolslibrary;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.ouhang.zhiqihe.R;

import databinding.ActivityPicturePixelBinding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import alert.AlertDialogBuilder;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;

import common.ActivityHelper;
import common.PermissionManager;
import utils.ImageFileUtils;
import pictools.ImageGalleryOpener;
import utils.PixelateUtils;

import statusbar.StatusBarHelper;

public class PicturePixelActivity extends AppCompatActivity {
    /**
     * Set from the first picked path in onActivityResult. getOutputFile reads its name, so it
     * stays null until a picture is chosen.
     */
    public File selectedFile;
    public Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * A preview copy decoded with the 1024 by 1024 arguments; PixelizeTask decodes its own source
     * file again instead of using this.
     */
    public Bitmap selectedBitmap = null;
    //保存目录
    public String saveDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
    public ActivityPicturePixelBinding binding;
    /**
     * Created on the first successful result and reused after that.
     */
    public ImageGalleryOpener mediaScanner;

    /**
     * The no-argument constructor binds to the Looper of the thread that builds the activity,
     * which is the main thread. handleMessage therefore runs there and may touch views even though
     * PixelizeTask sends from its own thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 is what PixelizeTask passes to obtainMessage. obj is null when decoding,
            // pixelating or writing failed.
            if (msg.what == 1) {
                byte[] data = (byte[]) msg.obj;
                if (data == null) {
                    AlertDialogBuilder builder = AlertDialogBuilder.create(PicturePixelActivity.this);
                    builder.setTitle(R.string.温馨提示);
                    builder.setText(R.string.转换失败);
                    builder.setBackgroundColorInt(getResources().getColor(R.color.error));
                    builder.show();
                    ActivityHelper.dialog.dismiss();
                } else {
                    // These bytes are the same PNG data that was written to the output file, so
                    // the view shows exactly what was saved.
                    binding.imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                    AlertDialogBuilder builder = AlertDialogBuilder.create(PicturePixelActivity.this);
                    builder.setTitle(R.string.转换成功);
                    // The path is not carried in the message; it is recomputed from selectedFile's
                    // name, so it names whatever file getOutputFile gives now.
                    builder.setText(getString(R.string.已保存到) + getOutputFile().getAbsolutePath());
                    builder.setBackgroundColorInt(getResources().getColor(R.color.success));
                    builder.show();
                    ActivityHelper.dialog.dismiss();

                    if (mediaScanner == null) {
                        mediaScanner = new ImageGalleryOpener(PicturePixelActivity.this);
                    }
                    // Hands the saved path with an image MIME type to the opener, after the
                    // success dialog is shown.
                    mediaScanner.open(getOutputFile().getAbsolutePath(), "image/*");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定布局
        LayoutInflater layoutInflater = this.getLayoutInflater();
        // Inflated with no parent and not attached, then installed as the whole content view on
        // the next line.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_picture_pixel, null, false);
        setContentView(binding.getRoot());
        //设置状态栏
        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.statusBarDarkFont(true);
        statusBar.statusBarColor(R.color.appbarColor);
        statusBar.navigationBarColor(R.color.backgroundColor);
        statusBar.fitsSystemWindows(true);
        statusBar.init();
        //设置ActionBar
        binding.toolbar.setTitle(getString(R.string.图片像素化));
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new ViewActionListener(this, 10));
        //初始化意图
        pickIntent.setType("image/*");
        // Allowing several picks means the result can arrive as ClipData rather than a single data
        // Uri, and onActivityResult handles both forms.
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        binding.selectButton.setOnClickListener(new ViewActionListener2(this, 9));
        binding.convertButton.setOnClickListener(new DispatchClickListener(this, 12));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the code the permission callback passes to startActivityForResult. A cancelled
        // pick or any other request is ignored.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            List<String> paths = new ArrayList<>();
            if (data != null) {
                // Multi-select results carry ClipData, while a single pick carries only getData.
                // For example, three chosen images give paths three entries, but only the first is
                // used below.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        ClipData.Item item = data.getClipData().getItemAt(i);
                        paths.add(ImageFileUtils.getPath(getApplicationContext(), item.getUri()));
                    }
                } else {
                    paths.add(ImageFileUtils.getPath(getApplicationContext(), data.getData()));
                }
                // Animates the layout change caused by making the image view visible.
                TransitionManager.beginDelayedTransition(binding.contentLayout, new AutoTransition());
                binding.imageView.setVisibility(View.VISIBLE);
                // selectedFile later gives getOutputFile its name; selectedBitmap only feeds the
                // on-screen preview.
                selectedFile = new File(paths.get(0));
                selectedBitmap = ImageFileUtils.decodeBitmap(paths.get(0), 1024, 1024);
                binding.imageView.setImageBitmap(selectedBitmap);
            }
        }
    }

    /**
     * Runs the pixelation off the main thread. Its result reaches the UI only through
     * resultHandler and never by touching views directly.
     */
    public class PixelizeTask extends Thread {
        public Handler resultHandler;
        public int quality;
        public File sourceFile;
        public File targetFile;
        public int filterMode = 0;

        public PixelizeTask(Handler resultHandler, File sourceFile, File targetFile, int quality) {
            this.resultHandler = resultHandler;
            this.sourceFile = sourceFile;
            this.targetFile = targetFile;
            this.quality = quality;
            // Overrides the field default of 0, so run takes the pixelate branch rather than
            // pixelateArea unless filterMode is changed before start.
            this.filterMode = 1;
        }

        @Override
        public void run() {
            File in = this.sourceFile;
            File out = this.targetFile;
            int quality = this.quality;
            FileOutputStream fileOS = null;
            ByteArrayOutputStream baos = null;
            byte[] data = null;
            try {
                // Decodes with no size arguments, unlike the preview, so a very large picture can
                // raise OutOfMemoryError; the catch below covers that error.
                Bitmap src = BitmapFactory.decodeFile(in.getAbsolutePath());
                Bitmap dst = null;
                // quality is handed to the pixelation call, not to the compression step.
                if (this.filterMode == 0) {
                    dst = PixelateUtils.pixelateArea(src, 0, null, quality);
                } else {
                    dst = PixelateUtils.pixelate(src, quality);
                }
                fileOS = new FileOutputStream(out);
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the 100 has no effect. The bytes go to memory first so the
                // same array can be written to disk and also sent to the handler.
                dst.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                fileOS.write(bytes, 0, bytes.length);
                fileOS.flush();
                // Set only after the write and flush succeed. A picture that does not decode, or
                // any exception or out-of-memory error, leaves data null, and the handler then
                // shows the failure dialog.
                data = bytes;
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed on every path. The message is sent after this block, so
                // the handler hears back on success and on any Exception or OutOfMemoryError, but
                // any other Error thrown in run skips it.
                try {
                    if (fileOS != null) {
                        fileOS.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 发送转换结果
            this.resultHandler.sendMessage(this.resultHandler.obtainMessage(1, data));
        }
    }

    /** The permission callback of the select button: opens the picker on grant. */
    public static class PixelPermissionListener extends com.ralrobex.pic_toolslibrary.PixelPermissionListener {
        /**
         * Hands the activity to the top-level listener. The fully qualified superclass name is
         * needed because this nested class has the same simple name.
         */
        public PixelPermissionListener(PicturePixelActivity activity) {
            super(activity);
        }
    }

    /**
     * Builds Documents/<app name>/图片像素化/<picked file name>. For a picked /sdcard/DCIM/cat.jpg it
     * returns that folder plus cat.jpg. It returns null only when the folder is missing and mkdirs
     * fails.
     */
    public final File getOutputFile() {
        File outdir = new File(this.saveDirectory + File.separator + getString(R.string.app_name) + File.separator + "图片像素化");
        // The exists check comes first because mkdirs returns false for a folder that already
        // exists, and without the check that case would yield null.
        if (!outdir.exists()) {
            if (!outdir.mkdirs()) {
                return null;
            }
        }
        // Reads selectedFile, so this must run after onActivityResult has set it.
        String filename = this.selectedFile.getName();
        return new File(outdir, filename);
    }

}
