/*
 * Concrete sketch-screen binding: the parent class does the building, and this one only tags the
 * root with the binding.
 */
package bindings;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import databinding.ActivityPictureSketchBinding;

/**
 * Binding of layout activity_picture_sketch (root tag "layout/activity_picture_sketch_0").
 */
public class PictureSketchBindingImpl extends ActivityPictureSketchBinding {
    public PictureSketchBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        setRootTag(root);
    }
}
