/*
 * Lets the user pick a city from an alphabetically grouped list, with the located city pinned on
 * top, and returns it to the caller. applyToolbarPadding wires everything up. setupViews adds a
 * fixed header row and the letter overlay window. loadCities queries the DAO, prepends the located
 * city from UserSession and installs a CityAdapter. setupSearch rebuilds the adapter on every text
 * change. Each CityAdapter rebuilds the shared letterIndexMap and letters fields, which touches on
 * MyLetterListView read to scroll the list and flash the overlay. headerCount and
 * locationUnavailable are set once in loadCities and keep row positions, letter headings and
 * clicks aligned with the extra header and located-city rows.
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
import com.privaro.live.bean.CityBean;
import com.privaro.live.bean.CityInfoBean;
import com.privaro.live.database.dao.CityListDao;
import com.privaro.live.database.dao.DaoFactory;

import java.util.HashMap;
import java.util.List;

import session.UserSession;

/**
 * 城市选择界面
 */
public class CitySelectActivity extends ABaseActivity {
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
	 * 定位自己的地址
	 */
	private CityInfoBean locatedCity;
	/**
	 * 定位区域
	 */
	private int headerCount = 0;
	/**
	 * 不能定位返回
	 */
	private boolean locationUnavailable = false;


	/**
	 * 隐藏layout的任务
	 */
	private class HideOverlayTask implements Runnable {

		@Override
		public void run() {
			overlayLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_city_select;
	}

	@Override
	public void applyToolbarPadding(Boolean stateLight) {
		super.applyToolbarPadding(stateLight);
		// The DAO must exist before loadCities and setupSearch query it. setupViews must add the
		// list header before loadCities sets the first adapter.
		cityListDao = DaoFactory.getCityListDao(context);

		setupViews();
		loadCities();
		setupSearch();
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		// initOverlay sets both fields, so this removes the overlay window whenever setup got as
		// far as initOverlay.
		if (null != windowManager && null != overlayLayout) {
			windowManager.removeView(overlayLayout);
		}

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
				// The search result replaces the cities field. The located city is put back at
				// index 0 so that headerCount still holds for the new adapter, which needs the DAO
				// list to accept add.
				cities = searchCities(search);
				if (locatedCity != null)
					cities.add(0, locatedCity);
				// showCityList builds a new CityAdapter, which also rebuilds letterIndexMap and
				// letters for the filtered list, so letter jumps then point into the filtered
				// rows.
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
		// This header row is present whether or not a city was located, so a ListView position
		// always equals the adapter index plus one.
		TextView localcity = new TextView(this);
		localcity.setBackgroundColor(getResources().getColor(R.color.public_color_gray));
		localcity.setTextColor(getResources().getColor(R.color.public_color_blackish));
		localcity.setText("当前定位城市");
		localcity.setPadding(13,0,0,0);
		listView.addHeaderView(localcity);

		initOverlay();//获取A——Z条目获取焦点时，在中间显示该字母的布局
	}

	/**
	 * 显示遮盖字母提示
	 */
	private void initOverlay() {
		// The overlay is inflated with no parent because it is added to the WindowManager as its
		// own window, floating over the list. It starts INVISIBLE and must be removed from the
		// window manager when the activity ends.
		overlayLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.activity_city_select_overlay, null);
		overlayText = (TextView)overlayLayout.findViewById(R.id.overlay_letter);
		overlayLayout.setVisibility(View.INVISIBLE);
		// NOT_FOCUSABLE and NOT_TOUCHABLE let key and touch input pass through the overlay to the
		// list and letter strip beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayLayout, lp);

	}

