/*
 * Lets the user pick a picture, shows it with the size of its file, and keeps both the file and a
 * decoded bitmap in public fields. The picker is opened through PermissionCallback with
 * REQUEST_CODE, and onActivityResult accepts only results carrying that code. Compressor decodes a
 * file, shrinks it to fit inside a box without ever enlarging it, and writes it out with the
 * chosen format and quality.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.ouhang.zhiqihe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;
import base.BaseActivity;
import bindings.PictureCompressBindingImpl;
import pictools.PickImageCallback;
import pictools.ImageGalleryOpener;
import utils.ImageFileUtils;

/**
 * Compresses a picked picture with the chosen quality.
 */
public class PCCompressActivity extends BaseActivity {
    /**
     * PermissionCallback and onActivityResult both read this one field, so they always agree.
     */
    public static int REQUEST_CODE = 109;
    public PictureCompressBindingImpl binding;
    public Bitmap bitmap;
    public File sourceFile;
    public File compressedFile;
    public ImageGalleryOpener galleryOpener;

    /** Opens the picture picker once reading pictures is allowed. */
    public static class PermissionCallback extends PickImageCallback {
        public PermissionCallback(PCCompressActivity activity) {
            super(activity, REQUEST_CODE);
        }
    }

    /** Scales a picture to fit within maxWidth x maxHeight and writes it in the given format. */
    public static class Compressor {
        public final PCCompressActivity activity;
        public float maxWidth = 720;
        public float maxHeight = 960;
        public int quality = 80;
        public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        public String fileName;
        public String destinationDir;

        /**
         * The second argument is ignored.
         */
        public Compressor(PCCompressActivity activity, Object unused) {
            this.activity = activity;
        }

        /** Writes the compressed picture as destinationDir/fileName and returns that file. */
        public File compress(File source) throws IOException {
            // decodeFile returns null for a missing or non-image file; that case is turned into an
            // IOException.
            Bitmap src = BitmapFactory.decodeFile(source.getAbsolutePath());
            if (src == null) {
                throw new IOException("cannot decode " + source);
            }
            // The smaller of the two ratios makes both sides fit, and the cap at 1 never enlarges.
            // For example, 1440 x 1080 gives min(0.5, 0.889) = 0.5, so 720 x 540, while 600 x 400
            // stays as it is.
            float scale = Math.min(1f, Math.min(maxWidth / src.getWidth(), maxHeight / src.getHeight()));
            // Each side is rounded and kept at least 1. For example, 3000 x 2 at scale 0.24 would
            // otherwise get a height of round(0.48) = 0.
            Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                    Math.max(1, Math.round(src.getHeight() * scale)), true);
            // destinationDir and fileName must be set before calling; a null destinationDir makes
            // the File constructor throw.
            File dir = new File(destinationDir);
            // mkdirs failing is an error only when the directory still does not exist afterwards.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, fileName);
            // try-with-resources closes the stream even if compress throws; an existing file with
            // the same name is overwritten.
            try (FileOutputStream stream = new FileOutputStream(out)) {
                scaled.compress(format, quality, stream);
            }
            return out;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_picture_compress);
        binding.selectButton.setOnClickListener(new DispatchClickListener(this, 6));
        binding.compressButton.setOnClickListener(new ViewClickDispatcher(this, 6));
        binding.backButton.setOnClickListener(new ViewActionListener2(this, 3));
    }

    /** Size in B, KB or MB with two decimals, e.g. "1.50 MB". */
    public String formatFileSize(long size) {
        // The thresholds are powers of 1024: 1023 gives "1023 B", 1536 gives "1.50 KB", and
        // 1572864 gives "1.50 MB".
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            // Locale.US keeps a dot as the decimal mark on every device.
            return String.format(Locale.US, "%.2f KB", size / 1024f);
        }
        return String.format(Locale.US, "%.2f MB", size / (1024f * 1024f));
    }

    /** Shows the picked picture and its size. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, returns without touching the fields.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = ImageFileUtils.getPath(this, data.getData());
            // A uri that cannot be turned into a path leaves the previous picture and size in
            // place.
            if (path != null) {
                sourceFile = new File(path);
                // The preview is decoded within 2048 x 2048, while the size shown comes from the
                // file on disk, not from the bitmap.
                bitmap = ImageFileUtils.decodeBitmap(path, 2048, 2048);
                binding.previewImageView.setImageBitmap(bitmap);
                binding.sizeTextView.setText(String.format("Size : %s", formatFileSize(sourceFile.length())));
            }
        }
    }
}
