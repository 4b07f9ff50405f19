/*
 * Lists the goods of one shop order. The screen reads a serialized list of order detail beans from
 * the intent extra "ginfo" and gives it to OrderAdapter. For each row, the adapter fills a
 * recycled view through a ViewHolder: name, quantity, remark, buyer comment, formatted order time
 * and price. It also loads a thumbnail with Glide, or shows a placeholder when the bean has no
 * picture.
 */
package com.privaro.live.activity.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopOrderDetailBean;
import com.privaro.live.base.ABaseActivity;

import java.util.ArrayList;

import app.util.AppUtils;

import com.bumptech.glide.request.RequestOptions;

public class ShopOrderDetailActivity extends ABaseActivity {

    private ListView listView;
    private OrderAdapter adapter;
    private ArrayList<ShopOrderDetailBean> orders;

    @Override
    public void applyToolbarPadding(Boolean found) {
        super.applyToolbarPadding(found);
        // The caller must put an ArrayList of these beans under "ginfo", because the adapter reads
        // its size and items directly.
        orders = (ArrayList<ShopOrderDetailBean>) getIntent().getSerializableExtra("ginfo");
        if (toolBar != null) {
            toolBar.setTitle("订单详情");
        }
        listView = findViewById(R.id.shop_order_lv);
        adapter = new OrderAdapter(this, orders);
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_order_detail;
    }

    /**
     * Holds the order list passed in and reads rows from it by position.
     */
    class OrderAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<ShopOrderDetailBean> orders;

        public OrderAdapter(Context context, ArrayList<ShopOrderDetailBean> orders) {
            this.context = context;
            this.orders = orders;
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int i) {
            return orders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no ids of their own, so the position is used.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row view gets its child views looked up once and stored in its tag; a recycled
            // view reuses the stored holder.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.layout_shop_order_detail_item, null);
                holder.goodsName = view.findViewById(R.id.tx_goods_name);
                holder.quantity = view.findViewById(R.id.tx_quantity);
                holder.remark = view.findViewById(R.id.tx_remark);
                holder.buyerComment = view.findViewById(R.id.tx_buyer_comment);
                holder.orderTime = view.findViewById(R.id.tx_order_time);
                holder.price = view.findViewById(R.id.tx_price);
                holder.thumbnail = view.findViewById(R.id.img_thumbnail);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every field is set on each call so that a recycled row shows nothing left over from
            // the row it showed before.
            ShopOrderDetailBean bean = orders.get(i);
            holder.goodsName.setText(bean.getGoodsname());
            holder.quantity.setText("数量：" + bean.getOrdernum());
            holder.remark.setText("订单备注：" + bean.getMark());
            holder.buyerComment.setText("买家评论：" + bean.getPlmsg());
            holder.orderTime.setText("下单时间：" + AppUtils.formatTime(bean.getDateline()));
            holder.price.setText("￥" + bean.getPrice());
            // An empty picture path means no image to load; a non-empty one is joined to the
            // server base address.
            if (!bean.getPicture().equals("")) {
                Glide
                        .with(ShopOrderDetailActivity.this.context)
                        .load("http://www.portal.example/" + bean.getPicture())
                        .apply(new RequestOptions().placeholder(R.mipmap.default_holder))
                        .into(holder.thumbnail);
            } else {
                // Clearing cancels any pending Glide load for a recycled view before the
                // placeholder is set, so an earlier row's image cannot arrive later and overwrite
                // it.
                Glide.with(ShopOrderDetailActivity.this.context).clear(holder.thumbnail);
                holder.thumbnail.setImageResource(R.mipmap.default_holder);
            }
            return view;
        }
    }

    /**
     * Caches a row's child views so getView does not look them up again when it rebinds a recycled
     * row.
     */
    class ViewHolder {
        TextView goodsName;
        TextView quantity;
        TextView remark;
        TextView buyerComment;
        TextView orderTime;
        TextView price;
        ImageView thumbnail;
    }
}
