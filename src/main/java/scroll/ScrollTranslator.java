/*
 * Drives a scrollable view for a pull-to-refresh layout. prepareScroll registers this object as an
 * animator listener, onAnimationUpdate turns animated values into scroll steps, and
 * canScrollUp/Down answer through a ScrollChecker on the anchor view. findTargetAt finds the view
 * under a touch point, and applyTranslation shifts content, header and footer by a pull distance.
 */
package scroll;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import scrollapi.ScrollTarget;

import scrolllistener.NestedScrollListener;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import androidx.core.view.NestedScrollingChild;

public class ScrollTranslator implements ScrollTarget, NestedScrollListener, ValueAnimator.AnimatorUpdateListener {

    public View scrollTarget;
    public View rootView;

    public View headerView;
    public View footerView;

    public View anchorView;

    /**
     * Holds the animated value from the previous frame; prepareScroll seeds it with dy, so the
     * first frame scrolls only by the change.
     */
    public int lastOffset = 0;

    public boolean downEnabled = true;
    public boolean upEnabled = true;

    public ScrollChecker checker = new ScrollChecker();

    public ScrollTranslator(View target) {
        scrollTarget = target;
        rootView = target;
        anchorView = target;
    }

    /**
     * Returns this object as the listener only when the target can still move the needed way. A
     * negative dy needs room to scroll the content down and a positive dy room to scroll up;
     * otherwise, or when dy is zero or there is no target, it returns null.
     */
    public ValueAnimator.AnimatorUpdateListener prepareScroll(int dy) {
        if (scrollTarget == null || dy == 0) {
            return null;
        }

        if (dy < 0) {
            if (scrollTarget.canScrollVertically(1)) {
                lastOffset = dy;
                return this;
            }
        }

        if (dy > 0) {
            if (scrollTarget.canScrollVertically(-1)) {
                lastOffset = dy;
                return this;
            }
        }

        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        try {
            // Scrolls by the change since the last frame, scaled by scaleY. For example,
            // lastOffset -120 and a value of -80 give a delta of 40 at scale 1.
            final float delta = (value - lastOffset) * scrollTarget.getScaleY();
            if (scrollTarget instanceof AbsListView) {
                ((AbsListView) scrollTarget).scrollListBy((int) delta);
            } else {
                scrollTarget.scrollBy(0, (int) delta);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Updated even when scrolling threw, so the next frame does not replay the same delta.
        lastOffset = value;
    }


    @Override
    public boolean canScrollUp() {
        return upEnabled && checker.canScrollUp(anchorView);
    }

    @Override
    public boolean canScrollDown() {
        return downEnabled && checker.canScrollDown(anchorView);
    }

    /**
     * Walks children from last to first, so the topmost drawn child containing the point wins. It
     * descends into nested-scrolling or non-scrollable children, moving the point into child
     * coordinates and restoring it afterwards. A miss, or a non-scrollable leaf that is not a
     * group, resolves to the passed-in target.
     */
    public View findTargetAt(View view, PointF localPoint, View target) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            PointF childPoint = new PointF();
            for (int i = childCount; i > 0; i--) {
                View child = viewGroup.getChildAt(i - 1);
                if (SmartUtil.isTransformedTouchPointInView(viewGroup, child, localPoint.x, localPoint.y, childPoint)) {
                    if (child instanceof NestedScrollingChild || !SmartUtil.isScrollableView(child)) {
                        localPoint.offset(childPoint.x, childPoint.y);
                        child = findTargetAt(child, localPoint, target);
                        localPoint.offset(-childPoint.x, -childPoint.y);
                    }
                    return child;
                }
            }
        }
        return target;
    }

    /**
     * The view found by sId moves for a positive pull and the one found by eId for a negative
     * pull, and each is reset to 0 when the pull turns the other way. If either moved, the root
     * stays at 0; otherwise the root itself moves. The header gets only positive values and the
     * footer only negative ones: a pull of 150 puts the header at 150 and the footer at 0.
     */
    public void applyTranslation(int translation, int sId, int eId) {
        boolean hasScaleView = false;
        if (sId != View.NO_ID) {
            final View view = rootView.findViewById(sId);
            if (view != null) {
                if (translation > 0) {
                    view.setTranslationY(translation);
                    hasScaleView = true;
                } else if (view.getTranslationY() > 0) {
                    view.setTranslationY(0);
                }
            }
        }

        if (eId != View.NO_ID) {
            final View view = rootView.findViewById(eId);
            if (view != null) {
                if (translation < 0) {
                    view.setTranslationY(translation);
                    hasScaleView = true;
                } else if (view.getTranslationY() < 0) {
                    view.setTranslationY(0);
                }
            }
        }

        if (!hasScaleView) {
            rootView.setTranslationY(translation);
        } else {
            rootView.setTranslationY(0);
        }

        if (headerView != null) {
            headerView.setTranslationY(Math.max(0, translation));
        }
        if (footerView != null) {
            footerView.setTranslationY(Math.min(0, translation));
        }
    }
}
