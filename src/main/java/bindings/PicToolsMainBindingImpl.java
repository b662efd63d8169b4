/*
 * Holds the six buttons of the picture tools' main screen, found by id once when the binding is
 * built.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import com.ouhang.zhiqihe.R;

/**
 * Views of layout activity_pic_tools_main.
 */
public class PicToolsMainBindingImpl extends SimpleBinding {
    public final View scanButton;
    public final View compressButton;
    public final View settingButton;
    public final View colorButton;
    public final View displayButton;
    public final View waterMarkButton;

    public PicToolsMainBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        this.scanButton = root.findViewById(R.id.scanButton);
        this.compressButton = root.findViewById(R.id.compressButton);
        this.settingButton = root.findViewById(R.id.settingButton);
        this.colorButton = root.findViewById(R.id.colorButton);
        this.displayButton = root.findViewById(R.id.displayButton);
        this.waterMarkButton = root.findViewById(R.id.waterMarkButton);
        // Done after the lookups; setRootTag stores this binding on the root view, where the data
        // binding library looks for it.
        setRootTag(root);
    }
}
