/*
 * Wraps an existing view as a SmartRefreshLayout refresh header; all behaviour comes from
 * SimpleComponent.
 */
package scroll;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

@SuppressLint("ViewConstructor")
public class ContentScrollView extends SimpleComponent implements RefreshHeader {
    public ContentScrollView(View rootView) {
        super(rootView);
    }
}
