/*
 * Concrete pixel-screen binding: the parent class does the building, and this one only tags the
 * root with the binding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import databinding.ActivityPicturePixelBinding;

/**
 * Binding of layout activity_picture_pixel (root tag "layout/activity_picture_pixel_0").
 */
public class PicturePixelBindingImpl extends ActivityPicturePixelBinding {
    public PicturePixelBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
