/*
 * Concrete about-screen binding; it only tags the root after the parent has found the views.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_about_tool (root tag "layout/activity_about_tool_0").
 */
public class AboutToolBindingImpl extends AboutToolBinding {
    public AboutToolBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
