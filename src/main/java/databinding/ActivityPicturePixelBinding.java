/*
 * Abstract binding for the pixel screen. The constructor looks up each view by id once in the
 * given root and keeps it in a final field. A missing id leaves its field null.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import bindings.SimpleBinding;
import com.ouhang.zhiqihe.R;

/**
 * Views of layout activity_picture_pixel.
 */
public abstract class ActivityPicturePixelBinding extends SimpleBinding {
    public final Toolbar toolbar;
    public final ImageView imageView;
    public final View selectButton;
    public final View convertButton;
    public final ViewGroup contentLayout;
    public final SeekBar seekBar;

    protected ActivityPicturePixelBinding(DataBindingComponent component, View root) {
        // The superclass constructor must run first; the fields are assigned only afterwards.
        super(component, root);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.imageView = root.findViewById(R.id.imageView);
        this.selectButton = root.findViewById(R.id.selectButton);
        this.convertButton = root.findViewById(R.id.convertButton);
        this.contentLayout = root.findViewById(R.id.contentLayout);
        // The seek bar is the one view this binding has beyond the sketch binding.
        this.seekBar = root.findViewById(R.id.seekBar);
    }
}
