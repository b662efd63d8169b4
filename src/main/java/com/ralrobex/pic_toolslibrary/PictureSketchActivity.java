package com.ralrobex.pic_toolslibrary;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;
import com.ouhang.zhiqihe.R;

import databinding.ActivityPictureSketchBinding;

import g3.g_2;

import i1.m_2;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;

import utils.ImageFileUtils;

/**
 * Lets the user pick images and shows the first one with a sketch transformation, applied while
 * the image is loaded into imageView. Nothing is written to disk here.
 */
public class PictureSketchActivity extends e.e_2 {
    public static final int initialMode = 0;
    public ActivityPictureSketchBinding binding;
    public Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
    public Bitmap selectedBitmap = null;

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // 101 is the request code passed by SketchPermissionListener when it opens the picker.
        if (i == 101 && i1 == RESULT_OK) {
            List<String> paths = new ArrayList<>();
            if (intent != null) {
                // A multi-item result arrives in ClipData. A single pick usually comes only
                // through getData().
                if (intent.getClipData() != null) {
                    for (int j = 0; j < intent.getClipData().getItemCount(); j++) {
                        ClipData.Item item = intent.getClipData().getItemAt(j);
                        paths.add(ImageFileUtils.getPath(getApplicationContext(), item.getUri()));
                    }
                } else {
                    paths.add(ImageFileUtils.getPath(getApplicationContext(), intent.getData()));
                }
                m_2.a(binding.contentLayout, new i1.a_2());
                binding.imageView.setVisibility(View.VISIBLE);
                // Only the first picked path is used. It is decoded within a 1024x1024 bound.
                selectedBitmap = ImageFileUtils.decodeBitmap(paths.get(0), 1024, 1024);
                // The request loads selectedBitmap rather than the file, so the sketch is made
                // from the bounded preview, not the full-resolution image.
                k_2 requestManager = b_2.a(this).e.c(this);
                new com.bumptech.glide.j_2<>(requestManager.a, requestManager, Bitmap.class, requestManager.b)
                        .a(k_2.k)
                        .A(selectedBitmap)//设置图片
                        .a(g_2.t(r2.k_2.a))
                        .a((g_2) new g_2()
                                .r(new k8.a_2(), true)//处理图片为素描
                        )
                        .z(binding.imageView);//设置目标视图
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定布局
        LayoutInflater layoutInflater = this.getLayoutInflater();
        binding = (ActivityPictureSketchBinding) ViewDataBinding.a0(layoutInflater, R.layout.activity_picture_sketch, null, false, null);
        setContentView(binding.V);
        //设置状态栏
        h6.f_2 statusBar = h6.f_2.p(this);
        statusBar.e(true);
        statusBar.n(R.color.appbarColor);
        statusBar.j(R.color.backgroundColor);
        statusBar.b(true);
        statusBar.h();
        //设置ActionBar
        binding.toolbar.setTitle(getString(R.string.图片转素描图));
        w(binding.toolbar);
        t().m(true);
        t().n(true);
        binding.toolbar.setNavigationOnClickListener(new ViewClickDispatcher(this, 12));
        //初始化意图
        pickIntent.setType("image/*");
        // Multiple selection is allowed, but onActivityResult keeps only the first image.
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        binding.selectButton.setOnClickListener(new ViewActionListener(this, 11));
        binding.convertButton.setOnClickListener(new ViewActionListener2(this, 10));
    }

}
