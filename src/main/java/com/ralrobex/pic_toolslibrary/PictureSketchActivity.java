/*
 * Lets the user pick a picture and shows it in the image view after running it through a Glide
 * transformation. The permission callback opens the picker with pickIntent under request code 101.
 * onActivityResult then decodes the first chosen picture and hands the Bitmap to Glide, which
 * transforms it and sets the result on imageView. Unlike the pixel screen, no source file or
 * output path is kept.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ouhang.zhiqihe.R;

import databinding.ActivityPictureSketchBinding;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;

import utils.ImageFileUtils;

import statusbar.StatusBarHelper;

public class PictureSketchActivity extends AppCompatActivity {
    public ActivityPictureSketchBinding binding;
    public Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * Holds the untransformed decoded picture; the view shows Glide's transformed copy instead.
     */
    public Bitmap selectedBitmap = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 101 matches the code SketchPermissionListener.onGranted passes. Other requests and
        // cancelled picks are ignored.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            List<String> paths = new ArrayList<>();
            if (intent != null) {
                // Several picks arrive as ClipData and one pick arrives as getData. All paths are
                // collected, but only paths.get(0) is shown.
                if (intent.getClipData() != null) {
                    for (int j = 0; j < intent.getClipData().getItemCount(); j++) {
                        ClipData.Item item = intent.getClipData().getItemAt(j);
                        paths.add(ImageFileUtils.getPath(getApplicationContext(), item.getUri()));
                    }
                } else {
                    paths.add(ImageFileUtils.getPath(getApplicationContext(), intent.getData()));
                }
                TransitionManager.beginDelayedTransition(binding.contentLayout, new AutoTransition());
                binding.imageView.setVisibility(View.VISIBLE);
                selectedBitmap = ImageFileUtils.decodeBitmap(paths.get(0), 1024, 1024);
                // Equivalent to Glide.with(this). The request is tied to this activity's
                // lifecycle, so it is cleared when the activity is destroyed.
                RequestManager requestManager = Glide.get(this).getRequestManagerRetriever().get(this);
                // as(Bitmap.class) and decodeTypeOf keep the request working on a Bitmap. Disk
                // caching is off, so the transformed result is not written to Glide's disk cache.
                // The transformation sits in its own RequestOptions, which apply merges into the
                // request.
                requestManager.as(Bitmap.class)
                        .apply(RequestOptions.decodeTypeOf(Bitmap.class))
                        .load(selectedBitmap)//设置图片
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .apply(new RequestOptions()
                                .transform(new k8.SketchTransformation())//处理图片为素描
                        )
                        .into(binding.imageView);//设置目标视图
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定布局
        LayoutInflater layoutInflater = this.getLayoutInflater();
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_picture_sketch, null, false);
        setContentView(binding.getRoot());
        //设置状态栏
        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.statusBarDarkFont(true);
        statusBar.statusBarColor(R.color.appbarColor);
        statusBar.navigationBarColor(R.color.backgroundColor);
        statusBar.fitsSystemWindows(true);
        statusBar.init();
        //设置ActionBar
        binding.toolbar.setTitle(getString(R.string.图片转素描图));
        setSupportActionBar(binding.toolbar);
        // Non-null only because setSupportActionBar installed the toolbar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new ViewClickDispatcher(this, 12));
        //初始化意图
        pickIntent.setType("image/*");
        // Multi-select makes the result arrive as ClipData, which onActivityResult iterates.
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        binding.selectButton.setOnClickListener(new ViewActionListener(this, 11));
        binding.convertButton.setOnClickListener(new ViewActionListener2(this, 10));
    }

    /** The permission callback of the select button: opens the picker on grant. */
    public static class PickCallback extends SketchPermissionListener {
        /**
         * Passes the activity to SketchPermissionListener, which keeps it for opening the picker
         * and for the denial toast.
         */
        public PickCallback(PictureSketchActivity activity) {
            super(activity);
        }
    }

}
