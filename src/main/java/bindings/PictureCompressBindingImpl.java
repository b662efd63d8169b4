/*
 * Holds the compress screen's three buttons, quality seek bar, preview image and size text, found
 * by id once in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.ouhang.zhiqihe.R;

/**
 * Views of layout activity_picture_compress.
 */
public class PictureCompressBindingImpl extends SimpleBinding {
    public final View backButton;
    public final View selectButton;
    public final View compressButton;
    /**
     * The typed fields are cast on assignment; a view of another type under one of these ids makes
     * construction throw ClassCastException.
     */
    public final SeekBar qualitySeekBar;
    public final ImageView previewImageView;
    public final TextView sizeTextView;

    public PictureCompressBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        this.backButton = root.findViewById(R.id.backButton);
        this.selectButton = root.findViewById(R.id.selectButton);
        this.compressButton = root.findViewById(R.id.compressButton);
        this.qualitySeekBar = root.findViewById(R.id.qualitySeekBar);
        this.previewImageView = root.findViewById(R.id.previewImageView);
        this.sizeTextView = root.findViewById(R.id.sizeTextView);
        // Stores this binding on the root view after the lookups.
        setRootTag(root);
    }
}
