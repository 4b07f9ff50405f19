/*
 * Lists promotion categories read through DaoFactory and opens PromotionListMainActivity for the
 * one tapped. applyToolbarPadding sets the title, a search button, and the ListView with its
 * CateListAdapter. initViews then fills cateList from the mode-select DAO, gathers the category
 * ids, and prunes stored shop push messages against them before notifying the adapter. Each
 * category name holds a title and a detail separated by a full-width colon, which both the list
 * rows and the click handler split.
 */
package com.privaro.live.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronia.huihui.view.CustomToolBar;
import com.privaro.live.activity.catagory.bean.CuxiaoMapModel;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CateEntityBean;
import com.privaro.live.bean.CityBean;
import com.privaro.live.database.dao.DaoFactory;
import com.privaro.live.database.dao.PushDao;

import push.PushMessage;

import session.UserSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopCateListActivity extends ABaseActivity {
    private CateListAdapter adapter;
    private CityBean cityBean;
    /**
     * Backs CateListAdapter directly: items are added to this list and the adapter is notified,
     * rather than being given a new list.
     */
    private List<CateEntityBean> cateList = new ArrayList();
    private ListView listView;
    private PushDao pushDao;
    /**
     * A set, so categories that repeat a catid are counted once for the push check.
     */
    private Set<String> selectedCatIds = new HashSet();
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CateEntityBean cateEntityBean = (CateEntityBean) ShopCateListActivity.this.listView.getAdapter().getItem(position);
            // the category name is the part before the full-width colon
            String catName = cateEntityBean.getCatname().substring(0, cateEntityBean.getCatname().indexOf("："));
            // The catid is passed twice, and the model is stored under "cuxiaomap", the same key
            // PromotionListMainActivity.start uses, so it travels the same way as through that
            // method.
            CuxiaoMapModel cuxiaoMapModel = new CuxiaoMapModel(ShopCateListActivity.this.cityBean.getCityid(), ShopCateListActivity.this.cityBean.getCityidlong(), cateEntityBean.getCatid(), cateEntityBean.getCatid(), catName);
            Intent intent = new Intent(ShopCateListActivity.this.context, PromotionListMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("cuxiaomap", cuxiaoMapModel);
            intent.putExtras(bundle);
            ShopCateListActivity.this.startActivity(intent);
        }
    };

    @Override
    public int getLayoutId() {
        return 2131492953;
    }

    @Override
    public void applyToolbarPadding(Boolean isTransparentToolsBar) {
        super.applyToolbarPadding(isTransparentToolsBar);
        this.cityBean = UserSession.getInstance().getCityBean();
        CustomToolBar customToolBar = this.toolBar;
        if (customToolBar != null) {
            customToolBar.setTitle("本地实体店");
        }
        findViewById(2131296440).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchableActivity.start(ShopCateListActivity.this.context, "", true);
            }
        });
        this.listView = (ListView) findViewById(2131296895);
        this.listView.setOnItemClickListener(this.onItemClickListener);
        this.adapter = new CateListAdapter();
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void initViews() {
        // Relies on the adapter created in applyToolbarPadding, which it notifies at the end.
        List<CateEntityBean> array = DaoFactory.getModeSelectDao(this.context).getPromotion(this.context);
        this.cateList.addAll(array);
        this.pushDao = DaoFactory.getPushDao(this.context);
        List<PushMessage> pushBeans = this.pushDao.getPushBeans(this.context, "shop");
        // When the category list is empty, no pruning happens. Otherwise the shop pushes are
        // removed if none matches any id, which includes the case where there are no shop pushes
        // at all.
        if (array != null && array.size() > 0) {
            for (CateEntityBean cateEntityBean : array) {
                this.selectedCatIds.add(cateEntityBean.getCatid());
            }
            // drop shop pushes that belong to none of the listed categories
            if (!hasAnyCatId(this.selectedCatIds, pushBeans)) {
                this.pushDao.removePushBean(this.context, "shop");
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Returns true at the first push whose catid is in the set, and false for an empty push list.
     */
    private boolean hasAnyCatId(Set<String> catIds, List<PushMessage> pushBeans) {
        for (PushMessage bean : pushBeans) {
            if (catIds.contains(bean.getCatid())) {
                return true;
            }
        }
        return false;
    }

    private class CateListAdapter extends BaseAdapter {
        private CateListAdapter() {
        }

        public int getCount() {
            return ShopCateListActivity.this.cateList.size();
        }

        public Object getItem(int position) {
            return ShopCateListActivity.this.cateList.get(position);
        }

        public long getItemId(int position) {
            // Position doubles as the id; rows have no stable ids of their own.
            return (long) position;
        }

        /**
         * Uses the view-holder pattern: views are inflated and looked up only when convertView is
         * null, and the holder stored as the tag is reused for recycled rows. Per-row text must
         * therefore be set on every call below.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            CateViewHolder viewHolder;
            View resultView;
            if (convertView == null) {
                viewHolder = new CateViewHolder();
                resultView = LayoutInflater.from(ShopCateListActivity.this.context).inflate(2131492983, (ViewGroup) null);
                viewHolder.detailView = (TextView) resultView.findViewById(2131297299);
                viewHolder.titleView = (TextView) resultView.findViewById(2131297461);
                viewHolder.titleView.setVisibility(View.VISIBLE);
                // Bold and visibility are set once at inflation, since they are the same for every
                // row.
                viewHolder.titleView.getPaint().setFakeBoldText(true);
                viewHolder.iconView = (ImageView) resultView.findViewById(2131296739);
                viewHolder.subtitleView = (TextView) resultView.findViewById(2131297289);
                resultView.setTag(viewHolder);
            } else {
                viewHolder = (CateViewHolder) convertView.getTag();
                resultView = convertView;
            }
            CateEntityBean bean = (CateEntityBean) getItem(position);
            // Splits catname at the first full-width colon: for "A：B" the title gets "A" and the
            // detail gets "B".
            viewHolder.titleView.setText(bean.getCatname().substring(0, bean.getCatname().indexOf("：")));
            viewHolder.detailView.setText(bean.getCatname().substring(bean.getCatname().indexOf("：") + 1));
            return resultView;
        }

        private class CateViewHolder {
            TextView detailView;
            ImageView iconView;
            TextView subtitleView;
            TextView titleView;

            private CateViewHolder() {
            }
        }
    }
}
