/*
 * Holds a title bar's back button and title text, found by id once in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.ouhang.zhiqihe.R;

/**
 * Views of layout title_bar_tool.
 */
public class TitleBarToolBindingImpl extends SimpleBinding {
    public final View backButton;
    public final TextView titleText;

    public TitleBarToolBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        this.backButton = root.findViewById(R.id.backButton);
        this.titleText = root.findViewById(R.id.titleText);
        // Stores this binding on the root view after both lookups.
        setRootTag(root);
    }
}
