/*
 * Shows favorites that are stored on the device: ProductDao holds the saved info and shop ids, and
 * the server is asked only for their display data. Each tab handler joins the local ids into a
 * comma list and fetches them, and the reply replaces shopFavs or infoFavs. One adapter serves
 * both tabs by reading showShops on every call. Tapping a row opens a two-item sheet: the first
 * item opens the info or shop, and the second deletes it locally. Deleting a shop also removes its
 * push record and its push tag. The DAOs are created in applyToolbarPadding before initView,
 * because initView fires a tab click that reads productDao.
 */
package com.privaro.live.activity.collect;

import http.HttpManager;

import push.PushMessage;
import push.PushSync;
import push.PushTagCache;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.collect.bean.CollectBean;
import com.privaro.live.activity.collect.bean.CollectListBean;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.promotion.bean.ShopBean;
import com.privaro.live.activity.promotion.bean.ShopListBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.database.dao.DaoFactory;
import com.privaro.live.database.dao.ProductDao;
import com.privaro.live.database.dao.PushDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.ToastUtils;

import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import session.UserSession;

public class UserCollectActivity extends ABaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {
	private Button shopTab,infoTab;
	/**
	 * Read by every adapter method. It is false at setup, so initView's performClick opens the
	 * info tab first.
	 */
	private boolean showShops;
	private ListView listView;
	private UserCollectAdapter adapter;
	private PushTagCache favStore;//本地收藏店铺缓存
	private List<PushMessage> pushBeans;//本地推送集合
	private RequestOptions imageOptions;
	/**
	 * Each list is replaced only by its own tab's load, so switching tabs keeps the other list's
	 * last data.
	 */
	private List<ShopBean> shopFavs=new ArrayList<>();
	private List<CollectBean> infoFavs=new ArrayList<>();
	private PushDao pushDao;
	private ProductDao productDao;

	private void initView() {
		listView = (ListView) findViewById(R.id.list_view);
		TextView emptyTextView = (TextView) findViewById(R.id.note_text);
		listView.setEmptyView(emptyTextView);
		listView.setOnItemClickListener(this);
		// The adapter must exist before the tab clicks below, because both tab handlers call
		// adapter.notifyDataSetChanged.
		adapter = new UserCollectAdapter();
		listView.setAdapter(adapter);
		shopTab = (Button) findViewById(R.id.tab_shop);
		shopTab.setOnClickListener(this);
		infoTab = (Button) findViewById(R.id.tab_info);
		infoTab.setOnClickListener(this);
		// performClick goes through onClick, so the first tab gets the same styling and loading as
		// a user tap.
		if (showShops) {
			shopTab.performClick();
		} else {
			infoTab.performClick();
		}
	}

	private void loadInfos(String did) {
		// did is the comma-joined id list, appended to the query without encoding.
		String queryUrl = "http://www.beta-service.example/api/user.php?do=infosc&ids=" + did;
		new HttpManager.Builder(context).setShowProgress(true).setLoadingText("正在加载......")
						.setCallback(new HttpManager.EmptyHttpCallback() {
							@Override
							public void onSuccess(JSONObject result) {
								CollectListBean listBean = new CollectListBean(result);
								int status = listBean.getStatus();
								// Only status 1 replaces infoFavs; otherwise the server message is
								// shown and the list keeps its previous contents.
								if (status == 1) {
									infoFavs.clear();
									infoFavs.addAll(listBean.getStore());
									//更新UI
									adapter.notifyDataSetChanged();
								} else {
									ToastUtils.showToast(context,listBean.getMsg());
								}
							}
						}).build().execute(queryUrl);
	}

