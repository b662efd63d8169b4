/*
 * Shows the about screen. It inflates its layout through data binding, installs the binding's root
 * as the content view and fills the title and version text views. The back and feedback buttons
 * get shared listener classes, each given this activity and the code 2.
 */
package com.ralrobex.pic_toolslibrary;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.ouhang.zhiqihe.R;

import base.BaseActivity;
import bindings.AboutToolBinding;
import app.listeners.ViewActionListener2;
import app.listeners.ViewActionListener;

public final class AboutToolActivity extends BaseActivity {
    public AboutToolBinding binding;
    public int counter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent and attachToRoot false, inflate returns an unattached root view,
        // which setContentView then installs; the binding keeps typed references to its child
        // views.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_about_tool, null, false);
        setContentView(binding.getRoot());

        binding.backButton.setOnClickListener(new ViewActionListener(this, 2));

        binding.titleText.setText("关于我们");
        binding.versionText.setText("V1.0.0");

        binding.feedbackButton.setOnClickListener(new ViewActionListener2(this, 2));
    }
}
