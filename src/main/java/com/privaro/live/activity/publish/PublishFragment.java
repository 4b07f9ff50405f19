/*
 * Shows a four-column grid of fourteen fixed publishing categories, a grid of tag texts from the
 * session, and the current location, and opens the publish screen for a tapped category.
 * initToolBar builds the grid rows from getCategories in list order, so a tapped position indexes
 * straight back into that same list. Category 294 first sends a typed mobile number to the server
 * and opens publishing only when the reply's status is 1. openPublish sends logged-out users to
 * LoginActivity instead. Each onResume reloads tags and location from UserSession and retitles the
 * category 269 cell by city.
 */
package com.privaro.live.activity.publish;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.privaro.live.activity.catagory.bean.HomeGridEntity;
import com.privaro.live.activity.catagory.bean.ShareBean;
import com.privaro.live.activity.user.LoginActivity;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.bean.CateEntityBean;
import com.privaro.live.util.DialogHelper;
import com.privaro.live.util.RecyclerGridManager;

import http.HttpManager;
import share.ShareHelper;
import share.SharePlatformDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.ToastUtils;

import session.UserSession;

import org.json.JSONObject;

public class PublishFragment extends ABaseFragment implements View.OnClickListener {

    /**
     * Read only in initToolBar, so setShowBack has to be called before the toolbar is set up to
     * affect the left icon.
     */
    private boolean showBack;

    private RecyclerView categoryRecycler;
    private HomeGridAdapter gridAdapter;
    /**
     * Built in initToolBar in the same order as getCategories; that shared order lets
     * itemClickListener use an adapter position as an index into the category list.
     */
    private List<HomeGridEntity> gridEntities;

    private GridView tagGrid;
    private List<String> tagList;
    private TagGridAdapter tagAdapter;
    private String location;
    private TextView locationView;
    private ShareHelper shareHelper;

    /**
     * Null until getCategories first fills it, then kept for the fragment's lifetime.
     */
    private List<CateEntityBean> categories;

    OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // The position comes from gridAdapter, whose rows were made from this list in order,
            // e.g. position 6 is category 269 in both.
            CateEntityBean category = getCategories().get(position);

