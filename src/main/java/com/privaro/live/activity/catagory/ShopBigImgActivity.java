/*
 * Pages through a list of image URLs full screen, one zoomable PhotoView per page loaded with
 * Glide. start stores the list in the intent, and applyToolbarPadding reads it back and attaches
 * ImagePagerAdapter. That adapter's destroyItem and instantiateItem pass page views through a
 * queue, so swiped-away pages are reused instead of inflated again.
 */
package com.privaro.live.activity.catagory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelronia.huihui.photo.PhotoView;
import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShopBigImgActivity extends ABaseActivity {

    private ViewPager viewPager;
    private List<String> images;

    public static void start(Context context, List<String> images) {
        Intent intent = new Intent(context, ShopBigImgActivity.class);
        // The cast requires the caller's list to be an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        intent.putExtra("images", (ArrayList) images);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    public void applyToolbarPadding(Boolean applyToolbarPadding) {
        super.applyToolbarPadding(applyToolbarPadding);
        images = getIntent().getStringArrayListExtra("images");
        viewPager = findViewById(R.id.view_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        // Page views removed from the pager, reused by instantiateItem
        private LinkedList<View> recycledViews = new LinkedList<>();

        @Override
        public int getCount() {
            // A missing extra gives an empty pager rather than a crash.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so plain identity is the
            // match.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);
            if (object != null) {
                recycledViews.addLast((View) object);
            }
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View rootView;
            if (recycledViews.size() > 0) {
                // Reuses the oldest recycled view; its previous image is replaced by the Glide
                // load below.
                rootView = recycledViews.getFirst();
                recycledViews.removeFirst();
            } else {
                rootView = LayoutInflater.from(context).inflate(R.layout.layout_big_image, null);
            }

            PhotoView imageView = rootView.findViewById(com.privaro.live.R.id.image);

            Glide.with(context)
                    .load(images.get(position))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
            // The adapter must add the page view to the container itself; the returned view is the
            // key that isViewFromObject later checks.
            container.addView(rootView,0);
            return rootView;
        }
    }
}
