package banner;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

/**
 * The auto scroll that both banners share: while it runs, the pager turns to its next page every
 * few seconds, back to the first after the last.
 */
abstract class AutoScrollBanner {
    private static final long SCROLL_INTERVAL = 3000;

    protected final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    AutoScrollBanner(ViewPager pager) {
        this.pager = pager;
    }

    public void startAutoScroll() {
        if (!autoScroll) {
            autoScroll = true;
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }
}
