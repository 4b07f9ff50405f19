/*
 * Shows a form for posting a listing in the category passed through start(), keeps a per-category
 * draft of its text fields, and uploads the fields and the picked images to the user API. Setup
 * reads the session, loads the draft, starts location and binds the views. A submit that passes
 * validation saves the draft, posts the form, and then either closes on a notice or offers paid
 * "top" periods. A zero-cost option calls the free-days request; a paid one starts payment.
 * Payment success comes back through the event bus and a Handler, which clears the draft, may open
 * the detail screen, and finishes.
 */
package com.privaro.live.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.city.select.City_info_SelectActivity;
import com.privaro.live.activity.publish.adapter.PublishImgAdapter;
import com.privaro.live.activity.publish.bean.PublishInfoBean;
import com.privaro.live.activity.publish.bean.PublishTopBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.PayConfigBean;
import com.privaro.live.bean.PublishInfoEntity;
import com.privaro.live.util.EventBusHelper;
import com.privaro.live.util.LogUtils;
import com.privaro.live.util.PictureSelectorHelper;

import http.HttpManager;
import http.RequestParam;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PrefsHelper;
import app.util.ToastUtils;

import pay.PayHelper;

import picker.TimePicker;

import session.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/********************************************************************
description :公共发布信息页面
 *******************************************************************/
public class Publish_InfoActivity extends ABaseActivity implements View.OnClickListener {
    private EditText contactEdit, phoneEdit, addressDetailEdit, passwordEdit, remarkEdit;
    private TextView locationText, topTimeText, validityText, cityText;
    private EditText titleEdit, contentEdit, extraEdit;
    private RelativeLayout topLayout;
    private RecyclerView imageRecycler;

    private RelativeLayout validityLayout;
    /**
     * Draft of the text fields. It is null until it is loaded from prefs or the first validated
     * submit creates it.
     */
    private PublishInfoEntity publishEntity;
    /**
     * Drafts are stored under "publish_info_entity" plus catId, so each category keeps its own
     * draft. Every success path removes the draft.
     */
    private PrefsHelper entityStore;
    private EventBusHelper publishListenerHub;

    /**
     * Compressed paths of the selected images, rebuilt from localMedia on each picker result; only
     * these paths are uploaded.
     */
    private List<String> imagePaths = new ArrayList<>();
    private PublishImgAdapter imgAdapter;
    /**
     * This one list is shared with the adapter and the picker as selectedMedia. It is always
     * updated in place and never reassigned, so all three see the same contents.
     */
    private List<LocalMedia> localMedia = new ArrayList<>();
    private PictureSelectorHelper imagePicker;

    /**
     * mapPoint holds "longitude,latitude" and mapAddress a readable address; either the location
     * callback or the map picker result fills them.
     */
    private String userId = null, catId = null, cityId = null, mapPoint = "", mapAddress = "";
    /**
     * infoId and alertShare come from the publish response and are later used by the free-days
     * request and the detail screen.
     */
    private String catName, infoId, alertShare;
    private boolean isLogin;

    private LocationClient locationClient;
    private TimePicker timePicker;
    private float shareMoney;
    /**
     * payMoney is in cents, taken from the chosen top option. maxImageCount limits the picker, the
     * adapter and the check on submit.
     */
    private int payMoney, maxImageCount = 4;
    private String topTimeIndex = "";
    private PayHelper payHelper;

    /**
     * The "catid" extra must be present, because setup and the category checks call equals on
     * catId.
     */
    public static void start(Context context, String catId, String catname) {
        Intent intent = new Intent(context, Publish_InfoActivity.class);
        intent.putExtra("catid", catId);
        intent.putExtra("catname", catname);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_info;
    }

    @Override
    public void applyToolbarPadding(Boolean b) {
        super.applyToolbarPadding(b);
        imagePicker = new PictureSelectorHelper(this, null);
        entityStore = new PrefsHelper(this);
        userId = UserSession.getInstance().getUserInfo().getUserid();
        cityId = UserSession.getInstance().getCityInfo().getCityid();
        isLogin = UserSession.getInstance().isLogin();
        catId = getIntent().getStringExtra("catid");
        catName = getIntent().getStringExtra("catname");
        catName = catName == null ? "" : catName;
        publishEntity = entityStore.getObject("publish_info_entity", catId, PublishInfoEntity.class);
        startLocation();
        bindViews();
        if (catId.equals("304") || isFreeCategory()) {
            imageRecycler.setVisibility(View.GONE);
        }
        if (cityId.equals("5")) {
            imageRecycler.setVisibility(View.GONE);
        }
        initTimePicker();
        publishListenerHub = new EventBusHelper();
        publishListenerHub.register(publishResultListener);
    }

