/*
 * Shows the purchase options of one goods item in a top-aligned, full-width dialog and lets the
 * user raise or lower how many of each option to buy. bind loads the options into the list the
 * adapter already holds. Each plus or minus tap changes one option's count, redraws the list,
 * stores the new total on the goods object and tells the listener. Plus taps stop once the total
 * over all options reaches the goods stock.
 */
package app.shop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsDialog extends Dialog {

    private Context context;
    private RecyclerView recyclerView;
    private ShopGoodsBean goods;
    private List<ShopGoodsBean.GoodsModeBean> modes = new ArrayList<>();
    private ModeAdapter adapter;
    private GoodsChangeListener listener;
    /**
     * Stock limit copied from the goods in bind and compared with the sum over all options, not
     * with each option separately.
     */
    private int stock;

    public GoodsDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setContentView(R.layout.dialog_list);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ModeAdapter(modes);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Window gravity and size are set after setContentView, so the dialog sits at the top at
        // full width and is as tall as its content.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Total buy count across every option, recomputed on each call; it is 0 when there are no
     * options.
     */
    private int sumBuyNum() {
        int count = 0;
        for (ShopGoodsBean.GoodsModeBean mode : modes) {
            count += mode.getBuyNum();
        }
        return count;
    }

    /**
     * Refills the same modes list that was passed to ModeAdapter instead of replacing it, so the
     * adapter shows the new options after the refresh. The option objects are the ones held by
     * goods, so count changes land on them directly.
     */
    public void bind(ShopGoodsBean goods) {
        this.goods = goods;
        this.stock = goods.getKucun();
        modes.clear();
        modes.addAll(goods.getMode());
        adapter.notifyDataSetChanged();
    }

    public void setListener(GoodsChangeListener listener) {
        this.listener = listener;
    }

    public interface GoodsChangeListener {

        void onGoodsChanged(ShopGoodsBean goods);
    }

    private class ModeAdapter
            extends BaseQuickAdapter<ShopGoodsBean.GoodsModeBean, BaseViewHolder> {

        public ModeAdapter(@Nullable List<ShopGoodsBean.GoodsModeBean> data) {
            super(R.layout.item_dialog_goods_spec, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopGoodsBean.GoodsModeBean item) {
            helper.setText(R.id.txt_spec, item.getName());
            helper.setText(R.id.txt_price, "￥" + item.getPrice());
            LinearLayout ll = helper.getView(R.id.kuncun);
            TextView number = helper.getView(R.id.number);
            TextView reduction = helper.getView(R.id.reduction);
            TextView add = helper.getView(R.id.add);
            // A zero count hides both the number and the minus button, so minus can only be tapped
            // while the count is not zero.
            if (item.getBuyNum() == 0) {
                number.setVisibility(View.GONE);
                reduction.setVisibility(View.GONE);
            } else {
                number.setText("" + item.getBuyNum());
                number.setVisibility(View.VISIBLE);
                reduction.setVisibility(View.VISIBLE);
            }
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: stock 5 with option counts 2 and 3 sums to 5, so the tap only shows
                    // a toast and changes nothing.
                    if (sumBuyNum() >= stock) {
                        ToastUtils.showToast(context, "库存不足");
                        return;
                    }
                    int count = item.getBuyNum() + 1;
                    item.setBuyNum(count);
                    notifyDataSetChanged();
                    // The goods total is taken after the increment, so the listener receives the
                    // updated sum.
                    goods.setBuyNum(sumBuyNum());
                    if (listener != null) {
                        listener.onGoodsChanged(goods);
                    }
                }
            });
            reduction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Decrements without a stock check; the goods total is then recomputed the
                    // same way as for plus.
                    int count = item.getBuyNum() - 1;
                    item.setBuyNum(count);
                    notifyDataSetChanged();
                    goods.setBuyNum(sumBuyNum());
                    if (listener != null) {
                        listener.onGoodsChanged(goods);
                    }
                }
            });
        }
    }
}
