package image;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Glide request options for the app's images; the inherited setters return this type.
 */
public class ImageDisplayOptions extends BaseRequestOptions<ImageDisplayOptions> {

    public ImageDisplayOptions setPlaceholder(@DrawableRes int resourceId) {
        return placeholder(resourceId);
    }

    /**
     * The image shown while loading and when loading fails.
     */
    public ImageDisplayOptions setDefaultImage(@DrawableRes int resourceId) {
        return placeholder(resourceId).error(resourceId);
    }
}
