/*
 * Holds the views of the about screen. Each one is looked up by id once, in the constructor. If an
 * id is missing from the inflated layout, findViewById leaves that field null.
 */
package bindings;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.ouhang.zhiqihe.R;

/**
 * Views of layout activity_about_tool.
 */
public abstract class AboutToolBinding extends SimpleBinding {
    public final View backButton;
    public final TextView titleText;
    public final TextView versionText;
    public final View feedbackButton;

    /**
     * Only fills the fields; tagging the root is left to the concrete subclass.
     */
    protected AboutToolBinding(DataBindingComponent component, View root) {
        super(component, root);
        this.backButton = root.findViewById(R.id.backButton);
        this.titleText = root.findViewById(R.id.titleText);
        this.versionText = root.findViewById(R.id.versionText);
        this.feedbackButton = root.findViewById(R.id.feedbackButton);
    }
}