	private class LetterChangeListener implements MyLetterListView.LetterTouchListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// A letter with no city in the current list is ignored, so the list does not move and
			// no overlay shows.
			if (letterIndexMap.get(s) != null) {
				// Example: if "b" first appears at adapter index 3, the list selects position 4
				// (one header view) and the overlay shows letters[3], which is "b".
				int position = letterIndexMap.get(s);
				// The map holds adapter indices; the list header comes before them.
				listView.setSelection(position + listView.getHeaderViewsCount());
				overlayText.setText(letters[position]);
				overlayLayout.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1500 ms countdown on each new
				// letter, so the overlay stays up while the finger keeps moving over the strip.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1500);
			}
		}
	}

	/**
	 * 显示城市列表
	 */
	private void showCityList(List<CityInfoBean> cityList) {
		// A null list leaves the previous adapter, letterIndexMap and letters in place.
		if(cityList != null){
			adapter = new CityAdapter(this, cityList);
			listView.setAdapter(adapter);
		}
	}

	private void loadCities() {
		cities = queryAllCities();

		UserSession session = UserSession.getInstance();
         // When a located city exists, it is copied into a CityInfoBean with "#" as its first
         // letter, so the adapter maps "#" to index 0.
         CityBean bean = session.getLocatedCity();
		if(bean != null){

			locatedCity= new CityInfoBean();
			locatedCity.setCityname(bean.getCityname());
			locatedCity.setCityidlong(bean.getCityidlong());
			locatedCity.setCityid(bean.getCityid());
			locatedCity.setFirstletter("#");

			//当定位到城市后，将自己的地址加入到城市列表中
			cities.add(0,locatedCity);

			// headerCount 1 tells CityAdapter.getView that adapter index 0 is the located city,
			// which gets no letter heading.
			headerCount =1;
		}else{
			// Without a located city, headerCount stays 0 and index 0 is an ordinary city. The
			// ListView header row still occupies position 0.
			locationUnavailable = true;
		}



		// 绑定事件
		letterListView
				.setOnTouchingLetterChangedListener(new LetterChangeListener());
		// The CityAdapter constructor replaces this map when showCityList runs just below. The
		// handler and hide task must exist before any letter touch reaches LetterChangeListener.
		letterIndexMap = new HashMap<String, Integer>();
		handler = new Handler();
		hideOverlayTask = new HideOverlayTask();
		//填充数据
		showCityList(cities);
		//给listview和它的每一项注册事件
		listView.setOnItemClickListener(new CityItemClickListener());
	}

	/**
	 * 查询所有城市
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
		return cityListDao.getCityList(this.context,search);
	}

	/**
	 * 城市列表适配器
	 *
	 */
	private class CityAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CityInfoBean> cities;

		public CityAdapter(Context context, List<CityInfoBean> cities) {
			inflater = LayoutInflater.from(context);
			this.cities = cities;
            // Each new adapter resets the activity's shared letterIndexMap and letters, so after
            // showCityList they describe the list now shown.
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
                // Only the first index of each run of equal first letters is recorded. Example:
                // first letters "#","a","a","b" give the map # at 0, a at 1 and b at 3, with
                // letters[1] = "a" and letters[2] left null. A letter that reappears after another
                // run is overwritten with the later index.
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
			// Rows are recycled through the tag holder. The heading's visibility is set on every
			// call because a reused row may have shown a heading before.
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
			String previewStr = (position - 1) >= headerCount? cities.get(position - 1).getFirstletter() : " ";
			if (!previewStr.equals(currentStr)&&(position >=headerCount)) {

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
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			//已定位时忽略列表头的点击
			if(!locationUnavailable&&position==0){
				return;
			}
			// Positions include the header row, so position 1 is adapter index 0. When no city is
			// located, a click on position 0 yields the header's data, which addHeaderView(View)
			// leaves null, so the check below ignores it.
			CityInfoBean cityInfoBean = (CityInfoBean) listView.getAdapter().getItem(position);
			if(cityInfoBean != null){
				Intent intent = new Intent();
				intent.putExtra("cityName", cityInfoBean.getCityname());
				intent.putExtra("cityId", cityInfoBean.getCityid());
				intent.putExtra("cityId_Id", cityInfoBean.getCityidlong());
				// Result code 1 with "cityName", "cityId" and "cityId_Id" extras.
				setResult(1, intent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The window-token check skips removal once the overlay is detached, for instance after
		// releaseResources has removed it.
		if (null != windowManager && null != overlayLayout && null != overlayLayout.getWindowToken()) {
			windowManager.removeView(overlayLayout);
		}
		super.onDestroy();
	}
}
