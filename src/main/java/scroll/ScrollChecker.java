/*
 * Decides whether a view can still scroll, using SmartUtil's load-more and refresh tests. When
 * nextChecker is set, both queries go entirely to it, and this checker's lastPoint and enabled are
 * ignored.
 */
package scroll;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ScrollChecker {
    public PointF lastPoint;
    public boolean enabled = true;
    public ScrollChecker nextChecker;

    public boolean canScrollUp(View target) {
        if (nextChecker != null) {
            return nextChecker.canScrollUp(target);
        }
        return SmartUtil.canLoadMore(target, lastPoint, enabled);
    }

    public boolean canScrollDown(View target) {
        if (nextChecker != null) {
            return nextChecker.canScrollDown(target);
        }
        return SmartUtil.canRefresh(target, lastPoint);
    }
}
