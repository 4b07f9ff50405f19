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

/**
 * Image loader used by the picture selector and by app screens through the one shared instance.
 */
public class GlideImageEngine implements ImageEngine {

    private static GlideImageEngine instance;
    private GlideImageEngine() {
    }

    /**
     * Creates the instance on the first call. Later calls return that same object.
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
     * resId is passed to a0 on fresh options, while loadWithError passes it to Y. The two helpers
     * differ only in where resId goes.
     */
    public void loadWithPlaceholder(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int resId){
        com.bumptech.glide.b_2.u(context).q(url)
                .a(w.g_2.p0().a0(resId))
                .z0(imageView);
    }

    public void loadWithError(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, int resId){
        com.bumptech.glide.b_2.u(context).q(url).Y(resId)
                .a(w.g_2.p0())
                .z0(imageView);
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        com.bumptech.glide.b_2.u(context)
                .l()
                .D0(url)
                .z0(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Folder thumbnails are requested at a fixed 180x180. The custom target below draws them
        // with rounded corners instead of setting the bitmap directly.
        com.bumptech.glide.b_2.u(context)
                .j()
                .D0(url)
                .Z(180, 180)
                .c()
                .h0(0.5f)
                .a(new w.g_2().a0(com.luck.picture.lib.R.drawable.picture_image_placeholder))
                .w0(new x.b_2(imageView) {
                    @Override
                    protected void o(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so the visible rounding gets smaller on denser
                        // screens.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells use a fixed 200x200 request with the selector's own placeholder.
        com.bumptech.glide.b_2.u(context)
                .q(url)
                .Z(200, 200)
                .c()
                .a(new w.g_2().a0(com.luck.picture.lib.R.drawable.picture_image_placeholder))
                .z0(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        com.bumptech.glide.b_2.u(context).q(url).z0(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url,
                          @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback completeCallback) {
        // Shows the bitmap in exactly one of the two views: longImageView when
        // MediaUtils.isLongImg accepts its size, imageView otherwise. longImageView must be
        // non-null once a bitmap arrives. completeCallback may be null.
        com.bumptech.glide.b_2.u(context).j().D0(url).w0(new x.e_2<Bitmap>(imageView) {

            @Override
            public void c(@Nullable Drawable errorDrawable) {
                super.c(errorDrawable);
                // The loading indicator is hidden here and also in o, so it is hidden whichever
                // way loading ends.
                if (completeCallback != null) {
                    completeCallback.onHideLoading();
                }
            }

            @Override
            public void f(@Nullable Drawable placeholder) {
                super.f(placeholder);
                // Shows the loading indicator when this override is reached with the placeholder.
                if (completeCallback != null) {
                    completeCallback.onShowLoading();
                }
            }

            @Override
            protected void o(@Nullable Bitmap resource) {
                if (completeCallback != null) {
                    completeCallback.onHideLoading();
                }
                // A null bitmap leaves both views' visibility and content as they were.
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
                        // The initial state is scale 0, centre (0,0), orientation 0.
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView) {
        // Same long-image split as the overload above, without loading notifications.
        // longImageView must still be non-null once a bitmap arrives.
        com.bumptech.glide.b_2.u(context).j().D0(url).w0(new x.e_2<Bitmap>(imageView) {

            @Override
            protected void o(@Nullable Bitmap resource) {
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
