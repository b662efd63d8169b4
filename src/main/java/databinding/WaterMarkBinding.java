/*
 * View binding for the watermark screen. inflate builds the layout without a parent, and the
 * private constructor resolves each view by id once into final fields. The activity later uses
 * those fields for its buttons, text input, preview and seek bars. A view missing from the layout
 * leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.ouhang.zhiqihe.R;

/**
 * Views of layout activity_water_mark.
 */
public final class WaterMarkBinding implements ViewBinding {
    private final View root;
    public final View backButton;
    public final View selectButton;
    public final View saveButton;
    public final CardView colorCard;
    public final EditText textInput;
    public final TextInputLayout textInputLayout;
    public final ImageView previewImage;
    public final MaterialButtonToggleGroup lineGroup;
    public final SeekBar shadowRadiusBar;
    public final SeekBar positionBar;
    public final SeekBar textSizeBar;

    /**
     * Private, so inflate is the only way to obtain a binding.
     */
    private WaterMarkBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.backButton);
        selectButton = root.findViewById(R.id.selectButton);
        saveButton = root.findViewById(R.id.saveButton);
        colorCard = root.findViewById(R.id.colorCard);
        textInput = root.findViewById(R.id.textInput);
        textInputLayout = root.findViewById(R.id.textInputLayout);
        previewImage = root.findViewById(R.id.previewImage);
        lineGroup = root.findViewById(R.id.lineGroup);
        shadowRadiusBar = root.findViewById(R.id.shadowRadiusBar);
        positionBar = root.findViewById(R.id.positionBar);
        textSizeBar = root.findViewById(R.id.textSizeBar);
    }

    /** Inflates activity_water_mark without a parent. */
    public static WaterMarkBinding inflate(LayoutInflater inflater) {
        // There is no parent and no attaching; the root is attached later, when the activity
        // passes getRoot to setContentView.
        return new WaterMarkBinding(inflater.inflate(R.layout.activity_water_mark, null, false));
    }

    @NonNull
    @Override
    public View getRoot() {
        // The inflated layout's top view, the one handed to setContentView.
        return root;
    }
}
