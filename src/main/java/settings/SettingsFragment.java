/*
 * Builds the settings screen from its layout and gives each of its three buttons a click listener
 * created with this fragment and its own integer code; what a click does is left to those listener
 * classes.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ouhang.zhiqihe.R;

import app.listeners.DispatchClickListener;
import app.listeners.ViewActionListener2;
import app.listeners.ViewClickDispatcher;

/**
 * The settings list: privacy policy, user agreement and about.
 */
public class SettingsFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.fragment_pic_settings, container, false);
        root.findViewById(R.id.privacyButton).setOnClickListener(new DispatchClickListener(this, 17));
        root.findViewById(R.id.agreementButton).setOnClickListener(new ViewActionListener2(this, 16));
        root.findViewById(R.id.aboutButton).setOnClickListener(new ViewClickDispatcher(this, 18));
        return root;
    }
}
