/*
 * Lists the Duobao goods of one shop and opens the participant list for a tapped item.
 * applyToolbarPadding reads the shopid extra and prepares the ListView with its empty hint and
 * click listener. initViews then requests the list and installs a new DuobaoAdapter when the
 * response arrives. initViews reads shopId and listView, so it relies on applyToolbarPadding
 * having run first.
 */
package com.privaro.live.activity.user.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.UserShopDuobaoBean;
import com.privaro.live.activity.user.bean.UserShopDuobaoListBean;
import com.privaro.live.base.ABaseActivity;

import http.HttpManager;

import java.util.List;

import org.json.JSONObject;

public class UserShopDuobaoListActivity extends ABaseActivity implements AdapterView.OnItemClickListener {
    private Context mContext;
    private String shopId;

    private ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_shop_duobao_list;
    }

    @Override
    public void initViews() {
        // Sends shopId as the id parameter. Until the response arrives the list has no adapter.
        String url = "http://www.citymall.example/api/user.php?do=my_duobao&id=" + shopId;
        new HttpManager.Builder(context)
                .setShowProgress(true)
                .setUrl("正在加载......").setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        final UserShopDuobaoListBean bean = new UserShopDuobaoListBean(jsonObject);
                        // Each successful response replaces the whole adapter rather than updating
                        // an existing one.
                        listView.setAdapter(new DuobaoAdapter(bean.getList()));
                    }

                }).build().execute(url);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read back from the adapter and cast to UserShopDuobaoBean. Its goodsid is
        // the only extra passed on.
        UserShopDuobaoBean pBean = (UserShopDuobaoBean) listView.getAdapter().getItem(position);
        Intent intent = new Intent(mContext, UserShopDuobaoPeopleActivity.class);
        intent.putExtra("goodsid", pBean.getGoodsid());
        startActivity(intent);
    }

    @Override
    public void applyToolbarPadding(Boolean isApply) {
        super.applyToolbarPadding(isApply);
        mContext = this;
        shopId = getIntent().getStringExtra("shopid");
        listView = (ListView) findViewById(R.id.list_view);
        TextView emptyhint = (TextView) findViewById(R.id.empty_hint);
        // The hint is shown while the list has no adapter or no items, including before any data
        // has arrived.
        listView.setEmptyView(emptyhint);
        listView.setOnItemClickListener(this);
    }

    /**
     * BaseAdapter over the list from the response. It keeps a view holder in each row's tag so
     * recycled rows skip the findViewById calls.
     */
    private class DuobaoAdapter extends BaseAdapter {

        private class ItemHolder {
            ImageView logo;
            TextView goodsName;//商品名
            TextView price;//价格
            TextView openedTag;//是否已开奖
            TextView limitedText;//总的份数
            TextView joinedText;//已参与的份数
            ProgressBar progressBar;
        }

        private List<UserShopDuobaoBean> items;

        public DuobaoAdapter(List<UserShopDuobaoBean> data) {
            items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Positions serve as ids; onItemClick uses the position, not this id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            View rowView;
            // A new row is inflated and its views cached only when there is no view to reuse. A
            // reused row gets its holder back from the tag.
            if (convertView == null) {
                holder = new ItemHolder();
                rowView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_group, null);
                holder.logo = (ImageView) rowView.findViewById(R.id.goods_preview);
                holder.goodsName = (TextView) rowView.findViewById(R.id.group_title);
                holder.price = (TextView) rowView.findViewById(R.id.group_price);
                holder.openedTag = (TextView) rowView.findViewById(R.id.label_opened);
                holder.limitedText = (TextView) rowView.findViewById(R.id.text_limited);
                holder.joinedText = (TextView) rowView.findViewById(R.id.text_joined);
                holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progress_bar);
                rowView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
                rowView = convertView;
            }
            UserShopDuobaoBean duobaoBean = items.get(position);

            holder.goodsName.setText(duobaoBean.getGoodsname());
            holder.price.setText("￥" + duobaoBean.getPrice());
            holder.limitedText.setText("总需" + duobaoBean.getLimited() + "人");
            holder.joinedText.setText(duobaoBean.getCanyu());
            // Both counts are parsed with Integer.valueOf, so they must be integer strings. For
            // example, limited "10" and canyu "4" fill the bar to 4 of 10, and the joined text
            // shows "4".
            holder.progressBar.setMax(Integer.valueOf(duobaoBean.getLimited()));
            holder.progressBar.setProgress(Integer.valueOf(duobaoBean.getCanyu()));
            // Only kai equal to "1" shows the opened label. Any other value clears the label, so a
            // reused row does not keep an old one.
            if (duobaoBean.getKai().equals("1")) {
                holder.openedTag.setText("已开奖");
            } else {
                holder.openedTag.setText("");
            }
            //图片
            if (!duobaoBean.getLogo().equals("")) {
                Glide.with(mContext).load(duobaoBean.getLogo()).apply(new RequestOptions().placeholder(R.drawable.place_holder)).into(holder.logo);
            } else {
                Glide.with(mContext).clear(holder.logo);
                holder.logo.setImageResource(R.drawable.place_holder);
            }
            return rowView;
        }

    }

}