    /**
     * Looks up the form views and connects the image adapter to the shared localMedia list. The
     * password field is shown only for the category that needsResumePassword accepts. Ends by
     * filling the fields from any loaded draft.
     */
    private void bindViews() {
        cityText = findViewById(R.id.city_text);
        imageRecycler = findViewById(R.id.rv_image);
        imageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        imgAdapter = new PublishImgAdapter(context, screenWidth, localMedia, maxImageCount);
        imageRecycler.setAdapter(imgAdapter);
        imgAdapter.setOnItemActionListener(imageActionListener);
        findViewById(R.id.tv_add_info).setOnClickListener(this);

        topLayout = findViewById(R.id.top_select_layout);
        topLayout.setOnClickListener(this);
        topTimeText = findViewById(R.id.top_time_text);
        locationText = findViewById(R.id.location_text);
        locationText.setOnClickListener(this);
        titleEdit = findViewById(R.id.title_edit);
        contentEdit = findViewById(R.id.edit_content);
        extraEdit = findViewById(R.id.extra_edit);
        contactEdit = findViewById(R.id.contact_name);
        phoneEdit = findViewById(R.id.phone_text_edit);
        addressDetailEdit = findViewById(R.id.address_detail_edit);
        passwordEdit = findViewById(R.id.password_edit);
        remarkEdit = findViewById(R.id.remark_edit);
        if (needsResumePassword()) {
            passwordEdit.setVisibility(View.VISIBLE);
        } else {
            passwordEdit.setVisibility(View.GONE);
        }
        validityLayout = findViewById(R.id.validity_layout);
        validityText = findViewById(R.id.validity_text);
        validityLayout.setOnClickListener(this);
        if (isFreeCategory()) {
            validityLayout.setVisibility(View.GONE);
        } else {
            validityLayout.setVisibility(View.GONE);
        }
        fillFormFromEntity();
    }

    /**
     * Picker starts at the current time, cannot be dismissed by cancel, and has wheels that wrap
     * around. Its selection goes to timeSelectListener.
     */
    private void initTimePicker() {
        timePicker = new TimePicker(Publish_InfoActivity.this, TimePicker.Type.ALL);
        timePicker.setDate(new Date());
        timePicker.setCancelable(false);
        timePicker.setCyclic(true);
        timePicker.setOnTimeSelectListener(timeSelectListener);
    }

    /**
     * Only category "280" asks for a password for viewing resumes, both in the form and in
     * validation.
     */
    private boolean needsResumePassword() {
        return catId.equals("280");
    }

