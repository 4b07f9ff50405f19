/*
 * Lists the subcategories of the channel named by the "catid" extra, and opens
 * InfoListMainActivity for a tapped subcategory. For one channel id it also fetches share data and
 * shows a share button. applyToolbarPadding is the setup path: it stores the context, the push
 * DAO, catIds and catId, binds the views, resolves userId and calls loadCategories. loadCategories
 * reads the children from the category DAO, collects their ids and removes the channel's push
 * record when no push matches a child. The share click needs shareBean, which loadShareInfo fills
 * in asynchronously.
 */
package com.privaro.live.activity.catagory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.privaro.live.R;
import com.privaro.live.activity.catagory.bean.InfoMapModel;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.search.SearchableActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.ChildrenBean;
import com.privaro.live.bean.CityBean;
import com.privaro.live.database.dao.DaoFactory;
import com.privaro.live.database.dao.InfoCatagoryDao;
import com.privaro.live.database.dao.PushDao;

import http.HttpManager;

import push.PushMessage;

import session.UserSession;

import share.ShareHelper;
import share.SharePlatformDialog;
import share.ShareRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.ToastUtils;

import org.json.JSONObject;

/*
頻道自單列表
 */
public class CatagoryListActivity extends ABaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Replaced by loadCategories and handed to the adapter.
     */
    private List<ChildrenBean> children = new ArrayList<ChildrenBean>();
    private ListView listView;
    private TextView shareButton;
    private Context activityContext;
    private ShareBean shareBean;
    private String catId = "";
    private PushDao pushDao;
    private List<PushMessage> pushBeans;
    /**
     * Ids of this channel's children, compared with push messages. It is created before
     * loadCategories fills it.
     */
    private Set<String> catIds;
    /**
     * "0" for guests and corporate accounts, otherwise the session user's id.
     */
    private String userId;

    /*
    初始化視圖
     */
    private void bindViews() {
        findViewById(R.id.iv_title_bar_search).setOnClickListener(this);
        shareButton = (TextView) findViewById(R.id.tv_share);
        shareButton.setOnClickListener(this);
        if (toolBar != null) {
            // The title comes from the "titlename" extra that start() supplies.
            toolBar.setTitle(getIntent().getStringExtra("titlename"));
        }
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
    }

    private void loadUserId() {
        // Accounts whose getIscorp is "1" are treated like guests.
        if (UserSession.getInstance().isLoggedIn() && !UserSession.getInstance().getUser().getIscorp().equals("1")) {
            userId = UserSession.getInstance().getUser().getUserid();
        } else {
            userId = "0";
        }
    }

    /*
    加載此頻道下子頻道
     */
    private void loadCategories(Context context) {

        InfoCatagoryDao catagoryDao = DaoFactory.getInfoCatagoryDao(this.context);
        // Only channel "321" fetches share info. loadShareInfo puts userId into the request, so
        // loadUserId has to run first, as it does in applyToolbarPadding.
        if (catId.equals("321")) {
            loadShareInfo();
        }
        children = catagoryDao.getAllChildrenList(context, catId);

        // Push messages of type "info" recorded for this channel.
        pushBeans = pushDao.getPushBeans(context, "info", catId);
        for (ChildrenBean bean : children) {
            catIds.add(bean.getCatid());
        }
        // For children 10 and 11, a push for 12 matches nothing, so the channel's push record is
        // removed. A push for 11 keeps it.
        if (!hasMatchingCatId(catIds, pushBeans)) {
            pushDao.removePushBeanCatId(context, "info", catId);
        }
        // A new adapter is built on the freshly loaded children each time.
        CategoryAdapter adapter = new CategoryAdapter(this, children);
        listView.setAdapter(adapter);
    }

    /*
    加載分享訊息
     */
    private void loadShareInfo() {

        // The button is visible before the response arrives, while shareBean is still null.
        // onClick handles that gap with a toast.
        shareButton.setVisibility(View.VISIBLE);
        String url = "http://www.infoportal.example/api/mode.php?do=" + "infoshare" + "&city=" + UserSession.getInstance().getCity().getCityid() + "&userid=" + userId;
        new HttpManager.Builder(context).setShowProgress(true).setUrl("正在加载......").setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject content) {
                // A successful response replaces shareBean. Without one, shareBean keeps its
                // earlier value.
                shareBean = new ShareBean(content);
            }

        }).build().execute(url);
    }

    /*
    查看分類中是否有新推送
     */
    private boolean hasMatchingCatId(Set<String> catIds, List<PushMessage> pushMessageList) {
        // Returns on the first match. An empty push list gives false.
        for (PushMessage bean : pushMessageList) {
            if (catIds.contains(bean.getCatid())) {
                return true; // 找到匹配的元素，提前返回
            }
        }
        return false; // 没有找到匹配的元素
    }


    /**
     * Puts in the two extras this screen reads: "titlename" for the title and "catid" for the
     * channel.
     */
    public static void start(Context context, String titlename, String catId) {
        Intent i = new Intent(context, CatagoryListActivity.class);
        i.putExtra("titlename", titlename);
        i.putExtra("catid", catId);
        context.startActivity(i);
    }

    /**
     * Records a completed share of this channel through ShareRecorder.
     */
    private void onShareSucceeded() {
        ShareRecorder manager = new ShareRecorder(activityContext);
        manager.reportShare(catId, false, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_search:
                SearchableActivity.start(context, catId, false);
                break;
            case R.id.tv_share:
                // Shares are refused until loadShareInfo has filled shareBean.
                if (shareBean == null) {
                    ToastUtils.showToast(activityContext, "暂无分享数据");
                    return;
                }
                SharePlatformDialog.showSharePanel(activityContext, new SharePlatformDialog.OnPlatformSelectedListener() {
                    @Override
                    public void onPlatformSelected(String platformName) {

                        ShareHelper helper = new ShareHelper();
                        helper.share(activityContext,
                                shareBean.getTitle(),
                                shareBean.getContent(),
                                shareBean.getUrl(),
                                shareBean.getLogo(),
                                platformName,
                                new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                                        // Only a completed share is reported. Errors and cancels
                                        // do nothing.
                                        onShareSucceeded();
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {

                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {

                                    }
                                });
                    }
                });


                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Combines the session's current city with the tapped child's id, name and modid and this
        // channel's catId.
        CityBean bean = UserSession.getInstance().getCity();
        ChildrenBean childrenBean = (ChildrenBean) listView.getAdapter().getItem(position);
        String cityId = bean.getCityid();
        String modId = childrenBean.getCatid();
        String catName = childrenBean.getCatname();
        String catPName = childrenBean.getModid();

        InfoMapModel model = new InfoMapModel(cityId, modId, catId, catName, catPName);
        InfoListMainActivity.start(activityContext, model);
    }


    @Override
    protected void onResume() {
        // userId is refreshed on every resume so that a change of sign-in applies to later share
        // requests.
        loadUserId();
        super.onResume();
    }

    @Override
    public void applyToolbarPadding(Boolean isTopBar) {
        super.applyToolbarPadding(isTopBar);
        activityContext = this;
        // Order matters: pushDao, catIds and catId must be set before loadCategories uses them,
        // and loadUserId must run before it.
        pushDao = DaoFactory.getPushDao(context);
        catIds = new HashSet<>();
        catId = getIntent().getStringExtra("catid");
        bindViews();
        loadUserId();
        loadCategories(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_catagory_list;
    }


    private class CategoryViewHolder {
        ImageView iconImage;
        TextView nameText;
    }

    /**
     * Adapter over the list it is given. Each row binds only the child's name.
     */
    class CategoryAdapter extends BaseAdapter {

        private Context context;
        private List<ChildrenBean> children;

        public CategoryAdapter(Context context, List<ChildrenBean> children) {
            this.context = context;
            this.children = children;
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder = null;

            // Holder pattern: inflate once, then reuse the cached views from the tag.
            if (convertView == null) {
                holder = new CategoryViewHolder();


                convertView = LayoutInflater.from(context).inflate(R.layout.catagory_item, null);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_catagory_item_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_catagory_item_name);

                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            ChildrenBean bean = children.get(position);

            holder.nameText.setText(bean.getCatname());


            return convertView;
        }
    }
}
