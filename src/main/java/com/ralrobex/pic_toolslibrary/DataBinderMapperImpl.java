/*
 * Maps the nine data-binding layouts of this module to their generated binding classes. LAYOUT_IDS
 * turns an R.layout id into a local id from 1 to 9. getDataBinder uses that local id to select a
 * case, checks the root view's tag against the expected "layout/<name>_0" string and builds the
 * matching binding. getLayoutId goes the other way, rebuilding each expected tag from NAMES.
 * collectDependencies returns the base adapters mapper, the only other mapper this one names.
 */
package com.ralrobex.pic_toolslibrary;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ouhang.zhiqihe.R;

import java.util.ArrayList;
import java.util.List;

import bindings.AboutToolBindingImpl;
import bindings.PicToolsMainBindingImpl;
import bindings.PicToolsSettingBindingImpl;
import bindings.PictureCompressBindingImpl;
import bindings.PictureLowpolyBindingImpl;
import bindings.PicturePixelBindingImpl;
import bindings.PictureSketchBindingImpl;
import bindings.PictureTextBindingImpl;
import bindings.TitleBarToolBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so local ids start at 1 and 0 means the
     * layout does not belong to this mapper.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(9);

    static {
        // Each value here must agree with both the switch cases in getDataBinder and the NAMES
        // order. For example, value 1 selects case 1 and NAMES[0], "activity_about_tool".
        LAYOUT_IDS.put(R.layout.activity_about_tool, 1);
        LAYOUT_IDS.put(R.layout.activity_pic_tools_main, 2);
        LAYOUT_IDS.put(R.layout.activity_pic_tools_setting, 3);
        LAYOUT_IDS.put(R.layout.activity_picture_compress, 4);
        LAYOUT_IDS.put(R.layout.activity_picture_lowpoly, 5);
        LAYOUT_IDS.put(R.layout.activity_picture_pixel, 6);
        LAYOUT_IDS.put(R.layout.activity_picture_sketch, 7);
        LAYOUT_IDS.put(R.layout.activity_picture_text, 8);
        LAYOUT_IDS.put(R.layout.title_bar_tool, 9);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id yields 0, skips the whole block and ends in a null return.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A null tag means the view was not inflated from a layout that this mapper
            // recognises, so no binding can be chosen.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // For example, R.layout.activity_picture_text maps to 8, and the root must
                    // then carry "layout/activity_picture_text_0"; any other tag throws an
                    // IllegalArgumentException that includes the received tag.
                    if ("layout/activity_about_tool_0".equals(tag)) {
                        return new AboutToolBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_about_tool is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_pic_tools_main_0".equals(tag)) {
                        return new PicToolsMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pic_tools_main is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_pic_tools_setting_0".equals(tag)) {
                        return new PicToolsSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pic_tools_setting is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_picture_compress_0".equals(tag)) {
                        return new PictureCompressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_picture_compress is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/activity_picture_lowpoly_0".equals(tag)) {
                        return new PictureLowpolyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_picture_lowpoly is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/activity_picture_pixel_0".equals(tag)) {
                        return new PicturePixelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_picture_pixel is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/activity_picture_sketch_0".equals(tag)) {
                        return new PictureSketchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_picture_sketch is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/activity_picture_text_0".equals(tag)) {
                        return new PictureTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_picture_text is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/title_bar_tool_0".equals(tag)) {
                        return new TitleBarToolBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for title_bar_tool is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from LAYOUT_IDS, because every stored value from 1
        // to 9 has a case that returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This overload handles layouts with several root views; a null or empty array yields null
        // before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. For all layouts the method then returns null,
            // because no case here builds a binding from a views array.
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /** The layout id of a root tag such as "layout/activity_about_tool_0", or 0. */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Scans all nine entries in key order and compares the tag with the string rebuilt from
        // NAMES. For example, an entry whose value is 4 gives NAMES[3],
        // "activity_picture_compress", and the tag "layout/activity_picture_compress_0", which
        // returns R.layout.activity_picture_compress.
        for (int i = 0; i < LAYOUT_IDS.size(); i++) {
            int layoutId = LAYOUT_IDS.keyAt(i);
            // NAMES is declared after the static block but is still set before any method call,
            // because class initialisation finishes before instance methods run.
            if (tag.equals("layout/" + NAMES[LAYOUT_IDS.valueAt(i) - 1] + "_0")) {
                return layoutId;
            }
        }
        return 0;
    }

    /** The layouts bind no variables, so only the empty id 0 has a name. */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    /** Layout names by localized id - 1. */
    private static final String[] NAMES = {"activity_about_tool", "activity_pic_tools_main",
            "activity_pic_tools_setting", "activity_picture_compress", "activity_picture_lowpoly",
            "activity_picture_pixel", "activity_picture_sketch", "activity_picture_text", "title_bar_tool"};
}
