/*
 * Holds the low-poly screen's four buttons and its image view, all found by id once when the
 * binding is built.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import com.ouhang.zhiqihe.R;

/**
 * Views of layout activity_picture_lowpoly.
 */
public class PictureLowpolyBindingImpl extends SimpleBinding {
    public final View backButton;
    public final View selectButton;
    public final View convertButton;
    public final View saveButton;
    public final ImageView imageView;

    public PictureLowpolyBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        this.backButton = root.findViewById(R.id.backButton);
        this.selectButton = root.findViewById(R.id.selectButton);
        this.convertButton = root.findViewById(R.id.convertButton);
        this.saveButton = root.findViewById(R.id.saveButton);
        this.imageView = root.findViewById(R.id.imageView);
        // Stores this binding on the root view once the fields are set, so the view leads back to
        // it.
        setRootTag(root);
    }
}
