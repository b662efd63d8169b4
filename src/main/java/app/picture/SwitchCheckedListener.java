package app.picture;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.ralrobex.pic_toolslibrary.PicToolsSettingActivity;
import com.google.android.material.chip.Chip;

import app.checkable.CheckedStateListener;
import app.reflect.KotlinPropertyRef;
import app.runtime.KotlinIntrinsics;

/**
 * Kind 0 needs an owner of type PicToolsSettingActivity, and any other kind a Chip; the wrong type
 * throws ClassCastException.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final Object owner;

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		switch (this.kind) {
			case 0:
				PicToolsSettingActivity picToolsSettingActivity = (PicToolsSettingActivity) this.owner;
				KotlinPropertyRef<Object>[] properties = PicToolsSettingActivity.properties;
				KotlinIntrinsics.checkNotNullParameter(picToolsSettingActivity, "this$0");
				// Stores the new checked state in the first preference property, then confirms
				// with a short toast.
				picToolsSettingActivity.preference.setValue(PicToolsSettingActivity.properties[0], Boolean.valueOf(z));
				Toast.makeText(picToolsSettingActivity, "修改成功", 0).show();
				return;
			default:
				Chip chip = (Chip) this.owner;
				// chip.j gets the chip first, then chip.i gets the button that changed; each is
				// skipped when null.
				CheckedStateListener<Chip> onCheckedListener = chip.j;
				if (onCheckedListener != null) {
					onCheckedListener.onCheckedChanged(chip, z);
				}
				CompoundButton.OnCheckedChangeListener listener = chip.i;
				if (listener != null) {
					listener.onCheckedChanged(compoundButton, z);
					return;
				}
				return;
		}
	}

	public SwitchCheckedListener(Object obj, int kind) {
		this.kind = kind;
		this.owner = obj;
	}
}