	private void loadShops(String did) {
		String queryUrl = "http://www.alpha-service.example/api/user.php?do=my_house&shopid=" + did;
		new HttpManager.Builder(context).setShowProgress(true).setLoadingText("正在加载......")
						.setCallback(new HttpManager.EmptyHttpCallback() {
							@Override
							public void onSuccess(JSONObject result) {
								ShopListBean shopListBean = new ShopListBean(result);
								// The shop reply replaces shopFavs without any status check.
								shopFavs.clear();
								shopFavs.addAll(shopListBean.getListBeans());
								adapter.notifyDataSetChanged();
							}
						})
						.build().execute(queryUrl);
	}

	private void showInfoTab() {
		showShops = false;
		// Notifying first redraws the list at once from infoFavs' cached data; fresh data arrives
		// later through loadInfos.
		adapter.notifyDataSetChanged();
		//设置店铺按钮为橙色背景，文字为白色
		shopTab.setBackgroundColor(this.getResources().getColor(R.color.titleBgOrange));
		shopTab.setTextColor(Color.WHITE);
		//设置资讯为白色背景，文字为橙色
		infoTab.setBackgroundColor(this.getResources().getColor(R.color.statusBgWhite));
		infoTab.setTextColor(this.getResources().getColor(R.color.titleBgOrange));
		List<String> infos = productDao.getInfos(context);
		// With no local ids nothing is requested, and the list shows whatever infoFavs already
		// holds.
		if (infos != null && infos.size() > 0) {
			StringBuffer stringBuffer = new StringBuffer();
			for (String id : infos) {
				stringBuffer.append(id + ",");
			}
			// Removes the trailing comma, e.g. ids 12 and 34 build "12,34," and become "12,34";
			// this is safe because the list has at least one id.
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			loadInfos(stringBuffer.toString());
		}
	}

