/*
 * Drives an image slideshow. setData fills the shared pictures list, refreshes the pager and
 * rebuilds one dot per picture. The page-change listener set in the constructor recolours the dots
 * whenever the pager lands on a page. The adapter reads the same list and loads each picture with
 * Glide into a new ImageView. Scrolling by itself comes from the AutoScrollBanner base and runs
 * only after the caller starts it.
 */
package banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.privaro.live.activity.catagory.bean.PicBean;
import com.privaro.live.activity.webview.DetailWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An image slideshow on a ViewPager with one dot per picture in the indicator layout. While auto
 * scroll runs it turns to the next picture every few seconds; a picture with a web address opens
 * it when tapped.
 */
public class ImageBanner extends AutoScrollBanner {
    private final Context context;
    private final LinearLayout indicator;
    /**
     * Owned here and read by the adapter; only setData changes it.
     */
    private final List<PicBean> pictures = new ArrayList<>();

    public ImageBanner(Context context, ViewPager pager, LinearLayout indicator) {
        super(pager);
        this.context = context;
        this.indicator = indicator;
        // The adapter is set before any data arrives, so the pager stays empty until setData.
        pager.setAdapter(new BannerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Replaces the pictures (those of the city cityId) and starts again at the first one.
     */
    public void setData(String cityId, List<PicBean> list) {
        pictures.clear();
        pictures.addAll(list);
        // Together with getItemPosition returning POSITION_NONE, this makes the pager rebuild
        // every page instead of keeping old images.
        pager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        // Dots are 6 dp wide with half a dot of margin on each side. At density 3 they are 18 px
        // squares with 18 px between neighbours.
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < pictures.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, params);
        }
        // When the pager is already on page 0, setCurrentItem may not fire onPageSelected, so the
        // first dot is selected directly.
        pager.setCurrentItem(0, false);
        selectDot(0);
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A position past the last dot leaves every dot grey.
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final PicBean picture = pictures.get(position);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(picture.getPicurl()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pictures without a web address ignore taps.
                    if (!TextUtils.isEmpty(picture.getWebUrl())) {
                        DetailWebViewActivity.startPage(context, picture.getWebTitle(), picture.getWebUrl());
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
