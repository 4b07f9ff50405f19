/*
 * Shows the areas of one city in a plain list and returns the tapped area to the caller. The city
 * id arrives as the "cityid" string extra, is parsed to an int and passed to the city DAO, whose
 * list backs AreaAdapter. onItemClick reads the bean back from that same adapter, so the list
 * order and the click positions match one to one.
 */
package com.privaro.live.activity.city.select;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CityInfoBean;
import com.privaro.live.database.dao.DaoFactory;

import java.util.List;

public class Area_info_SelectActivity extends ABaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private String cityId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_area_list;
    }

    @Override
    public void applyToolbarPadding(Boolean stateLight) {
        super.applyToolbarPadding(stateLight);
        // With no "cityid" extra the id falls back to "1". A non-numeric extra makes
        // Integer.parseInt in setupListView throw NumberFormatException.
        String stringExtra = getIntent().getStringExtra("cityid");
        this.cityId = stringExtra;
        if (stringExtra == null) {
            this.cityId = "1";
        }
        setupListView();
    }

    public void setupListView() {
        ListView listView = (ListView) findViewById(R.id.area);
        this.listView = listView;
        listView.setAdapter(new AreaAdapter(loadAreas(Integer.parseInt(this.cityId)), this));
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // No header views are added, so position i is index i of the area list.
        CityInfoBean cityInfoBean = (CityInfoBean) this.listView.getAdapter().getItem(i);
        Intent intent = new Intent();
        intent.putExtra("areaName", cityInfoBean.getAreaname());
        intent.putExtra("areaId", cityInfoBean.getAreaid());
        // Result code 2 with "areaName" and "areaId" extras, distinct from the code 1 that the
        // city pickers in this package set.
        setResult(2, intent);
        finish();
    }

    public List<CityInfoBean> loadAreas(int i) {
        return DaoFactory.getCityListDao(this.context).getAreaList(this.context, i);
    }

    private class AreaAdapter extends BaseAdapter {
        private List<CityInfoBean> cities;
        private Context context;

        public AreaAdapter(List<CityInfoBean> list, Context context) {
            this.cities = list;
            this.context = context;
        }

        public int getCount() {
            return this.cities.size();
        }

        public Object getItem(int i) {
            return this.cities.get(i);
        }

        /**
         * Ids are just positions, so they are not stable across data changes.
         */
        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            TextHolder textHolder;
            // A recycled row is reused only if it carries a TextHolder tag. Otherwise a fresh row
            // is inflated and tagged, so findViewById runs once per row view.
            if (view == null || view.getTag() == null) {
                view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_area_listitem, null);
                textHolder = new TextHolder();
                textHolder.textView = (TextView) view.findViewById(R.id.cityname);
                view.setTag(textHolder);
            } else {
                textHolder = (TextHolder) view.getTag();
            }
            textHolder.textView.setText(this.cities.get(i).getAreaname());
            return view;
        }
    }

    static class TextHolder {
        TextView textView;

        TextHolder() {
        }
    }
}