	private void showShopTab() {
		showShops = true;
		adapter.notifyDataSetChanged();
		//设置店铺按钮为白色背景，文字为橙色
		shopTab.setBackgroundColor(this.getResources().getColor(R.color.statusBgWhite));
		shopTab.setTextColor(this.getResources().getColor(R.color.titleBgOrange));
		infoTab.setBackgroundColor(this.getResources().getColor(R.color.titleBgOrange));
		infoTab.setTextColor(Color.WHITE);
		// Mirrors showInfoTab, but reads shop ids and fetches them through loadShops.
		List<String> shops = productDao.getShops(context);
		if (shops != null && shops.size() > 0) {
			StringBuffer stringBuffer = new StringBuffer();
			for (String id : shops) {
				stringBuffer.append(id + ",");
			}
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			loadShops(stringBuffer.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tab_shop:
				showShopTab();
				break;
			case R.id.tab_info:
				showInfoTab();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		if (showShops) {
			// pos indexes shopFavs directly, the same list getItem uses while showShops is true.
			final ShopBean shop = shopFavs.get(pos);
			String[] items = {"进入店铺", "删除收藏"};
			DialogUtils.showSheetDialog(context, items, new DialogUtils.ItemSelectListener() {
				@Override
				public void onItemSelected(int pos) {
					// This pos is the sheet item, shadowing the row position: 0 is the first item
					// in items and 1 the second.
					if (pos == 0) {
						//进入店铺
						Intent intent = new Intent(context,ShopLeadActivity.class);
						intent.putExtra("shopId",shop.getShopid());
						startActivity(intent);
					} else if (pos == 1) {
						// Removal order: push record, refreshed pushBeans, tag "s"+shopid,
						// remaining tags sent and cached, local shop id, in-memory entry, redraw.
						pushDao.removePushBean(context, "sshop", shop.getShopid());
						pushBeans = pushDao.getPushBeans(context, "sshop");
						Set<String> tags = favStore.getTags();
						tags.remove("s" + shop.getShopid());
						// The full remaining tag set is sent, not only the removed tag, and then
						// written back to the cache.
						PushSync.sendTags(context, tags);
						favStore.setTags(tags);
						//删除收藏
						productDao.removeShop(context, shop.getShopid());
						shopFavs.remove(shop);
						adapter.notifyDataSetChanged();
					}
				}
			});
		} else {
			final CollectBean info = infoFavs.get(pos);
			String[] items = {"查看", "删除"};
			DialogUtils.showSheetDialog(context, items, new DialogUtils.ItemSelectListener() {
				@Override
				public void onItemSelected(int pos) {
					if (pos == 0) {
						Intent intent = new Intent(context, InfoDetailActivity.class);
						intent.putExtra("id", info.getIcgid());
						intent.putExtra("catId", "-1");
						startActivity(intent);
					} else if (pos == 1) {
						//删除记录
						productDao.removeInfo(context, info.getIcgid());
						infoFavs.remove(info);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_collect;
	}

	@Override
	public void applyToolbarPadding(Boolean needPadding) {
		super.applyToolbarPadding(needPadding);
		// The placeholder is shown in shop logos while Glide loads, and also when a shop has no
		// logo.
		imageOptions = new RequestOptions()
						.placeholder(R.drawable.loading1);
		UserSession.getInstance().getUserId();
		//本地数据服务
		productDao = DaoFactory.getProductDao(context);
		pushDao = DaoFactory.getPushDao(context);
		favStore = PushTagCache.getInstance();
		// Loads the shop push records at setup; the shop delete path reloads them.
		pushBeans = pushDao.getPushBeans(context, "sshop");
		//初始化视图
		initView();
	}

	private class UserCollectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return showShops ? shopFavs.size() : infoFavs.size();
		}

		@Override
		public Object getItem(int i) {
			return showShops ? shopFavs.get(i) : infoFavs.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A fresh row is inflated on every call, so a recycled view with the other tab's
			// layout is never bound through the wrong holder fields.
			UserCollectAdapter.UserCollectItemHolder holder = new UserCollectAdapter.UserCollectItemHolder();
			if (showShops) {
				view = LayoutInflater.from(context).inflate(R.layout.list_shop_item, null);
				holder.shopName = (TextView) view.findViewById(R.id.item_title);
				holder.address = (TextView) view.findViewById(R.id.item_remark);
				holder.logo = (ImageView) view.findViewById(R.id.item_image);
				holder.tel = (TextView) view.findViewById(R.id.item_tel);
				holder.hits = (TextView) view.findViewById(R.id.item_hits);
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.collect_list_item, null);
				holder.title = (TextView) view.findViewById(R.id.item_title);
				holder.date = (TextView) view.findViewById(R.id.item_date);
			}
			view.setTag(holder);
			//绑定数据
			if (showShops) {
				bindShop(holder, shopFavs.get(i));
			} else {
				bindInfo(holder, infoFavs.get(i));
			}
			return view;
		}

		private void bindInfo(UserCollectItemHolder viewHolder, CollectBean info) {
			viewHolder.title.setText(info.getTitle());
			viewHolder.date.setText(AppUtils.formatDate(info.getDateline()));
		}

		private void bindShop(UserCollectItemHolder viewHolder, ShopBean shop) {
			// The hit count is shown after a fixed prefix, e.g. a hit count of 5 shows "访问:5".
			viewHolder.hits.setText("访问:" + shop.getHit());
			viewHolder.shopName.setText(shop.getTname());
			viewHolder.address.setText(shop.getAddress());
			viewHolder.tel.setText(shop.getTel());
			//设置店铺缩略图
			String preLogoUrl = shop.getPrelogo();
			// A null or empty logo URL clears any Glide request on the view and shows the
			// placeholder drawable.
			if (preLogoUrl != null && !preLogoUrl.equals("")) {
				Glide.with(context).load(preLogoUrl).apply(imageOptions).into(viewHolder.logo);
			} else {
				Glide.with(context).clear(viewHolder.logo);
				viewHolder.logo.setImageResource(R.drawable.loading1);
			}
		}

		/**
		 * Holds the fields of both row layouts; only the fields of the current tab's layout are
		 * set.
		 */
		private class UserCollectItemHolder {
			TextView title, shopName;
			TextView date, address;
			ImageView logo;
			TextView tel, hits;
		}
	}
}
