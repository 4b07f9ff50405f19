/*
 * Lets the user pick a city from an alphabetically grouped list, with search and an A–Z jump
 * strip, and returns it to the caller. Unlike CitySelectActivity, it has no header row and no
 * located city. applyToolbarPadding runs setupViews, loadCities and setupSearch in that order.
 * loadCities creates the handler, the hide task and the overlay window, then installs the first
 * CityAdapter. Every CityAdapter rebuilds the shared letterIndexMap and letters fields that
 * LetterChangeListener reads, so ListView positions equal adapter indices throughout.
 */
package com.privaro.live.activity.city.select;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CityInfoBean;
import com.privaro.live.database.dao.CityListDao;
import com.privaro.live.database.dao.DaoFactory;

import java.util.HashMap;
import java.util.List;

public class City_info_SelectActivity extends ABaseActivity{
    /**
     * 搜索栏
     */
    private EditText searchEdit;

    /**
     * 城市列表
     */
    private ListView listView;
    /**
     * 城市列表适配器
     */
    private BaseAdapter adapter;
    /**
     * 城市数据库操作类
     */
    private CityListDao cityListDao;

    /**
     * 城市列表
     */
    private List<CityInfoBean> cities;

    /**
     * 左侧A-Z字母选择栏
     */
    private MyLetterListView letterListView;

    /**
     * 字母在列表中的位置<br>
     * 如：A 0 B 3 C 23 D 47
     */
    private HashMap<String, Integer> letterIndexMap;
    /**
     * 显示A-Z字母选择位置 <br>
     * 如：A表示字母列表中的第1个字母，B表示字母列表中的第2个字母，{A,B,C,D,E,F,...}
     */
    private String[] letters;

    /**
     * 弹出点击字母的提示层
     */
    private LinearLayout overlayLayout;
    /**
     * 点击字母值显示
     */
    private TextView overlayText;
    /**
     * 管理界面显示
     */
    private WindowManager windowManager = null;

    /**
     * 显示wayout的handler
     */
    private Handler handler;

    /**
     * 隐藏遮盖layout的runnable
     */
    private HideOverlayTask hideOverlayTask;


    /**
     * 隐藏layout的任务
     */
    private class HideOverlayTask implements Runnable {

        /**
         * Runs on the handler 1500 ms after the latest letter change. GONE keeps the overlay
         * hidden until the next letter sets it VISIBLE again.
         */
        @Override
        public void run() {
            overlayLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_select_info;
    }

    @Override
    public void applyToolbarPadding(Boolean stateLight) {
        super.applyToolbarPadding(stateLight);
        // The DAO must be set before loadCities queries it. setupViews must find the views before
        // loadCities and setupSearch attach listeners to them.
        cityListDao = DaoFactory.getCityListDao(context);

        setupViews();
        loadCities();
        setupSearch();
    }

    private void setupSearch() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 搜索城市

