/*
 * Builds four label-and-value strings from the Build fields and the resource display metrics, then
 * shows them in a plain ListView made in code, so no layout resource is involved.
 */
package com.base.toolslibrary.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import base.BaseActivity;

/**
 * The device's brand, model, Android version and screen size, in one list.
 */
public class MobileInfoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The metrics come from the current resources, so the width and height are given in
        // pixels, not dp.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String[] rows = {
                "品牌: " + Build.BRAND,
                "型号: " + Build.MODEL,
                "Android 版本: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")",
                "屏幕尺寸: " + metrics.widthPixels + " x " + metrics.heightPixels};
        ListView list = new ListView(this);
        // Each string in rows becomes one row of the stock single-line list item, in array order.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
