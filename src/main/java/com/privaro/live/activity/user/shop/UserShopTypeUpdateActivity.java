/*
 * Edits a shop's profile, prefilled from a ShopDetailBean intent extra, the "name" and "cityId"
 * extras and the session's shop id. A new logo is picked through PictureSelectorHelper, and the
 * result comes back in onActivityResult, which previews the first compressed image and uploads the
 * compressed files. The upload's success stores the returned logo in the logo field. Submit checks
 * the required fields, fills the shared params map including that logo and posts the update.
 * Status "1" sets result code 1 and closes the screen.
 */
package com.privaro.live.activity.user.shop;

import http.HttpManager;
import http.RequestParam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaro.live.R;
import com.privaro.live.activity.city.select.City_info_SelectActivity;
import com.privaro.live.activity.promotion.bean.ShopDetailBean;
import com.privaro.live.activity.user.bean.AlterResultBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.PictureSelectorHelper;

import session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserShopTypeUpdateActivity extends ABaseActivity implements View.OnClickListener {

    /**
     * logo starts as the shop detail's logo and is replaced after a successful upload, and catId
     * is set from the category result.
     */
    private String logo = "", shopId = "", catId = "";
    private EditText nameEdit, cnameEdit, mobileEdit, telEdit,
            qqEdit, tagsEdit, addressEdit, contentEdit;
    private ImageView logoView;
    private TextView categoryText;
    private View logoContainer;

    /**
     * screenWidth, in pixels, sizes the logo preview.
     */
    private int logoHeight, screenWidth, unused = 0;

    private PictureSelectorHelper pictureSelector;

    /**
     * The map is reused across submits, and each submit writes the same keys again, overwriting
     * earlier values.
     */
    private Map<String, String> params = new HashMap<>();

    /**
     * The helper is given this list, so the picker and onActivityResult work on one shared
     * selection.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Holds only the compressed paths from the last pick; uncompressed items are skipped.
     */
    private List<String> compressedPaths = new ArrayList<>();

    /**
     * Prefill values copied in the setup hook; introduce is Base64 text that stands in for an
     * empty content field on submit.
     */
    private String name = "", tags = "", cname = "", tel = "", mobile = "",
            qq = "", address = "", introduce = "", cityId = "", catid = "";

    private ShopDetailBean shopDetail;
    private Context activityContext;

    private void openPicker(int viewType) {
        // The helper is created once and then reconfigured before each launch: camera on, up to 2
        // images, selection mode 2, no crop, images only.
        if (pictureSelector == null) {
            pictureSelector = new PictureSelectorHelper(this, null);
        }

        pictureSelector.camera = true;
        pictureSelector.maxSelectNum = 2;
        pictureSelector.selectionMode = 2;
        pictureSelector.selectedMedia = selectedMedia;
        pictureSelector.enableCrop = false;
        pictureSelector.mimeType = PictureMimeType.ofImage();

        // The chosen images come back through onActivityResult under PictureConfig.CHOOSE_REQUEST.
        pictureSelector.startSelect(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Must run after the setup hook has loaded the fields; only non-empty values are written, and
     * the content edit is not prefilled.
     */
    private void setupViews() {
        findViewById(R.id.upload_logo).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        logoContainer = findViewById(R.id.logo_container);
        logoView = findViewById(R.id.logo);

        nameEdit = findViewById(R.id.name);
        cnameEdit = findViewById(R.id.cname);
        mobileEdit = findViewById(R.id.mobile);
        telEdit = findViewById(R.id.tel);
        qqEdit = findViewById(R.id.qq);
        tagsEdit = findViewById(R.id.tags);
        addressEdit = findViewById(R.id.address);
        contentEdit = findViewById(R.id.content);

        if(name != null && !name.equals("")) {
            nameEdit.setText(name);
        }
        if(cname != null && !cname.equals("")) {
            cnameEdit.setText(cname);
        }
        if(mobile != null && !mobile.equals("")) {
            mobileEdit.setText(mobile);
        }
        if(tel != null && !tel.equals("")) {
            telEdit.setText(tel);
        }
        if(qq != null && !qq.equals("")) {
            qqEdit.setText(qq);
        }
        if(tags != null && !tags.equals("")) {
            tagsEdit.setText(tags);
        }
        if(address != null && !address.equals("")) {
            addressEdit.setText(address);
        }
    }

    /**
     * Requires at least one path because of paths.get(0); onActivityResult calls it only when the
     * list is non-empty. Each path goes as a "perlogo" file part, and the first one also goes as a
     * plain parameter.
     */
    private void uploadLogo(List<String> paths) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "base_logo");
        params.put("shopid", shopId);
        params.put("perlogo", paths.get(0));

        List<RequestParam> files = new ArrayList<>();

        for(String path : paths) {
            files.add(new RequestParam("perlogo", path));
        }

        HttpManager.Builder builder = new HttpManager.Builder(context);

        builder.setParams(params)
                .setShowProgress(true)
                .setCancelable(false)
                .setFiles(files)
                .setMessage("正在上传......")
                .setCallback(new HttpManager.EmptyHttpCallback(){
                    @Override
                    public void onSuccess(JSONObject data) {
                        AlterResultBean bean = new AlterResultBean(data);
                        // Only the field changes here, so a submit made before the upload finishes
                        // still sends the previous logo.
                        logo = bean.getLogo();
                    }
                });

        HttpManager httpManager = builder.build();
        httpManager.execute("http://www.backend.example/api/user.php");
    }

    private void submitUpdate(String url, Map<String, String> params) {
        HttpManager.Builder builder = new HttpManager.Builder(context);

        builder.setParams(params)
                .setShowProgress(true)
                .setMessage("正在修改......")
                .setCallback(new HttpManager.EmptyHttpCallback(){
                    @Override
                    public void onSuccess(JSONObject data) {
                        AlterResultBean bean = new AlterResultBean(data);

                        // Status "1" closes the screen with result code 1 and "0" shows a failure
                        // toast; any other status shows nothing and leaves the screen open.
                        if (bean.getStatus().equals("1")) {
                            Toast.makeText(activityContext, "修改成功！", Toast.LENGTH_SHORT).show();
                            setResult(1);
                            finish();
                        } else if(bean.getStatus().equals("0")){
                            Toast.makeText(activityContext, "修改失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        HttpManager httpManager = builder.build();
        httpManager.execute(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the category result; its name is shown and its id is kept in catId.
        if(requestCode == 1 && resultCode == 1) {
            String catName = data.getStringExtra("catName");
            catId = data.getStringExtra("catId");
            categoryText.setText(catName);
        }
        if(requestCode == 2 && resultCode == 1) {
            data.getStringExtra("cityName");
            data.getStringExtra("cityId");
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            selectedMedia.clear();
            selectedMedia.addAll(selectList);

            compressedPaths.clear();

            for (LocalMedia images : selectedMedia) {
                if (images.isCompressed()) {
                    compressedPaths.add(images.getCompressPath());
                }
            }

            if (null != compressedPaths && compressedPaths.size() > 0) {

                    // The first image is previewed at the full screen width and half that height,
                    // for example 1080 by 540 pixels, before every compressed path is uploaded.
                    Bitmap show = BitmapFactory.decodeFile(compressedPaths.get(0),null);
                    logoView.setImageBitmap(show);
                    logoView.setLayoutParams(
                            new LinearLayout.LayoutParams(screenWidth , screenWidth / 2));

                    uploadLogo(compressedPaths);

            }
        }

        // super runs after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_logo:
                openPicker(0);
                break;
            case R.id.posi:
                // The city selector is started with request code 2.
                startActivityForResult(new Intent(UserShopTypeUpdateActivity.this, City_info_SelectActivity.class),2);
                break;
            case R.id.btn_submit:
                // Values are read fresh from the edits at submit time, so edits made after prefill
                // are what get sent.
                String mapPoint = UserSession.getInstance().getMapPoint();
                String url = "http://www.backend.example/api/user.php";
                String name = this.nameEdit.getText().toString().trim();
                String cname = this.cnameEdit.getText().toString().trim();
                String mobile = this.mobileEdit.getText().toString().trim();
                String tel = this.telEdit.getText().toString().trim();
                String qq = this.qqEdit.getText().toString().trim();
                String tags = this.tagsEdit.getText().toString().trim();
                String address = this.addressEdit.getText().toString().trim();
                String content = this.contentEdit.getText().toString().trim();
                // An empty content field falls back to the Base64-decoded introduce from the shop
                // detail.
                if (content == null || content.equals("")) {
                    content = new String(Base64.decode(this.introduce, Base64.DEFAULT));
                }
                // name, cname, mobile, tags and address are required; tel, qq and content may be
                // empty.
                if (name.equals("") || cname.equals("") || mobile.equals("") || tags.equals("") || address.equals("")){
                    Toast.makeText(UserShopTypeUpdateActivity.this, "您还有未填写的项，请填写完整！", Toast.LENGTH_SHORT).show();
                } else {
                    this.params.put("do", "base_update");
                    this.params.put("shopid", this.shopId);
                    this.params.put("catid", this.catid);
                    this.params.put("tname", name);
                    this.params.put("cname", cname);
                    this.params.put("content", content);
                    this.params.put("mobile", mobile);
                    this.params.put("tel", tel);
                    this.params.put("address", address);
                    this.params.put("stags", tags);
                    this.params.put("qq", qq);
                    this.params.put("cityid", this.cityId);
                    // areaid comes from the shop detail, and mappoint comes from the session.
                    this.params.put("areaid", shopDetail.getAreaid());
                    this.params.put("mappoint", mapPoint);
                    // logo holds the uploaded logo when an upload has succeeded, and otherwise the
                    // shop detail's logo.
                    this.params.put("perlogo", this.logo);
                    this.submitUpdate(url, this.params);
                }
        }
    }

    @Override
    public void applyToolbarPadding(Boolean isFill) {
        super.applyToolbarPadding(isFill);
        activityContext = this;

        Drawable drawable = getResources().getDrawable(R.drawable.bcircle2rect2_edit_login_bg);
        logoHeight = drawable.getIntrinsicHeight() - 50;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen width in pixels, used later to size the logo preview.
        screenWidth = dm.widthPixels;

        shopId = UserSession.getInstance().getUserInfo().getShopid();
        shopDetail = (ShopDetailBean) getIntent().getSerializableExtra("shopDetailBean");

        name = getIntent().getStringExtra("name");
        cityId = getIntent().getStringExtra("cityId");

        tags = shopDetail.getStags();
        cname = shopDetail.getCname();
        tel = shopDetail.getTel();
        mobile = shopDetail.getMobile();
        qq = shopDetail.getQq();
        address = shopDetail.getAddress();
        introduce = shopDetail.getIntroduce();
        catid = shopDetail.getCatid();
        logo = shopDetail.getLogo();

        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_shop_type_update;
    }
}