                String search = s.toString().trim();
                // The filtered list replaces the cities field. A null result leaves the previous
                // adapter showing, since showCityList skips null.
                cities = searchCities(search);
                // The new adapter rebuilds letterIndexMap and letters, so letter jumps then point
                // into the filtered rows.
                showCityList(cities);
                //给listview和它的每一项注册事件
                listView.setOnItemClickListener(new CityItemClickListener());
            }
        });
    }

    /**
     * 初始化界面
     */
    private void setupViews() {
        searchEdit = (EditText)findViewById(R.id.search_box);
        listView = (ListView)findViewById(R.id.city_list);
        letterListView = (MyLetterListView)findViewById(R.id.letter_listview);
    }

    /**
     * 显示遮盖字母提示
     */
    private void initOverlay() {
        // Inflated with no parent because it is added to the WindowManager as its own window
        // rather than to the activity layout. It starts INVISIBLE until the first letter touch.
        overlayLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.activity_city_select_overlay, null);
        overlayText = (TextView)overlayLayout.findViewById(R.id.overlay_letter);
        overlayLayout.setVisibility(View.INVISIBLE);
        // NOT_FOCUSABLE and NOT_TOUCHABLE let key and touch input pass through the overlay to the
        // list and letter strip beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The overlay lives in the WindowManager, not in the layout, so back, onBackPressed and
        // onDestroy remove it.
        windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayLayout, lp);

    }

    private class LetterChangeListener implements MyLetterListView.LetterTouchListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // A letter absent from the current list is ignored, so there is no scroll and no
            // overlay.
            if (letterIndexMap.get(s) != null) {
                int position = letterIndexMap.get(s);
                // With no header rows, the map's adapter index is also the ListView position.
                // Example: if "c" first appears at index 23, row 23 is selected and the overlay
                // shows letters[23].
                listView.setSelection(position);
                overlayText.setText(letters[position]);
                overlayLayout.setVisibility(View.VISIBLE);
                // Removing the pending task first restarts the 1500 ms countdown on every new
                // letter, so the overlay stays up while the finger slides over the strip.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }
        }
    }

    /**
     * 显示城市列表
     */
    private void showCityList(List<CityInfoBean> cityList) {
        // A null list keeps the current adapter, map and letters.
        if(cityList != null){
            adapter = new CityAdapter(context, cityList);

            listView.setAdapter(adapter);
        }

    }

    private void loadCities() {
        cities = queryAllCities();
        // 绑定事件
        letterListView.setOnTouchingLetterChangedListener(new LetterChangeListener());
        // Replaced by the CityAdapter constructor when showCityList runs below. The handler and
        // hide task must exist before the first letter touch reaches LetterChangeListener.
        letterIndexMap = new HashMap<String, Integer>();
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        initOverlay();//获取A——Z条目获取焦点时，在中间显示该字母的布局
        //填充数据
        showCityList(cities);
        //给listview和它的每一项注册事件
        listView.setOnItemClickListener(new CityItemClickListener());
    }

    /**
     * 查询所有城市
     *
     */
    public List<CityInfoBean> queryAllCities() {

        return cityListDao.getCityList(this.context);
    }

    /**
     * 搜索城市
     *
     * @param search
     * @return
     */
    public List<CityInfoBean> searchCities(String search) {
        return cityListDao.getCityList(this.context, search);
    }

    /**
     * 城市列表适配器
     *
     *
     */
    private class CityAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CityInfoBean> cities;

        public CityAdapter(Context context, List<CityInfoBean> cities) {
            inflater = LayoutInflater.from(context);
            this.cities = cities;
            // Each new adapter resets the activity's shared letterIndexMap and letters, so after
            // showCityList they match the list now shown.
            letterIndexMap = new HashMap<String, Integer>();
            letters = new String[cities.size()];
            // 循环这个城市列表，首字母一样，则合并为一个组，也就是前面所说列表数组的一个元素值
            // 将第一次出现该首字母的列表位置记录在HashMap中，首字母为key，列表位置为value
            // 构造索引区域首字母列表内容
            // 索引区域首字母与城市列表集合的位置索引一一映射
            for (int i = 0; i < cities.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = cities.get(i).getFirstletter();
                // 上一个汉语拼音首字母，如果不存在为" "
                String previewStr = (i - 1) >= 0 ? cities.get(i - 1).getFirstletter() : " ";
                // Only the first index of each run of equal first letters is kept. Example:
                // "a","a","b","c","c" give a at 0, b at 2 and c at 3, with letters[0], letters[2]
                // and letters[3] set and the other slots null. A letter that returns after another
                // run is overwritten with the later run's index.
                if (!previewStr.equals(currentStr)) {
                    String name = cities.get(i).getFirstletter();
                    letterIndexMap.put(name, i);
                    letters[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CityViewHolder viewHolder;
            // Rows are recycled through the tag holder. Visibility is set on every call because a
            // reused row may have shown a heading.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_city_select_item, null);
                viewHolder = new CityViewHolder();
                viewHolder.letterView = (TextView)convertView.findViewById(R.id.alpha);
                viewHolder.nameView = (TextView)convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CityViewHolder)convertView.getTag();
            }

            viewHolder.nameView.setText(cities.get(position).getCityname());
            String currentStr = cities.get(position).getFirstletter();

            // 上一个汉语拼音首字母，如果不存在为" "
            String previewStr = (position - 1) >= 0 ? cities.get(position - 1).getFirstletter() : " ";
            // A heading shows on the first row of each letter run. Index 0 compares against " ",
            // and later rows compare against the row above.
            if (!previewStr.equals(currentStr)) {

                viewHolder.letterView.setVisibility(View.VISIBLE);
                viewHolder.letterView.setText(currentStr);
            } else {
                viewHolder.letterView.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class CityViewHolder {
            /**
             * 首字母提示
             */
            TextView letterView;
            /**
             * 城市名称
             */
            TextView nameView;
        }
    }

    class CityItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions map straight to the current adapter's cities because this list has no
            // header views.
            CityInfoBean cityInfoBean = (CityInfoBean) listView.getAdapter().getItem(position);
            Intent intent = new Intent();
            intent.putExtra("cityName", cityInfoBean.getCityname());
            intent.putExtra("cityId", cityInfoBean.getCityid());
            intent.putExtra("cityId_Id", cityInfoBean.getCityidlong());
            // Result code 1 with the same keys as CitySelectActivity, so callers handle both
            // pickers alike. back() takes the overlay away before finishing.
            setResult(1, intent);
            back(view);
        }
    }

    @Override
    public void back(View view) {
        // initOverlay sets both fields during setup, so after setup this removes the overlay
        // window before finish().
        if (null != windowManager && null != overlayLayout) {
            windowManager.removeView(overlayLayout);
        }
        finish();
    }
    @Override
    public void onBackPressed() {
        // By default, super.onBackPressed() finishes the activity. The overlay window is removed
        // right after.
        super.onBackPressed();
        if (null != windowManager && null != overlayLayout) {
            windowManager.removeView(overlayLayout);
        }

    }

    @Override
    protected void onDestroy() {
        // The window token is null once back or onBackPressed has removed the overlay, so removal
        // here runs only while it is still attached.
        if (null != windowManager && null != overlayLayout && null != overlayLayout.getWindowToken()) {
            windowManager.removeView(overlayLayout);
        }
        super.onDestroy();
    }
}
