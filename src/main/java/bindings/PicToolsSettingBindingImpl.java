/*
 * Holds the settings screen's buttons and its notice switch, each found by id once in the
 * constructor and kept for the screen to wire.
 */
package bindings;

import android.view.View;
import android.widget.CompoundButton;
import androidx.databinding.DataBindingComponent;
import com.ouhang.zhiqihe.R;

/**
 * Views of layout activity_pic_tools_setting.
 */
public class PicToolsSettingBindingImpl extends SimpleBinding {
    public final View backButton;
    public final View privacyButton;
    public final View agreementButton;
    public final View feedbackButton;
    public final View aboutButton;
    /**
     * findViewById casts to the field's type, so the view with this id must be a CompoundButton or
     * construction throws ClassCastException.
     */
    public final CompoundButton noticeSwitch;

    public PicToolsSettingBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        this.backButton = root.findViewById(R.id.backButton);
        this.privacyButton = root.findViewById(R.id.privacyButton);
        this.agreementButton = root.findViewById(R.id.agreementButton);
        this.feedbackButton = root.findViewById(R.id.feedbackButton);
        this.aboutButton = root.findViewById(R.id.aboutButton);
        this.noticeSwitch = root.findViewById(R.id.noticeSwitch);
        // Stores this binding on the root view once every field is set.
        setRootTag(root);
    }
}
