/*
 * Wraps an existing view as a SmartRefreshLayout load-more footer; all behaviour comes from
 * SimpleComponent.
 */
package scroll;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

@SuppressLint("ViewConstructor")
public class FooterScrollView extends SimpleComponent implements RefreshFooter {

    public FooterScrollView(View rootView) {
        super(rootView);
    }
}
