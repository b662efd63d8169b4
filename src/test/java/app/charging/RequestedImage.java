/*
 * Reads, through reflection on private fields, the model of the last Glide request on an
 * ImageView: the view's Glide tag holds a request, its full field holds a single request, and that
 * request's model field holds the resource.
 */
package app.charging;

import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * The resource that Glide was last asked to show in an ImageView: Glide keeps the view's request
 * under its view-target tag (a thumbnail coordinator around the full request).
 */
public final class RequestedImage {
    private RequestedImage() {
    }

    public static Object of(ImageView view) throws Exception {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // getDeclaredField throws NoSuchFieldException when the tagged request's class declares no
        // field named full.
        Field full = request.getClass().getDeclaredField("full");
        full.setAccessible(true);
        Object single = full.get(request);
        Field model = single.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(single);
    }
}
