package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ouhang.zhiqihe.R;

import java.util.ArrayList;
import java.util.List;

import app.listeners.DispatchClickListener;
import base.BaseActivity;
import pictools.NineGridSplitter;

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
        int[] ids = {R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7, R.id.cell8, R.id.cell9};
        for (int id : ids) {
            cellViews.add(findViewById(id));
        }
        findViewById(R.id.backButton).setOnClickListener(new DispatchClickListener(this, 11));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // completed with the picture editors screens
    }
}
