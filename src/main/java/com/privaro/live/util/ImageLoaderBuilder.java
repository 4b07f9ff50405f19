package com.privaro.live.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import n.k_2;
import n.z_2;
import w.g_2;

/**
 * Builder for a single load. Only placeholder() is exposed, so the other options keep their
 * defaults.
 */
public class ImageLoaderBuilder {

    private Context context;
    private String path;
    private g_2 requestOptions;

    private boolean gifMode;
    private boolean circleCrop = false;
    private int roundRadius = 0;

    private int width, height;
    @IdRes
    private int placeholderId, errorId;

    private ImageLoaderBuilder(Context context, String path) {
        this.context = context;
        this.path = path;
        this.requestOptions = new g_2();
    }

    public static ImageLoaderBuilder create(Context context, String path){
        return new ImageLoaderBuilder(context, path);
    }

    @SuppressLint("ResourceType")
    public void into(ImageView imageView) {
        // Circle crop takes precedence over roundRadius. Either one replaces the options object,
        // so this must run before placeholder and error are added.
        if (circleCrop) {
            requestOptions = g_2.o0(new k_2());
        } else if (roundRadius > 0) {
            requestOptions = g_2.o0(new z_2(roundRadius));
        }
        // Zero means no placeholder.
        if (placeholderId > 0) {
            requestOptions.a0(placeholderId);
        }
        if (errorId > 0) {
            requestOptions.Y(errorId);
        } else {
            if (width > 0 && height > 0) {
                requestOptions.Z(width, height);
            }
        }
        com.bumptech.glide.j_2 requestManager = com.bumptech.glide.b_2.u(context);
        if (gifMode) {
            requestManager.l();
        }
        requestManager.q(path).a(requestOptions).z0(imageView);
    }

    public ImageLoaderBuilder placeholder(@IdRes int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }
}
