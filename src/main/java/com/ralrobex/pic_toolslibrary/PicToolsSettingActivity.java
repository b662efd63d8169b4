/*
 * Shows the settings layout, wires its buttons to listeners built from this activity and an int,
 * and sets the notice switch from a stored boolean. The stored value is read through AppPrefs with
 * the key "pic_save_notice" and the default true, using the property described in properties.
 * AppPrefs.preferences is static; onCreate sets it to this package's private preferences only when
 * it is still null, and it does so before the value is read.
 */
package com.ralrobex.pic_toolslibrary;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.ouhang.zhiqihe.R;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener;
import app.listeners.ViewClickDispatcher;
import app.picture.SettingsClickListener;
import app.picture.SwitchCheckedListener;
import base.BaseActivity;
import bindings.PicToolsSettingBindingImpl;
import storage.AppPrefs;

/**
 * Picture-tools settings: the save-notice switch, privacy policy, user agreement, feedback and
 * about.
 */
public class PicToolsSettingActivity extends BaseActivity {
    /** The screen's preference properties; [0] is the switch's. */
    @SuppressWarnings("unchecked")
    public static KProperty<Object>[] properties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(PicToolsSettingActivity.class, "saveNotice", "getSaveNotice()Z", 0))
    };
    /** The switch's stored value. */
    public AppPrefs preference = new AppPrefs("pic_save_notice", Boolean.TRUE);
    public PicToolsSettingBindingImpl binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static is set only when it is null, so a value set elsewhere is kept; either way it
        // is set before getValue is called below.
        if (AppPrefs.preferences == null) {
            AppPrefs.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pic_tools_setting);
        binding.backButton.setOnClickListener(new ViewActionListener(this, 5));
        binding.privacyButton.setOnClickListener(new DispatchClickListener(this, 7));
        binding.agreementButton.setOnClickListener(new SettingsClickListener(this, 0));
        binding.feedbackButton.setOnClickListener(new SettingsClickListener(this, 1));
        binding.aboutButton.setOnClickListener(new ViewClickDispatcher(this, 7));
        // The checked state is set before the change listener is attached, so loading the stored
        // value does not trigger the listener; the cast assumes the stored value is a Boolean.
        binding.noticeSwitch.setChecked((Boolean) preference.getValue(this, properties[0]));
        binding.noticeSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, 0));
    }
}
