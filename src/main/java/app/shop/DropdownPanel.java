/*
 * Drives a slide-down list of strings over an anchor view. setItems copies the strings, sizes the
 * ListView and attaches or refreshes the adapter. show and hide run the slide and fade animations,
 * and a row tap reports the choice and then hides the panel. show makes the panel visible at once.
 * hide makes it gone only when the slide-out ends, or at once if there is no ListView. The anchor
 * is optional and only receives the fade. setItems must run before show so the list has a size and
 * an adapter.
 */
package app.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import com.privaro.live.R;

import java.util.ArrayList;
import java.util.List;

public class DropdownPanel {

    private Context context;
    private ListView listView;
    private TranslateAnimation slideIn;
    private TranslateAnimation slideOut;
    private AlphaAnimation fadeIn;
    private AlphaAnimation fadeOut;
    private ItemAdapter adapter;
    /**
     * Private copy of the shown strings that the adapter reads, so later changes to a caller's own
     * list have no effect until setItems runs again.
     */
    private List<String> items = new ArrayList<>();
    private ItemClickListener listener;
    private View panel;
    private View anchor;

    public DropdownPanel(Context context, View panel, ListView listView, ItemClickListener listener) {
        this.panel = panel;
        this.context = context;
        this.listView = listView;
        this.listener = listener;
        // Starts one parent height above its place and ends at it, so the list drops in from the
        // top over 300 ms.
        slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        slideIn.setDuration(300);
        // Moves up by its own height; the listener below hides the whole panel only after this
        // finishes, so the list stays visible while it slides.
        slideOut = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, -1.0f
        );
        slideOut.setDuration(300);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                panel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The anchor animates between alpha 0 and 0.5 over 300 ms in each direction.
        fadeIn = new AlphaAnimation(0, 0.5f);
        fadeIn.setDuration(300);
        fadeOut = new AlphaAnimation(0.5f, 0f);
        fadeOut.setDuration(300);
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /**
     * A null list is ignored and the previous items stay; an empty list clears them and gives the
     * ListView zero height.
     */
    public void setItems(List<String> items) {
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        // Uses 45 per row, capped at 300 before AppUtils.dpToPx. For example, 5 rows give 225,
        // while 7 rows give 315, which is replaced by 300.
        int height = this.items.size() * 45;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (height > 300) {
            height = AppUtils.dpToPx(context, 300.0F);
        } else {
            height = AppUtils.dpToPx(context, height);
        }
        // Width is set to the full screen width in pixels.
        listView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));
        // The adapter is made on the first call and reused afterwards, so later calls only refresh
        // it.
        if (adapter == null) {
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void hide() {
        if (anchor != null) {
            anchor.startAnimation(fadeOut);
        }
        if (listView != null) {
            listView.startAnimation(slideOut);
        } else {
            panel.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (anchor != null) {
            anchor.startAnimation(fadeIn);
        }
        if (listView != null) {
            listView.startAnimation(slideIn);
        }
        panel.setVisibility(View.VISIBLE);
    }

    public interface ItemClickListener {

        void onItemClick(int position, String item);
    }

    /**
     * Reads the outer panel's items list directly; getItemId is just the position.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, null);
                holder.label = ((TextView) convertView.findViewById(R.id.sort_name));
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            final String text = items.get(position);
            holder.label.setText(text);
            // The click listener is set on every bind, because a recycled row still carries the
            // listener that holds its earlier item's position and text.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, text);
                    }
                    // The callback runs before hide starts the slide-out and fade.
                    hide();
                }
            });
            return convertView;
        }

        private class ItemViewHolder {

            TextView label;
        }
    }
}
