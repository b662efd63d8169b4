/*
 * Inflates the home layout through data binding and gives each tool button its own listener, built
 * from this activity and an int. The same int appears with different listener classes, so each
 * pairing has to be read as class plus number. The only result handled here is the QR scanner's:
 * every activity result goes through the scanner library's parser, and scanned text is shown in a
 * dialog.
 */
package com.ralrobex.pic_toolslibrary;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.ouhang.zhiqihe.R;

import app.listeners.ViewActionListener;
import app.listeners.ViewActionListener2;
import app.picture.MainActionClickListener;
import app.picture.MainNavClickListener;
import base.BaseActivity;
import bindings.PicToolsMainBindingImpl;

/**
 * Picture-tools home: QR scan, compression, solid-colour picture, watermark, display settings and
 * the settings screen.
 */
public class PicToolsMainActivity extends BaseActivity {
    public PicToolsMainBindingImpl binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding sets the content view and also gives typed access to the buttons used
        // below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pic_tools_main);
        binding.scanButton.setOnClickListener(new MainActionClickListener(this, 0));
        binding.compressButton.setOnClickListener(new MainActionClickListener(this, 1));
        binding.settingButton.setOnClickListener(new MainNavClickListener(this, 0));
        binding.colorButton.setOnClickListener(new MainNavClickListener(this, 1));
        binding.displayButton.setOnClickListener(new ViewActionListener(this, 4));
        binding.waterMarkButton.setOnClickListener(new ViewActionListener2(this, 5));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner's answer, as the library returns it: null for other requests, no contents
        // when the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // The dialog shows the raw scanned text; its positive button only dismisses, because its
        // listener is null.
        if (result != null && result.getContents() != null) {
            new AlertDialog.Builder(this).setTitle(R.string.pic_scan).setMessage(result.getContents())
                    .setPositiveButton(R.string.确定, null).show();
        }
    }
}
