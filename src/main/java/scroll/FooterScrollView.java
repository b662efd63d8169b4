package scroll;

import android.annotation.SuppressLint;
import android.view.View;

import scrollapi.BottomScrollBehavior;

import scrollbase.ScrollBehaviorBase;

@SuppressLint("ViewConstructor")
public class FooterScrollView extends ScrollBehaviorBase implements BottomScrollBehavior {

    public FooterScrollView(View rootView) {
        super(rootView);
    }
}
