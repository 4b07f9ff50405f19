/*
 * Loads images through Glide for the picture selector library and for app screens, from one shared
 * instance created on first use. The thumbnail loaders fix a decode size and center-crop the
 * result. The preview loaders first decode a Bitmap. They then show it either in the plain
 * ImageView or, when its proportions count as a long image, in the subsampling view with zoom and
 * pan on, hiding the other view. Callers must pass the long-image view to the preview overloads,
 * because it is touched whenever a bitmap arrives.
 */
package com.privaro.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {

    /**
     * Created by the first getInstance call and reused by every caller after that; the engine
     * keeps no other state.
     */
    private static GlideImageEngine instance;
    private GlideImageEngine() {
    }

    /**
     * The unlocked null check skips the lock once the instance exists, and the second check inside
     * the lock keeps two first callers from each creating one.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            synchronized (GlideImageEngine.class) {
                if (instance == null) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * resId is passed to placeholder on fresh options, while loadWithSize passes its size to override.
     */
    public void loadWithPlaceholder(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int resId){
        // The image is center-cropped to fill the view and the placeholder shows while it loads;
        // with no override, Glide takes the decode size from the view.
        com.bumptech.glide.Glide.with(context).load(url)
                .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform().placeholder(resId))
                .into(imageView);
    }

    /**
     * override with one value asks for a square, so a size of 135 decodes at 135 by 135 pixels
     * before the center crop fills the view.
     */
    public void loadWithSize(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int size){
        com.bumptech.glide.Glide.with(context).load(url).override(size)
                .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                .into(imageView);
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // asGif makes Glide decode the source as an animated GIF drawable that plays in the view.
        com.bumptech.glide.Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // The size multiplier scales the 180 by 180 override, so the bitmap is decoded at 90 by 90
        // pixels before the center crop; the library's own placeholder shows while loading.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder))
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the target's default of setting the raw
                        // bitmap: the bitmap is wrapped in a drawable whose corners are rounded by
                        // 8 pixels.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells get a 200 by 200 center-cropped decode with the same library placeholder used
        // for folder covers.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(com.luck.picture.lib.R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Full-size load with no fixed size or transform, so Glide sizes the image from the view.
        com.bumptech.glide.Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url,
                          @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback completeCallback) {
        // Loading state goes out through the callback: show when the request starts, and hide on
        // failure or when a result arrives.
        com.bumptech.glide.Glide.with(context).asBitmap().load(url).into(new com.bumptech.glide.request.target.ImageViewTarget<Bitmap>(imageView) {

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (completeCallback != null) {
                    completeCallback.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (completeCallback != null) {
                    completeCallback.onShowLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // Hide is sent before the null check, so the callback is told to hide even when
                // resource is null and nothing else changes.
                if (completeCallback != null) {
                    completeCallback.onHideLoading();
                }
                if (resource != null) {
                    // isLongImg judges from width and height alone; exactly one of the two views
                    // is made visible, so an image left in the other view is hidden rather than
                    // replaced.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    if (eqLongImage) {
                        // The long view gets quick scale, zoom, pan and a 100 ms double-tap zoom,
                        // and starts from the given initial state instead of a saved one.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        // Images that are not long go straight into the ImageView without a
                        // transform.
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        // Same long-image switch as the callback overload, but with no loading notices; a null
        // resource leaves both views as they were.
        com.bumptech.glide.Glide.with(context).asBitmap().load(url).into(new com.bumptech.glide.request.target.ImageViewTarget<Bitmap>(imageView) {

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                if (resource != null) {
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                    if (eqLongImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }
}
