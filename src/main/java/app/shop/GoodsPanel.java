/*
 * Shows a sliding list built from a list of goods. setGoods flattens it into selected: each option
 * with a positive buy count for goods that have options, and each goods object without options as
 * a whole. Rows show a name, price and plus and minus buttons. Taps change counts through
 * setBuyCount, which keeps each goods total in step with its options, then redraw the list and
 * call the listener. A count that falls to 0 removes the row and may remove its goods from the
 * caller's list, which is stored rather than copied. The list height is then recomputed from the
 * row count.
 */
package app.shop;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsPanel {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * The caller's own list; minus taps remove entries from it directly.
     */
    private List<ShopGoodsBean> goods;
    /**
     * Mixed rows of ShopGoodsBean and ShopGoodsBean.GoodsModeBean; it is the adapter's data list,
     * so changes appear after notifyDataSetChanged.
     */
    private List<Object> selected = new ArrayList<>();
    private GoodsAdapter adapter;
    private SelectionListener listener;
    private TranslateAnimation slideIn;
    private TranslateAnimation slideOut;
    private View panel;
    private View anchor;

    public GoodsPanel(
            Context context, View panel, View anchor, RecyclerView recyclerView, SelectionListener listener
    ) {
        this.panel = panel;
        this.anchor = anchor;
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts one parent height below its place and slides up into it over 300 ms; slideOut
        // moves down by its own height.
        slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        slideIn.setDuration(300);
        slideOut = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_SELF, 1.0f
        );
        slideOut.setDuration(300);
    }

    /**
     * These three helpers pick the field by runtime type; any other object counts as 0, and
     * options have no old price.
     */
    private int getBuyCount(Object item) {
        if (item instanceof ShopGoodsBean) {
            return ((ShopGoodsBean) item).getBuyNum();
        }
        if (item instanceof ShopGoodsBean.GoodsModeBean) {
            return ((ShopGoodsBean.GoodsModeBean) item).getBuyNum();
        }
        return 0;
    }

    private float getUnitPrice(Object item) {
        if (item instanceof ShopGoodsBean) {
            return ((ShopGoodsBean) item).getNowprice();
        }
        if (item instanceof ShopGoodsBean.GoodsModeBean) {
            return ((ShopGoodsBean.GoodsModeBean) item).getPrice();
        }
        return 0;
    }

    private float getOldPrice(Object item) {
        if (item instanceof ShopGoodsBean) {
            return ((ShopGoodsBean) item).getOldprice();
        }
        return 0;
    }

    /**
     * Uses 45 per row, capped at 300 before AppUtils.dpToPx. For example, 3 rows give 135, while 8
     * rows give 360, which becomes 300. It runs after setGoods and after a row is dropped, but
     * plus taps do not resize.
     */
    private void updatePanelSize() {
        int height = selected.size() * 45;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (height > 300) {
            height = AppUtils.dpToPx(context, 300.0F);
        } else {
            height = AppUtils.dpToPx(context, height);
        }
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
    }

    /**
     * For an option, the parent goods total is recomputed from all its options. For example, with
     * counts 1 and 2, setting the second to 3 gives a goods total of 4.
     */
    private void setBuyCount(Object item, int count) {
        if (item instanceof ShopGoodsBean) {
            ((ShopGoodsBean) item).setBuyNum(count);
        } else if (item instanceof ShopGoodsBean.GoodsModeBean) {
            ShopGoodsBean.GoodsModeBean modeBean = ((ShopGoodsBean.GoodsModeBean) item);
            modeBean.setBuyNum(count);
            ShopGoodsBean goodsBean = modeBean.getGoodsBean();
            int buyCount = 0;
            for (ShopGoodsBean.GoodsModeBean bean : goodsBean.getMode()) {
                buyCount += bean.getBuyNum();
            }
            goodsBean.setBuyNum(buyCount);
        }
    }

    /**
     * Example: goods A with options counted 2 and 0, and goods B without options, give selected =
     * [A's first option, B]. Goods without options are kept even at count 0.
     */
    public void setGoods(List<ShopGoodsBean> goods) {
        if (goods == null) {
            return;
        }
        this.goods = goods;
        selected.clear();
        for (ShopGoodsBean good : goods) {
            if (good.getMode().size() > 0) {
                for (ShopGoodsBean.GoodsModeBean modeBean : good.getMode()) {
                    if (modeBean.getBuyNum() > 0) {
                        selected.add(modeBean);
                    }
                }
            } else {
                selected.add(good);
            }
        }
        updatePanelSize();
        if (adapter == null) {
            adapter = new GoodsAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The anchor gets slideOut while the panel is set gone at once; the animation is skipped only
     * when recyclerView is null.
     */
    public void hide() {
        if (recyclerView != null) {
            anchor.startAnimation(slideOut);
        }
        panel.setVisibility(View.GONE);
    }

    public void show() {
        if (recyclerView != null) {
            anchor.startAnimation(slideIn);
        }
        panel.setVisibility(View.VISIBLE);
    }

    public interface SelectionListener {

        void onChanged();
    }

    private class GoodsAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

        /**
         * Built on selected itself, so this adapter's data is the same list the click handlers
         * edit.
         */
        public GoodsAdapter() {
            super(R.layout.item_dialog_goods_list, selected);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            TextView txtSpec = helper.getView(R.id.txt_spec);
            TextView txtPrice = helper.getView(R.id.txt_price);
            TextView txtOldPrice = helper.getView(R.id.txt_old_price);
            float unit = 0;
            float oldPrice = 0;
            if (item instanceof ShopGoodsBean) {
                ShopGoodsBean goodsBean = (ShopGoodsBean) item;
                txtSpec.setText(goodsBean.getGoodsname());
                unit = goodsBean.getNowprice();
                oldPrice = goodsBean.getOldprice();
            } else if (item instanceof ShopGoodsBean.GoodsModeBean) {
                ShopGoodsBean.GoodsModeBean modeBean = (ShopGoodsBean.GoodsModeBean) item;
                txtSpec.setText(modeBean.getFname() + "：" + modeBean.getName());
                unit = modeBean.getPrice();
            }
            // There are four price cases. If both prices are 0, both texts are cleared. If only
            // the old price is set, it is shown as the price. If only the unit price is set, it is
            // shown alone. Otherwise the unit price is shown and the old price is struck through.
            if (unit == 0 && oldPrice == 0) {
                txtPrice.setText("");
                txtOldPrice.setText("");
            } else if (unit == 0 && oldPrice > 0) {
                txtOldPrice.setText("");
                txtPrice.setText("￥" + oldPrice);
            } else if (unit > 0 && oldPrice == 0) {
                txtOldPrice.setText("");
                txtPrice.setText("￥" + unit);
            } else {
                txtPrice.setText("￥" + unit);
                txtOldPrice.setText("￥" + oldPrice);
                TextPaint paint = txtOldPrice.getPaint();
                paint.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
            }
            LinearLayout kuncun = helper.getView(R.id.kuncun);
            TextView number = helper.getView(R.id.number);
            TextView reduction = helper.getView(R.id.reduction);
            TextView add = helper.getView(R.id.add);
            // The count controls appear only when some price is positive.
            if (getUnitPrice(item) > 0 || getOldPrice(item) > 0) {
                kuncun.setVisibility(View.VISIBLE);
            } else {
                kuncun.setVisibility(View.GONE);
            }
            // A zero count hides the number and the minus button, so minus can only be tapped at a
            // non-zero count.
            if (getBuyCount(item) == 0) {
                number.setVisibility(View.GONE);
                reduction.setVisibility(View.GONE);
            } else {
                number.setText("" + getBuyCount(item));
                number.setVisibility(View.VISIBLE);
                reduction.setVisibility(View.VISIBLE);
            }
            // listener is called without a null check, so the one given to the constructor must
            // not be null.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = getBuyCount(item) + 1;
                    setBuyCount(item, count);
                    // The contains check keeps a row from being added twice; rows shown here
                    // already come from selected.
                    if (!selected.contains(item)) {
                        selected.add(item);
                    }
                    notifyDataSetChanged();
                    listener.onChanged();
                }
            });
            reduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = getBuyCount(item) - 1;
                    setBuyCount(item, count);
                    // Reaching 0 drops the row; for a plain goods row the goods entry is removed
                    // from the caller's list too.
                    if (count == 0) {
                        selected.remove(item);
                        if (item instanceof ShopGoodsBean) {
                            goods.remove(item);
                        } else if (item instanceof ShopGoodsBean.GoodsModeBean) {
                            // An option's goods is removed only when no other selected option
                            // still points to the same goods object, compared by reference. For
                            // example, if options m1 and m2 belong to goods P and m1 falls to 0
                            // while m2 stays, P is kept.
                            boolean has = false;
                            for (Object object : selected) {
                                if (object instanceof ShopGoodsBean.GoodsModeBean
                                        && ((ShopGoodsBean.GoodsModeBean) object).getGoodsBean()
                                        == ((ShopGoodsBean.GoodsModeBean) item).getGoodsBean()) {
                                    has = true;
                                }
                            }
                            if (!has) {
                                goods.remove(((ShopGoodsBean.GoodsModeBean) item).getGoodsBean());
                            }
                        }
                        // Height is recomputed only when a row was removed.
                        updatePanelSize();
                    }
                    notifyDataSetChanged();
                    listener.onChanged();
                }
            });
        }
    }
}