            // category 294 needs the mobile number verified before publishing
            if (category.getCatid().equals("294")) {
                // The category id and name are captured from the tapped item so the dialog
                // callback can open that same category after verification.
                DialogHelper.showTypedInputDialog(context, "输入手机号",
                        3, new DialogHelper.DialogCallbackAdapter(){
                            @Override
                            public void onInput(String input) {
                                super.onInput(input);
                                verifyMobileThenPublish(input, category.getCatid(), category.getCatname());
                            }
                        });
            } else {
                openPublish(category.getCatid(), category.getCatname());
            }
        }
    };

    /**
     * Sends the mobile number and current city id under the zhengfu action. Only a status of
     * exactly 1 opens publishing; any other value, including a missing status that optInt reads as
     * 0, shows a toast instead.
     */
    private void verifyMobileThenPublish(String mobile, String catId, String catName) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "zhengfu");
        params.put("mob", mobile);
        params.put("cityid", UserSession.getInstance().getCity().getCityid());

        String url = "http://www.portal.example/api/mode.php";
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setCallback(new HttpManager.EmptyHttpCallback() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject.optInt("status") == 1) {
                            openPublish(catId, catName);
                        } else {
                            ToastUtils.showToast(context, "验证失败,不能发布");
                        }
                    }
                }).build().execute(url);
    }

    /**
     * Does nothing until initToolBar has built the adapter. Stops at the first 269 cell: city 118
     * gets "今日发布" and every other city gets "今日促销", so the label follows a city change on the next
     * resume. notifyDataSetChanged redraws every cell even when no 269 cell exists.
     */
    private void refreshTodayPromo(){
        if (gridAdapter != null) {
            for (HomeGridEntity item : gridEntities) {
                if (item.getCatid().equals("269")) {
                    boolean isForStore = UserSession.getInstance().getCity().getCityid().equals("118");
                    item.setImgTitle(isForStore ? "今日发布" : "今日促销");
                    break;
                }
            }

            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each entry pairs a category id with a display name and a drawable id. List order is grid
     * order, so inserting or reordering entries changes which cell maps to which category.
     */
    private List<CateEntityBean> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
            categories.add(new CateEntityBean("280", "人才招聘", 2131231216));
            categories.add(new CateEntityBean("304", "我要求职", 2131231217));
            categories.add(new CateEntityBean("351", "商铺租售", 2131231218));
            categories.add(new CateEntityBean("350", "住房出租", 2131230906));
            categories.add(new CateEntityBean("161", "住房出售", 2131230904));
            categories.add(new CateEntityBean("341", "全城电话", 2131231221));
            categories.add(new CateEntityBean("269", "今日促销", 2131230933));
            categories.add(new CateEntityBean("251", "二手物品", 2131231220));
            categories.add(new CateEntityBean("205", "男士征婚", 2131230908));
            categories.add(new CateEntityBean("206", "女士征婚", 2131230912));
            categories.add(new CateEntityBean("164", "新楼盘", 2131230910));
            categories.add(new CateEntityBean("326", "招生培训", 2131230885));
            categories.add(new CateEntityBean("299", "遗失找寻", 2131230942));
            categories.add(new CateEntityBean("194", "招商加盟", 2131231219));
        }

        return categories;
    }

    /**
     * Fetches share content for the current city first, then shows the platform panel. The
     * ShareHelper is created on the first platform choice and reused for later shares from this
     * fragment.
     */
    private void shareInfo(){
        String url = "http://www.portal.example/api/mode.php?do=info_page&city=" + UserSession.getInstance().getCity().getCityid();
        new HttpManager.Builder(context)
                .setShowProgress(true)
                .setCallback(new HttpManager.EmptyHttpCallback() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        final ShareBean shareBean = new ShareBean(jsonObject);
                        SharePlatformDialog.showSharePanel(context, new SharePlatformDialog.OnPlatformSelectedListener() {
                            @Override
                            public void onPlatformSelected(String platform) {
                                if (shareHelper == null) {
                                    shareHelper = new ShareHelper();
                                }
                                shareHelper.share(context, shareBean.getTitle(), shareBean.getContent(), shareBean.getUrl(), shareBean.getLogo(), platform, null);
                            }
                        });
                    }
                }).build().execute(url);
    }

    public static PublishFragment newInstance() {
        PublishFragment fragment = new PublishFragment();
        return fragment;
    }

    /**
     * Login is checked at tap time, not when the grid is built, so logging in elsewhere takes
     * effect on the next tap.
     */
    private void openPublish(String catId, String catgory){
        if (UserSession.getInstance().isLogin()) {
            Publish_InfoActivity.start(context, catId, catgory);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493070;
    }

    @Override
    public void initToolBar(Boolean hasStatusBar, View statusBar) {
        super.initToolBar(hasStatusBar, statusBar);

        if (showBack) {
            toolBar.setLeftImageResource(2131623937);
        } else {
            toolBar.setLeftImageResource(0);
        }

        statusBar.findViewById(2131297414).setOnClickListener(this);

        locationView = statusBar.findViewById(2131297509);

        tagGrid = statusBar.findViewById(2131296671);

        // Rebuilt from scratch on each call, so running initToolBar again replaces the adapter's
        // data rather than appending to it.
        gridEntities = new ArrayList<>();
        for (CateEntityBean category : getCategories()) {
            gridEntities.add(new HomeGridEntity(category.getResId(), category.getCatname(), category.getCatid()));
        }

        gridAdapter = new HomeGridAdapter(gridEntities);

        categoryRecycler = statusBar.findViewById(2131297108);
        // Four columns with scrolling disabled; the decoration's span count of 4 has to match the
        // manager's column count, or the spacing lands on the wrong cells.
        RecyclerGridManager gridManager = new RecyclerGridManager(context, 4);
        gridManager.setScrollEnabled(false);
        categoryRecycler.setLayoutManager(gridManager);
        categoryRecycler.setAdapter(gridAdapter);
        categoryRecycler.addItemDecoration(new GridSpacingItemDecoration(4, 4, true));
        gridAdapter.setOnItemClickListener(itemClickListener);

        statusBar.findViewById(2131297415).setOnClickListener(this);
        statusBar.findViewById(2131297416).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297414:
                shareInfo();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // tagList is reassigned before notifyDataSetChanged because the adapter reads this field
        // directly for both its count and its rows.
        tagList = UserSession.getInstance().getTagList();

        // locationView and tagGrid are found in initToolBar, so this relies on that having run
        // before the fragment resumes.
        location = UserSession.getInstance().getLocation();
        locationView.setText(location + "");

        // The adapter is created and attached once; later resumes only notify it.
        if (tagAdapter == null) {
            tagAdapter = new TagGridAdapter();
            tagGrid.setAdapter(tagAdapter);
        }
        tagAdapter.notifyDataSetChanged();

        refreshTodayPromo();
    }

    private class HomeGridAdapter extends BaseQuickAdapter<HomeGridEntity, BaseViewHolder> {

        public HomeGridAdapter(@Nullable List<HomeGridEntity> data) {
            super(2131492996, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeGridEntity item) {
            ImageView imageView = helper.getView(2131296724);
            TextView textView = helper.getView(2131297460);
            imageView.setImageResource(item.getImgSrc());
            textView.setText(item.getImgTitle());

            // square icon: a quarter of the screen width minus the margin
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // With a 1080 px wide screen where 40 dp is 120 px, the width is 270 - 120 = 150 px.
            // That value is used for both sides, so each icon stays square.
            int width = screenWidth / 4;
            width -= AppUtils.dp2px(getContext(), 40.0F);
            linearParams.height = linearParams.width = width;
            imageView.setLayoutParams(linearParams);
        }
    }

    private class TagGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null tag list shows an empty grid rather than failing.
            return tagList == null ? 0 : tagList.size();
        }

        @Override
        public Object getItem(int i) {
            return tagList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            TagViewHolder holder;
            // Reuses a recycled row and its holder when one is given, and inflates only for new
            // rows.
            if (view == null) {
                holder = new TagViewHolder();
                view = LayoutInflater.from(context).inflate(2131493000, null);
                holder.titleView = view.findViewById(2131297483);
                view.setTag(holder);
            } else {
                holder = (TagViewHolder) view.getTag();
            }

            holder.titleView.setText(tagList.get(position));
            // The listener is set on every bind because a recycled row may now show a different
            // position. A click passes that tag's text to requestCallPhone with false.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCallPhone(tagList.get(position), false);
                }
            });

            return view;
        }

        private class TagViewHolder {
            TextView titleView;
        }
    }

    /**
     * Must be called before initToolBar runs; a later call changes the field but not an icon
     * already set.
     */
    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }
}
