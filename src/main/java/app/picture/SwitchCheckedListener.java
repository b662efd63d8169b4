/*
 * Checked-change handler with two roles chosen by kind: for kind 0 it saves a settings switch
 * state, otherwise it forwards a Chip's change to the chip's own listeners. The forwarding reads
 * the Chip's private listener fields by reflection on each change, so a renamed field makes that
 * listener silently skipped.
 */
package app.picture;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.ralrobex.pic_toolslibrary.PicToolsSettingActivity;
import com.google.android.material.chip.Chip;

import com.google.android.material.internal.MaterialCheckable;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final Object owner;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		switch (this.kind) {
			case 0:
				PicToolsSettingActivity settingsActivity = (PicToolsSettingActivity) this.owner;
				// Saves under the first entry of properties and confirms with a toast.
				settingsActivity.preference.setValue(PicToolsSettingActivity.properties[0], Boolean.valueOf(isChecked));
				Toast.makeText(settingsActivity, "修改成功", Toast.LENGTH_SHORT).show();
				return;
			default:
				Chip chip = (Chip) this.owner;
				// The internal listener gets the chip first, then the public one gets the button that changed; each is
				// skipped when null.
				MaterialCheckable.OnCheckedChangeListener<Chip> onCheckedListener = chipField(chip, "onCheckedChangeListenerInternal");
				if (onCheckedListener != null) {
					onCheckedListener.onCheckedChanged(chip, isChecked);
				}
				CompoundButton.OnCheckedChangeListener listener = chipField(chip, "onCheckedChangeListener");
				if (listener != null) {
					listener.onCheckedChanged(compoundButton, isChecked);
					return;
				}
				return;
		}
	}

	/**
	 * owner must be a PicToolsSettingActivity for kind 0 and a Chip for any other kind.
	 */
	public SwitchCheckedListener(Object obj, int kind) {
		this.kind = kind;
		this.owner = obj;
	}

	/** Reads one of Chip's private listener fields (the library keeps them private). */
	@SuppressWarnings("unchecked")
	private static <T> T chipField(Chip chip, String name) {
		try {
			// getDeclaredField looks only at fields declared on Chip itself, not inherited ones; a
			// missing name becomes null through the catch.
			java.lang.reflect.Field field = Chip.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(chip);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
