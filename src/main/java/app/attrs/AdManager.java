package app.attrs;

import com.ouhang.zhiqihe.R;

/**
 * Styleable attribute sets read by the app's own views.
 */
public final class AdManager {
    /**
     * LoadingDotsView: index 0 srlAnimatingColor, 1 srlDotsSpinnerStyle, 2 srlNormalColor.
     */
    public static final int[] styleAttrs = R.styleable.LoadingDotsView;
}
