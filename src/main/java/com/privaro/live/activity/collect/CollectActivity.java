/*
 * Shows the logged-in user's server-side favorites in one list, with three tabs that set
 * collectType to "1", "2" or "3" and reload. loadData builds a store_get request from userId and
 * collectType, and loadList posts it through HttpManager; on success it swaps in a new
 * CollectAdapter over the parsed store list. Tapping a row opens the detail screen that matches
 * the current collectType. A long press asks for confirmation, then posts store_del; on status "1"
 * it reloads through loadData. The request map is shared by both requests and is cleared before
 * each one.
 */
package com.privaro.live.activity.collect;

import http.HttpManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.collect.bean.CollectBean;
import com.privaro.live.activity.collect.bean.CollectListBean;
import com.privaro.live.activity.promotion.ShopCuxiaoDetailActivity;
import com.privaro.live.activity.promotion.ShopGoodsDetailActivity;
import com.privaro.live.activity.user.bean.AlterResultBean;
import com.privaro.live.base.ABaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ToastUtils;

import org.json.JSONObject;

import session.UserSession;

public class CollectActivity extends ABaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	private Context activityContext;
	private TextView tabInfo;
	private TextView tabPromotion;
	private TextView tabGoods;
	private ListView listView;
  /**
   * Stays empty until UserSession reports a login, and is sent as the "userid" parameter of every
   * list request.
   */
  private String userId="";
  private boolean loggedIn;
  //收藏类型，1资讯，2促销，3商品
  private String collectType="2";
  //页面状态
  private boolean infoSelected;
  /**
   * Only one of the three selection flags is true at a time; each tab case in onClick and the
   * setup step set all three together.
   */
  private boolean promotionSelected;
  private boolean goodsSelected;
  //正在删除标记
  private boolean deleting;
  //请求参数
  private Map<String,String> requestParams=new HashMap<String, String>();
  /**
	 * 弹出删除对话框
	 * @param context
	 */
	private void showDeleteConfirm(Context context, final String deleteId) {
		// The delete request is sent only from the positive button; the neutral button closes the
		// dialog and leaves the list as it is.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示：");
		builder.setMessage("是否删除?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				deleting=true;
				//发送删除请求
				requestParams.clear();
				// Clearing the map first removes the userid and icgtype keys left by loadData, so
				// only do and id are posted.
				requestParams.put("do", "store_del");
		    requestParams.put("id", deleteId);
		    String queryUrl="http://www.alpha-service.example/api/user.php";
		    // deleteId comes from the bean's getId(), not from the getIcgid() value used to open
		    // details; postDelete handles the reply.
		    postDelete(queryUrl,requestParams);
			}
		}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		builder.create();
		builder.show();
	}
	
	
	/**
	 * The empty text shows while the list has no adapter or an empty one, so it is visible until
	 * the first load returns items.
	 */
	private void setupViews(){
    tabInfo= (TextView)findViewById(R.id.tab_info);
    tabInfo.setOnClickListener(this);
    tabPromotion= (TextView)findViewById(R.id.tab2);
    tabPromotion.setOnClickListener(this);
    tabGoods= (TextView)findViewById(R.id.tab3);
    tabGoods.setOnClickListener(this);
    TextView emptyTextView=(TextView)findViewById(R.id.empty_text);
    listView= (ListView)findViewById(R.id.list_view);
    listView.setEmptyView(emptyTextView);
    //设置点击监听器
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
	}
	/**
	 * Each success builds a new adapter instead of updating the old one, so the list always
	 * mirrors the latest response for the current tab.
	 */
	private void loadList(String queryUrl,Map<String,String> params){
		new HttpManager.Builder(context).setParams(params).setShowProgress(true).setLoadingText("正在加载......")
		.setCallback(new HttpManager.EmptyHttpCallback(){
			@Override
			public void onSuccess(JSONObject result) {
				CollectListBean listBean=new CollectListBean(result);
				listView.setAdapter(new CollectAdapter(activityContext, listBean.getStore()));
			}
		}).build().execute(queryUrl);
	}
	/**
	 * Stored as the row view's tag so that a recycled row can skip the findViewById lookups.
	 */
	class CollectItemHolder extends Object {
		TextView title;
		TextView date;
	}
	/**
   * 收藏列表适配器
   */
   public class CollectAdapter extends BaseAdapter {
    /**
     * getCount calls items.size() directly, so the list passed to the constructor must not be
     * null.
     */
    private List<CollectBean> items;
    private Context context;

    //构造器
    public CollectAdapter(Context context,List<CollectBean> items){
      this.context=context;
      this.items=items;
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int i) {
      //根据索引从条目数据中获取条目数据
      return items.get(i);
    }

    @Override
    public long getItemId(int i) {
      // The row position doubles as the id; no server id is exposed here.
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      CollectItemHolder holder=null;
      // A null view means there is no recycled row, so one is inflated and tagged; otherwise the
      // holder is read back from the tag.
      if (view==null){
        holder=new CollectItemHolder();
        //绑定新的视图
        view= LayoutInflater.from(context).inflate(R.layout.collect_list_item,null);
        holder.title= (TextView)view.findViewById(R.id.item_title);
        holder.date= (TextView)view.findViewById(R.id.item_date);
        view.setTag(holder);
      }else {
        holder= (CollectItemHolder)view.getTag();
      }
      //绑定数据
      CollectBean collectBean = items.get(i);
      //绑定内容
      holder.title.setText(collectBean.getTitle());
      // dateline is passed as is to AppUtils.formatDate for display.
      String dateTime= AppUtils.formatDate(collectBean.getDateline());
      holder.date.setText(dateTime);
      return view;
    }
   }
  /**
   * Called from the setup step, from every tab click and after a successful delete, so the list
   * always reloads for the current collectType and userId.
   */
  private void loadData(){
    requestParams.clear();
    requestParams.put("do", "store_get");
    requestParams.put("userid", userId);
    requestParams.put("icgtype", collectType);
    String queryUrl="http://www.alpha-service.example/api/user.php";
    loadList(queryUrl,requestParams);
  }
  
  /**
   * 发送删除请求
   * @param queryUrl
   * @param params
   */
  private void postDelete(String queryUrl,Map<String,String> params) {
		new HttpManager.Builder(context).setParams(params).setShowProgress(true).setLoadingText("正在删除......")
		.setCallback(new HttpManager.EmptyHttpCallback(){
			@Override
			public void onSuccess(JSONObject result) {
				AlterResultBean alterResult=new AlterResultBean(result);
				// Status is compared as a string: "0" only shows a failure toast, "1" shows
				// success and reloads, and any other value gives no feedback.
				if (alterResult.getStatus().equals("0")){
					ToastUtils.showToast(activityContext, "删除失败！");
				}else if (alterResult.getStatus().equals("1")){
					ToastUtils.showToast(activityContext, "删除成功！");
					//重新加载
					loadData();
				}
			}
		}).build().execute(queryUrl);
	 }
  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only passes through to the base class; this screen does not act on returned results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Each case sets collectType, sets the flags so only one tab is selected, resets deleting,
		// styles the active tab white-on-active and the other two orange-on-white, then reloads.
		// loadData runs whether or not the user is logged in, using whatever userId holds.
		switch (view.getId()){
		case R.id.tab_info:
			collectType="1";
			infoSelected=true;
			deleting=false;
			promotionSelected=false;
			goodsSelected=false;
			tabInfo.setBackgroundResource(R.drawable.tab_active);			
			tabInfo.setTextColor(Color.WHITE);
			//设置促销为橙色
			tabPromotion.setBackgroundColor(Color.WHITE);
			tabPromotion.setTextColor(this.getResources().getColor(R.color.colorOrange));
			tabGoods.setBackgroundColor(Color.WHITE);
			tabGoods.setTextColor(this.getResources().getColor(R.color.colorOrange));
			//加载数据
			loadData();
			break;
		case R.id.tab2:
			collectType="2";
			infoSelected=false;
			deleting=false;
			promotionSelected=true;
			goodsSelected=false;
			tabPromotion.setBackgroundResource(R.drawable.tab_active);
			tabPromotion.setTextColor(Color.WHITE);
			//设置资讯为橙色
			tabInfo.setBackgroundColor(Color.WHITE);
			tabInfo.setTextColor(this.getResources().getColor(R.color.colorOrange));
			tabGoods.setBackgroundColor(Color.WHITE);
			tabGoods.setTextColor(this.getResources().getColor(R.color.colorOrange));
			//加载数据
			loadData();
			break;
		case R.id.tab3:
			collectType="3";
			infoSelected=false;
			deleting=false;
			promotionSelected=false;
			goodsSelected=true;
			tabGoods.setBackgroundResource(R.drawable.tab_active);
			tabGoods.setTextColor(Color.WHITE);
			
			//设置促销为橙色
			tabPromotion.setBackgroundColor(Color.WHITE);
			tabPromotion.setTextColor(this.getResources().getColor(R.color.colorOrange));
			//设置资讯为橙色
			tabInfo.setBackgroundColor(Color.WHITE);
			tabInfo.setTextColor(this.getResources().getColor(R.color.colorOrange));
			//加载数据
			loadData();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The bean is taken from the adapter that is currently set, so it matches the tab of the
		// last load.
		ListAdapter adapter=listView.getAdapter();
		CollectBean collectBean=(CollectBean)adapter.getItem(i);
		Intent intent=null;
		// All three branches pass getIcgid(), but under different extra keys: "id" with catId "-1"
		// for info, "id" with a shopName for promotions, and "goodsId" for goods.
		if(collectType.equals("1")) {
			//跳转到资讯详情
			intent=new Intent(this,InfoDetailActivity.class);
      intent.putExtra("id", collectBean.getIcgid());
      intent.putExtra("catId", "-1");
			startActivity(intent);
		}else if(collectType.equals("2")) {
			//跳转到促销详情
			intent=new Intent(this,ShopCuxiaoDetailActivity.class); 
      intent.putExtra("shopName", "促销详情");
		  intent.putExtra("id",collectBean.getIcgid());
		  startActivity(intent);
		}else if(collectType.equals("3")) {
			//跳转到商品详情
			intent=new Intent(this,ShopGoodsDetailActivity.class);
			intent.putExtra("goodsId", collectBean.getIcgid());
			startActivity(intent);
		}
	}
	
	//删除方法
  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//获取列表适配器
		ListAdapter listAdapter=listView.getAdapter();
		//获取选中条目数据
		CollectBean delBean= (CollectBean)listAdapter.getItem(position);	
		//执行删除
		showDeleteConfirm(this, delBean.getId());		
		// Returning true consumes the long press, so the same touch does not also fire
		// onItemClick.
		return true;
	}
	
	@Override
	protected void onResume() {
		Log.d("CollectActivity", "重新开始！");
		//查看用户是否已经登录
		loggedIn= UserSession.getInstance().isLoggedIn();
		if (loggedIn){
		  //已经登录
	  	userId= UserSession.getInstance().getUserId();		 
		}
		super.onResume();
	}
	
	/**
	 * This is the screen's setup step. activityContext must be set before loadData, because the
	 * load and delete callbacks read it. setupViews must run before loadData, because the success
	 * callback sets the adapter on listView. The first load only happens when the user is logged
	 * in.
	 */
	@Override
  public void applyToolbarPadding(Boolean needPadding) {
    super.applyToolbarPadding(needPadding);
    activityContext=this;
    //默认显示促销
    collectType="2";
    // The default flags match the promotion tab that collectType "2" selects.
    infoSelected=false;
    deleting=false;
    promotionSelected=true;
    goodsSelected=false;
    //查看用户是否已经登录
    loggedIn= UserSession.getInstance().isLoggedIn();
    setupViews();
    //如果已经登录则加载数据
    if (loggedIn){
      //已经登录
	  	userId= UserSession.getInstance().getUserId();
	  	//加载数据
  		loadData();
    }
  }

  @Override
  public int getLayoutId() {
    // Supplies the content layout whose ids setupViews looks up.
    return R.layout.activity_collectactivity;
  }

 
}