    private void openInfoDetail() {
        // Opens the detail screen only when payMoney plus one percent is above shareMoney times
        // 100. For example, payMoney 1000 and shareMoney 5 give 1010 > 500, so the screen opens;
        // shareMoney 20 gives 1010 > 2000, which is false, so it does not.
        if ((payMoney + 0.01 * payMoney) > shareMoney * 100) {
            Intent intent = new Intent(context, InfoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", infoId);
            bundle.putString("catId", catId);
            bundle.putInt("paymoney", payMoney);
            bundle.putString("alertshare", alertShare);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Each image path becomes a file part named "mymps_img_" plus its index, and the parts are
     * sent together with the text params. The request shows a progress view that cannot be
     * cancelled.
     */
    private void uploadAndPublish(Map<String, String> map) {
        List<RequestParam> files = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            RequestParam file = new RequestParam("mymps_img_" + i, imagePaths.get(i));
            files.add(file);
        }
        new HttpManager.Builder(context).setShowProgress(true).setCancelable(false).setUrl("正在上传......")
                .setParams(map).setFiles(files).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtils.info("fffffff",data.toString());
                PublishInfoBean bean = new PublishInfoBean(data);
                infoId = bean.getId();
                alertShare = bean.getAlert_share();
                // Status 1 adds a line to the server message saying the listing can be shared
                // after review passes.
                String msg = bean.getStatus() == 1 ? (data.optString("msg") +
                        "\n  审核通过后，您可将自己的信息转发出去，让更多人看到") : data.optString("msg");
                PayConfigBean configBean = bean.getZf();
                // If is_zf is 1, the user chooses a top period and the draft stays until a free or
                // paid path finishes. Otherwise the draft is removed and the screen closes when
                // the notice is confirmed.
                if (configBean.getIs_zf() == 1) {
                    PublishTopBean topBean = bean.getInfo_money();
                    showTopTimeOptions(topBean.getTitle(), topBean.getList(), configBean);
                } else {
                    DialogUtils.showAlertDialog(context, "提示", msg, "好的", "", false, new DialogUtils.EmptyDialogListener() {
                        @Override
                        public void onPositive() {
                            super.onPositive();
                            entityStore.remove("publish_info_entity", catId);
                            finish();
                        }
                    });
                }
            }
        }).build().execute("https://www.app.example/api/user.php");
    }

    /**
     * Checks title, content, password (only for the resume category) and phone, in that order, and
     * stops at the first empty one with a toast. Contact and address are optional.
     */
    private void validateAndSubmit() {
        if (publishEntity == null) {
            publishEntity = new PublishInfoEntity();
        }

        String title = titleEdit.getText().toString().trim();
        if (title.equals("")) {
            ToastUtils.showToast(context, "请输入标题！");
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if (content.equals("")) {
            ToastUtils.showToast(context, "请输入内容！");
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (needsResumePassword() && password.equals("")) {
            ToastUtils.showToast(context, "请输入查看简历密码");
            return;
        }
        String contact = contactEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (phone.equals("")) {
            ToastUtils.showToast(context, "请输入联系电话！");
            return;
        }
        String addressDetail = addressDetailEdit.getText().toString().trim();

        // The draft is saved before the request is built, so it is stored even if the image count
        // check below rejects the submit.
        publishEntity.setTitle(title);
        publishEntity.setContent(content);
        publishEntity.setAddrDetail(addressDetail);
        publishEntity.setEdt_who_phone(phone);
        publishEntity.setContact_who(contact);
        entityStore.putObject("publish_info_entity", catId, publishEntity);

        Map<String, String> map = new HashMap<>();
        map.put("do", "info_post");
        map.put("isuser", "ad");
        // Users who are not logged in post with an empty userid.
        if (isLogin) {
            map.put("userid", userId);
        } else {
            map.put("userid", "");
        }
        map.put("catid", catId);
        map.put("cityid", cityId);
        // Area is always "0" and extra is always empty, whatever is typed into extraEdit.
        map.put("areaid", "0");
        map.put("manage_pwd", password);
        map.put("title", title);
        map.put("content", content);
        map.put("contact_who", contact);
        map.put("tel", phone);
        map.put("mappoint", mapPoint == null ? "" : mapPoint);
        map.put("mapaddress", mapAddress == null ? "" : mapAddress);
        map.put("address", addressDetail);
        map.put("extra", "");
        map.put("usertype", "" + UserSession.getInstance().getUserType());

        // This check is reached only after the draft is saved. With a limit of 4, five paths stop
        // the submit.
        if (imagePaths.size() > maxImageCount) {
            ToastUtils.showToast(context, "您最多可上传" + maxImageCount + "张图片！");
            return;
        }
        // The image paths are also sent as text params, using the same keys as the file parts.
        for (int i = 0; i < imagePaths.size(); i++) {
            map.put("mymps_img_" + i, imagePaths.get(i));
        }
        uploadAndPublish(map);
    }

    @Override
    protected void onActivityResult(int i, int r, Intent intent) {
        super.onActivityResult(i, r, intent);
        if (i == 1001 && r == 1001) {
            mapPoint = intent.getStringExtra("location");
            mapAddress = intent.getStringExtra("address");
            String addressDetail = intent.getStringExtra("addressdetail");
            locationText.setText(mapAddress);
        } else if (i == 188 && r == RESULT_OK) {
            // The list contents are replaced in place so the adapter and the picker keep the same
            // reference. Only compressed media give an upload path, so an uncompressed item is
            // shown but not sent.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
            localMedia.clear();
            localMedia.addAll(selectList);
            imgAdapter.notifyDataSetChanged();
            imagePaths.clear();
            for (LocalMedia media : localMedia) {
                if (media.isCompressed()) {
                    imagePaths.add(media.getCompressPath());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submit, validity choice, city selection and map location share this one listener,
            // chosen by view id.
            case R.id.tv_add_info:
                validateAndSubmit();
                break;
            case R.id.validity_layout:
                if (isFreeCategory()) {
                    timePicker.setTitle("拼车有效期");
                    timePicker.show();
                } else {
                    // Choosing one of these validity options only changes the label; the value is
                    // not sent with the post.
                    String[] strings = {"一周", "一个月", "两个月", "三个月", "半年", "一年", "长期有效"};
                    DialogUtils.showColorListDialog(context, strings, "信息有效期", Color.parseColor("#ffffff"), Color.parseColor("#F46F37"), new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int i) {
                            validityText.setText(strings[i]);
                        }
                    });
                }
                break;
            case R.id.spinner:
                Intent intent = new Intent(this, City_info_SelectActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.location_text:
                Intent intent2 = new Intent(this, SelectLocationActivity.class);
                startActivityForResult(intent2, 1001);
                break;
        }
    }

    /**
     * Passes localMedia as the current selection so earlier picks stay checked. Request code 188
     * is the one onActivityResult matches.
     */
    private void openImagePicker(int index) {
        imagePicker.camera = true;
        imagePicker.maxSelectNum = maxImageCount;
        imagePicker.selectionMode = PictureConfig.MULTIPLE;
        imagePicker.selectedMedia = localMedia;
        imagePicker.enableCrop = false;
        imagePicker.mimeType = PictureMimeType.ofImage();
        imagePicker.startSelect(188);
    }

    /**
     * Categories "381" and "392" hide the image list and the validity row, and use the date-time
     * picker for validity.
     */
    private boolean isFreeCategory() {
        return catId.equals("381") || catId.equals("392");
    }

    /**
     * The key is a signature over a salt plus today's date as yyyyMMdd, so it changes each day.
     * The draft is cleared only when status is 1, but the screen closes after the notice in either
     * case.
     */
    private void submitFreeDays(String day) {
        String currentDate = AppUtils.getCurrentDate("yyyyMMdd");
        String key = AppUtils.sign("YOUR_API_SALT" + currentDate);
        Map<String, String> params = new HashMap<>();
        params.put("do", "mianfei");
        params.put("key", key);
        params.put("day", day);
        params.put("id", infoId);
        new HttpManager.Builder(context).setParams(params).setShowProgress(true).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data.optInt("status") == 1) {
                    entityStore.remove("publish_info_entity", catId);
                }
                DialogUtils.showNoticeDialog(context, data.optString("msg"), "确定", new DialogUtils.EmptyDialogListener() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        finish();
                    }
                });
            }
        }).build().execute("https://www.app.example/api/user.php");
    }

    /**
     * Creates the payment helper once and reuses it for later payments. The payment result arrives
     * through publishResultListener.
     */
    private void startPayment(String no, int money, String subject) {
        if (payHelper == null) {
            payHelper = new PayHelper(this);
        }
        payHelper.pay(no, money, subject);
    }

    /**
     * Shows the chosen time as, for example, "2024-05-01 14:30" in the validity label.
     */
    TimePicker.OnTimeSelectListener timeSelectListener = new TimePicker.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date) {
            validityText.setText(AppUtils.formatDate(date, "yyyy-MM-dd HH:mm"));
        }
    };

    /**
     * Does nothing when there is no draft. Only the five fields the draft stores are restored;
     * password and remark always start empty.
     */
    private void fillFormFromEntity() {
        if (publishEntity == null) {
            return;
        }
        titleEdit.setText(publishEntity.getTitle());
        contentEdit.setText(publishEntity.getContent());
        contactEdit.setText(publishEntity.getContact_who());
        phoneEdit.setText(publishEntity.getEdt_who_phone());
        addressDetailEdit.setText(publishEntity.getAddrDetail());
    }

    /**
     * Returns without a dialog when the list is null, which leaves the screen open. The labels
     * keep the list order, so the selected index i points back to the same bean.
     */
    private void showTopTimeOptions(String title, List<PublishTopBean.PublishTopTimeBean> topBeans, PayConfigBean payConfig) {
        if (topBeans == null) {
            return;
        }
        List<String> strings = new ArrayList<>();
        for (PublishTopBean.PublishTopTimeBean bean : topBeans) {
            strings.add(bean.getText());
        }
        String[] topTimes = new String[strings.size()];
        strings.toArray(topTimes);
        DialogUtils.showColorListDialog(context, topTimes, title, Color.parseColor("#ffffff"), Color.parseColor("#F46F37"), new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelected(int i) {
                PublishTopBean.PublishTopTimeBean bean = topBeans.get(i);
                topTimeText.setText(bean.getText());
                topTimeIndex = i + "";
                // Stored for the later openInfoDetail check after payment.
                shareMoney = bean.getShare_m();
                // Converts the yuan string to integer cents, rounded to the nearest cent: "12.5"
                // becomes 1250. An amount under half a cent becomes 0 and takes the free-days
                // branch instead of payment.
                payMoney = Math.round(Float.valueOf(bean.getMoney()) * 100);
                if (payMoney > 0) {
                    startPayment(payConfig.getOut_trade_no(), payMoney, payConfig.getSubject());
                } else {
                    submitFreeDays(bean.getDay());
                }
            }
        });
    }

    /**
     * Payment events are ignored unless this screen is the current page in the session. Matching
     * events are passed on as message 1.
     */
    EventBusHelper.NoOpPayEventListener publishResultListener = new EventBusHelper.NoOpPayEventListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            if (!TextUtils.equals(UserSession.getInstance().getCurrentPage(), Publish_InfoActivity.class.getSimpleName()))
                return;
            Message message = new Message();
            message.what = 1;
            uiHandler.sendMessage(message);
        }
    };

    /**
     * Created when the activity is constructed, so its messages are handled on the thread that
     * built the activity.
     */
    private ActivityHandler uiHandler = new ActivityHandler(this);

    /**
     * Keeps only a weak reference, so a message still waiting does not keep a finished activity in
     * memory.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<Context> activityRef;

        public ActivityHandler(Context context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The cast needs the reference to be this activity, which holds because only
                // uiHandler creates this class, passing this.
                Publish_InfoActivity activity = (Publish_InfoActivity) activityRef.get();
                if (activity != null) {
                    // Removes the draft, runs the detail check, then finishes the screen.
                    activity.entityStore.remove("publish_info_entity", activity.catId);
                    activity.openInfoDetail();
                    activity.finish();
                }
            }
        }
    }

    /**
     * The add tile opens the multi-image picker; tapping a tile previews the current selection
     * starting at that position.
     */
    PublishImgAdapter.OnItemActionListener imageActionListener = new PublishImgAdapter.OnItemActionListener() {
        @Override
        public void onAddClick() {
            openImagePicker(0);
        }

        @Override
        public void onItemClick(int position) {
            imagePicker.previewImages(position, localMedia);
        }
    };

    private class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Accepts only GPS, network, offline and cached fixes. A null result or any other type
            // shows a toast and leaves the client running.
            if (bdLocation == null || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                    && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                    && bdLocation.getLocType() != BDLocation.TypeOffLineLocation
                    && bdLocation.getLocType() != BDLocation.TypeCacheLocation)) {
                ToastUtils.showToast(context, "定位失败！");
                return;
            }
            double locationLongitude = bdLocation.getLongitude();
            double locationLatitude = bdLocation.getLatitude();
            // Longitude comes first, then latitude. For example, 116.4 and 39.9 give "116.4,39.9".
            mapPoint = locationLongitude + "," + locationLatitude;
            mapAddress = bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict();
            String street = bdLocation.getStreet();// 街道地址
            String streetNumber = bdLocation.getStreetNumber();//门牌号
            locationText.setText(mapAddress);
            // Stops after the first accepted fix, so later fixes do not overwrite a place chosen
            // in the map picker.
            locationClient.stop();
        }
    }

    /**
     * Starts location only when location is enabled on the device; otherwise locationClient stays
     * null and a toast is shown.
     */
    private void startLocation() {
        if (AppUtils.isLocationEnabled(context)) {
            locationClient = new LocationClient(context);
            locationClient.setLocOption(UserSession.getInstance().getLocationOption());
            locationClient.registerLocationListener(new LocationReceiver());
            locationClient.start();
        } else {
            ToastUtils.showToast(context, "当前定位不可用");
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (publishListenerHub != null) {
            publishListenerHub.unregister(publishResultListener);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
