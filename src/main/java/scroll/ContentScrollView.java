package scroll;

import android.annotation.SuppressLint;
import android.view.View;

import scrollapi.TopScrollBehavior;

import scrollbase.ScrollBehaviorBase;

@SuppressLint("ViewConstructor")
public class ContentScrollView extends ScrollBehaviorBase implements TopScrollBehavior {
    public ContentScrollView(View rootView) {
        super(rootView);
    }
}
