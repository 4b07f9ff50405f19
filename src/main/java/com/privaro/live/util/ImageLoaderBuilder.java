/*
 * Gathers request settings for one Glide load and applies them when into is called. create starts
 * a builder for a context and a path, and placeholder records a resource id. into then assembles
 * the final RequestOptions and starts the load into the view.
 */
package com.privaro.live.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderBuilder {

    private Context context;
    private String path;
    private RequestOptions requestOptions;

    private boolean gifMode;
    private boolean circleCrop = false;
    private int roundRadius = 0;

    private int width, height;
    @IdRes
    private int placeholderId, errorId;

    private ImageLoaderBuilder(Context context, String path) {
        this.context = context;
        this.path = path;
        this.requestOptions = new RequestOptions();
    }

    /**
     * Each call returns a new builder with fresh request options, so builders share no state.
     */
    public static ImageLoaderBuilder create(Context context, String path){
        return new ImageLoaderBuilder(context, path);
    }

    @SuppressLint("ResourceType")
    public void into(ImageView imageView) {
        // Circle crop takes precedence over rounded corners, and either one replaces the options
        // object, so it is chosen before the placeholder is added.
        if (circleCrop) {
            requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        } else if (roundRadius > 0) {
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(roundRadius));
        }
        // Zero means no placeholder, so only a positive id is applied.
        if (placeholderId > 0) {
            requestOptions.placeholder(placeholderId);
        }
        if (errorId > 0) {
            requestOptions.override(errorId);
        } else {
            if (width > 0 && height > 0) {
                requestOptions.override(width, height);
            }
        }
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
        if (gifMode) {
            requestManager.asGif();
        }
        requestManager.load(path).apply(requestOptions).into(imageView);
    }

    /**
     * Returns this so the call can chain before into.
     */
    public ImageLoaderBuilder placeholder(@IdRes int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }
}
