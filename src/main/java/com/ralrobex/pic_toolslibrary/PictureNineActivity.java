/*
 * Picks a picture through the system content picker, hands it to a NineGridSplitter, and saves the
 * resulting cells on a background thread. onActivityResult decodes the pick, shows the progress
 * view and starts the split. On success, a lambda on the UI thread passes the result to a
 * MultiTaskCallback built on the splitter and then calls saveCells. saveCells copies cellBitmaps,
 * so that list must be set by then. Split failures hide the progress view through SplitCallback;
 * save failures go to a MultiTaskCallback on the UI thread.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.listeners.DispatchClickListener;
import app.listeners.GenericCallback;
import app.listeners.MultiTaskCallback;
import app.picture.FileAddedCallback;
import app.picture.SliceFileWriter;
import app.picture.SliceSavedNotifier;
import base.BaseActivity;
import common.ActivityHelper;
import pictools.NineGridSplitter;
import utils.ImageFileUtils;

/**
 * Nine-grid maker: cuts a picked picture into 3 x 3 cells and saves them.
 */
public class PictureNineActivity extends BaseActivity {
    public static int REQUEST_CODE = 107;
    public View progressView;
    public View hintView;
    public NineGridSplitter splitter;
    /** Image views of an earlier result, emptied when a new one arrives. */
    public List<ImageView> previousViews = new ArrayList<>();
    /** The nine cells of the current result. */
    public List<Bitmap> cellBitmaps;
    public List<ImageView> cellViews = new ArrayList<>();
    public View resultLayout;
    public TextView resultText;

    /** Hears the splitter's outcome for this screen. */
    public static class SplitCallback implements NineGridSplitter.Listener {
        public final PictureNineActivity activity;

        public SplitCallback(PictureNineActivity activity) {
            this.activity = activity;
        }

        /** The split failed: the progress goes away. */
        public void onFailed() {
            // runOnUiThread lets onFailed be called from any thread while the view change still
            // happens on the UI thread.
            activity.runOnUiThread(() -> activity.progressView.setVisibility(View.GONE));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_nine);
        progressView = findViewById(R.id.progressView);
        hintView = findViewById(R.id.hintView);
        resultLayout = findViewById(R.id.resultLayout);
        resultText = findViewById(R.id.resultText);
        // The ids are added in order, so cellViews index 0 to 8 matches cell1 to cell9.
        int[] ids = {R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7, R.id.cell8, R.id.cell9};
        for (int id : ids) {
            cellViews.add(findViewById(id));
        }
        findViewById(R.id.backButton).setOnClickListener(new DispatchClickListener(this, 11));
        // The hint view starts the system picker for any image type with REQUEST_CODE, without
        // going through a permission callback.
        hintView.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = ImageFileUtils.getPath(this, data.getData());
        Bitmap bitmap = ImageFileUtils.decodeBitmap(path, 1024, 1024);
        if (bitmap == null) {
            return;
        }
        // Only the last extension is removed: "a.b.jpg" gives "a.b", and a name without a dot is
        // kept whole.
        String name = new File(path).getName().replaceFirst("\\.[^.]*$", "");
        progressView.setVisibility(View.VISIBLE);
        // The splitter is kept in the field, replacing any earlier one.
        NineGridSplitter nine = new NineGridSplitter(bitmap, new SplitCallback(this));
        splitter = nine;
        // The cells are shown on the UI thread, then saved.
        nine.split(result -> runOnUiThread(() -> {
            // Both steps run on the UI thread in this order: the result is handled first, then the
            // cells are saved.
            new MultiTaskCallback(nine, 0).onResult(result);
            saveCells(name);
        }), new GenericCallback(nine, 0));
    }

    /** Saves the cells as <name>_<n>.jpg under 噬心工具箱/九宫格 and shows where. */
    public void saveCells(String name) {
        ActivityHelper.showLoading(this);
        // A fixed folder under the external storage root; the file names come from the picked
        // file's base name.
        File dir = new File(Environment.getExternalStorageDirectory(), "噬心工具箱/九宫格");
        ArrayList<File> files = new ArrayList<>();
        // The copy is taken on the UI thread before the worker starts, so later changes to
        // cellBitmaps do not reach the loop.
        List<Bitmap> cells = new ArrayList<>(cellBitmaps);
        new Thread(() -> {
            try {
                // Folders that already exist are kept as they are.
                dir.mkdirs();
                SliceFileWriter writer = new SliceFileWriter(this, dir, name);
                FileAddedCallback added = new FileAddedCallback(this, files);
                // Each cell is written by the writer, and the returned file is added to files, so
                // files follows the order of the cells.
                for (Bitmap cell : cells) {
                    added.accept(writer.apply(cell));
                }
                // The notice runs on the UI thread only after every cell has been written.
                runOnUiThread(() -> new SliceSavedNotifier(this, dir, files).run());
            } catch (Exception e) {
                // Any exception stops the loop; cells already written stay on disk, and the
                // exception is passed to a MultiTaskCallback on the UI thread.
                runOnUiThread(() -> new MultiTaskCallback(this, 3).onResult(e));
            }
        }).start();
    }
}
