/*
 * A vertical text ticker built on the AutoScrollBanner base. The constructor sets an adapter that
 * turns each entry of the given list into a single-line TextView. The base's scroll task then
 * moves the pager one page at a time, only while started.
 */
package banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.privaro.live.activity.promotion.bean.PhoneBean;
import com.privaro.live.util.VerticalViewPager;

import java.util.ArrayList;

/**
 * A one-line ticker: each page shows one phone entry (mobile and status), and while auto scroll
 * runs the pages move up every few seconds.
 */
public class VerticalBanner extends AutoScrollBanner {
    /**
     * The caller's list is kept as given, not copied. Later changes to it need the adapter
     * notified before the pager reflects them.
     */
    private final ArrayList<PhoneBean> phones;

    public VerticalBanner(final Context context, VerticalViewPager pager, ArrayList<PhoneBean> phones) {
        super(pager);
        this.phones = phones;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return VerticalBanner.this.phones.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // There is no getItemPosition override, so pages already built keep their text
                // until the pager recreates them.
                PhoneBean phone = VerticalBanner.this.phones.get(position);
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setSingleLine(true);
                text.setText(phone.getMobile() + "  " + phone.getStatus());
                container.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return text;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
