/*
 * Lists the subcategories of the category named in the starting intent, read from the local
 * category DAO, and opens the publish form for a tapped one. applyToolbarPadding reads the city
 * from UserSession and the catid and catname extras, sets the title and finds the ListView.
 * initViews depends on both catId and listView, so it must run afterwards. Tapping a row opens
 * Publish_InfoActivity for that child when the user is logged in, and LoginActivity otherwise.
 */
package com.privaro.live.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaro.live.activity.user.LoginActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.ChildrenBean;
import com.privaro.live.database.dao.DaoFactory;

import java.util.ArrayList;
import java.util.List;

import session.UserSession;

public class PublishListActivity extends ABaseActivity {

    private String catId;
    private String cityId;
    /**
     * Starts empty and is replaced by the DAO result in initViews; the adapter keeps a reference
     * to that same list.
     */
    private List<ChildrenBean> children = new ArrayList<>();
    private ListView listView;

    @Override
    public int getLayoutId() {
        return 2131492945;
    }

    private class ChildAdapter extends BaseAdapter {
        private Context context;
        private List<ChildrenBean> items;

        public ChildAdapter(Context context, List<ChildrenBean> items) {
            this.context = context;
            this.items = items;
        }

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
            ChildViewHolder holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(2131492995, null);
                holder.nameView = (TextView) convertView.findViewById(2131297299);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(2131296842);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            final ChildrenBean child = items.get(position);

            holder.nameView.setText(child.getCatname());
            // The handler sits on the row's itemLayout with the child captured, so the header from
            // initListView, which shifts ListView positions by one, does not change which child
            // opens.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(child);
                }
            });

            return convertView;
        }

        private class ChildViewHolder {
            TextView nameView;
            RelativeLayout itemLayout;
        }
    }

    /**
     * Only the child's id and name are passed on. A logged-out user goes to LoginActivity, and the
     * chosen child is not remembered.
     */
    private void openCategory(ChildrenBean category) {
        if (UserSession.getInstance().isLogin()) {
            String categoryId = category.getCatid();
            String categoryName = category.getCatname();
            category.getModid();

            Publish_InfoActivity.start(this, categoryId, categoryName);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Adds the header before initViews sets the adapter. City 5 with category 155 is the only pair
     * that gets it, and its text comes from a string resource.
     */
    private void initListView(){
        listView = (ListView) findViewById(2131296895);
        // extra tip header only for city 5, category 155
        if (cityId.equals("5") && catId.equals("155")) {
            TextView view = new TextView(context);
            view.setPadding(8, 8, 8, 8);
            view.setText(getResources().getString(2131820583));
            listView.addHeaderView(view);
        }
    }

    @Override
    public void initViews() {
        // Loads by catId, which stays null until applyToolbarPadding has read the intent extra.
        children = DaoFactory.getInfoCatagoryDao(context)
                .getAllChildrenList(context, catId);

        ChildAdapter adapter = new ChildAdapter(this, children);
        listView.setAdapter(adapter);
    }

    @Override
    public void applyToolbarPadding(Boolean hasStatusBar) {
        super.applyToolbarPadding(hasStatusBar);

        cityId = UserSession.getInstance().getCity().getCityid();
        catId = getIntent().getStringExtra("catid");
        String catName = getIntent().getStringExtra("catname");
        if (toolBar != null) {
            toolBar.setTitle(catName);
        }

        initListView();
    }
}
