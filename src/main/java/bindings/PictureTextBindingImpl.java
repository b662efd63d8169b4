/*
 * Holds the text-picture screen's views: three buttons, two colour cards, the text input and its
 * layout, a seek bar and the image view. All are found by id once in the constructor.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputLayout;
import com.ouhang.zhiqihe.R;

/**
 * Views of layout activity_picture_text.
 */
public class PictureTextBindingImpl extends SimpleBinding {
    public final View backButton;
    public final View selectButton;
    public final View convertButton;
    /**
     * The colour cards are typed as CardView, so a view of another type under these ids makes
     * construction throw ClassCastException.
     */
    public final CardView backgroundColorCard;
    public final EditText textInput;
    public final TextInputLayout textInputLayout;
    public final SeekBar seekBar;
    public final CardView textColorCard;
    public final ImageView imageView;

    public PictureTextBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        this.backButton = root.findViewById(R.id.backButton);
        this.selectButton = root.findViewById(R.id.selectButton);
        this.convertButton = root.findViewById(R.id.convertButton);
        this.backgroundColorCard = root.findViewById(R.id.backgroundColorCard);
        // The input field and its TextInputLayout are kept as separate fields, each found by its
        // own id.
        this.textInput = root.findViewById(R.id.textInput);
        this.textInputLayout = root.findViewById(R.id.textInputLayout);
        this.seekBar = root.findViewById(R.id.seekBar);
        this.textColorCard = root.findViewById(R.id.textColorCard);
        this.imageView = root.findViewById(R.id.imageView);
        // Stores this binding on the root view last, after every lookup.
        setRootTag(root);
    }
}
