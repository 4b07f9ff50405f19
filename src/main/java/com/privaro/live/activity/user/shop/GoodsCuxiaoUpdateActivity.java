/*
 * Lets a merchant edit an existing promotion coupon. applyToolbarPadding reads the coupon's
 * current values from the intent, and setupViews fills the form and spinner with them. A picked
 * logo is previewed and uploaded at once, and the returned logo is stored in logoUrl. The confirm
 * button runs loadData, which checks the title, end date, sup and description, fills the shared
 * params map and posts it through postCoupon. The screen closes with result code 1 when the server
 * reports status "1". The request uses the same save action as a new coupon, but the start date,
 * content and city are sent as fixed empty or zero values.
 */
package com.privaro.live.activity.user.shop;

import http.HttpManager;
import http.RequestParam;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.AlterResultBean;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.util.PictureSelectorHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;

import session.UserSession;

import org.json.JSONObject;

/**
 * 商家修改促销优惠券
 */
public class GoodsCuxiaoUpdateActivity extends ABaseActivity implements View.OnClickListener {
    private String couponId = "";
    private String shopId = "";

    /**
     * Temporary value for the date picker, which here serves only the end date field.
     */
    private String startDate = "";
    private String logoUrl = "";
    private EditText supEdit, titleEdit, endDateEdit, descEdit;
    private ImageView logoImage;
    private Spinner spinner;
    private PictureSelectorHelper pictureSelectorHelper;
    private List<String> logoPaths = new ArrayList<>();
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Kept across submissions; each submit overwrites the same keys.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Values from the intent, used only to fill the form; submission reads the edit fields
     * instead.
     */
    private String sup = "";
    private String title = "";
    /**
     * Position of the coupon type in the spinner; 0 when the extra is absent.
     */
    private int ctypeIndex = 0;
    private String endDate = "";
    private String desc = "";
    /**
     * Label text of the selected spinner item, posted as ctype; set only by the selection
     * listener.
     */
    private String selectedCtype;

    /**
     * 选择logo图片
     */
    private void openPicker(int selSize) {

        // The helper is created once, on the first pick, and reused.
        if (pictureSelectorHelper == null) {
            pictureSelectorHelper = new PictureSelectorHelper(this, null);
        }

        pictureSelectorHelper.compress = true;
        pictureSelectorHelper.maxSelectNum = 2;
        pictureSelectorHelper.selectionMode = 2;//单选
        pictureSelectorHelper.selectedMedia = selectedMedia;
        pictureSelectorHelper.camera = false;
        pictureSelectorHelper.mimeType = PictureMimeType.ofImage();
        // onActivityResult matches request code 188 to handle the picked images.
        pictureSelectorHelper.startSelect(188);
    }

    @Override
    public void applyToolbarPadding(Boolean b) {
        super.applyToolbarPadding(b);
        Intent intent = getIntent();
        couponId = intent.getStringExtra("couponId");
        shopId = intent.getStringExtra("shopId");
        sup = intent.getStringExtra("sup");
        title = intent.getStringExtra("title");
        // The type arrives as an int position, while loadData posts back the label text.
        ctypeIndex = intent.getIntExtra("ctype", 0);
        endDate = intent.getStringExtra("enddate");
        desc = intent.getStringExtra("des");

        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cuxiao_update_layout;
    }

    private void setupViews() {
        findViewById(R.id.select_photo).setOnClickListener(this);
        if (toolBar != null) toolBar.setTitle("修改促销商品");

        spinner = (Spinner) findViewById(R.id.p_select);
        initSpinner();

        findViewById(R.id.confirm_bth).setOnClickListener(this);
        findViewById(R.id.enddatepicker).setOnClickListener(this);

        logoImage = (ImageView) findViewById(R.id.picduel_img);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        logoImage.setLayoutParams(params);

        supEdit = (EditText) findViewById(R.id.fabu_sup);
        titleEdit = (EditText) findViewById(R.id.fabu_title);
        endDateEdit = (EditText) findViewById(R.id.enddateET);
        descEdit = (EditText) findViewById(R.id.fabu_des);

        // Each value is copied into its field only when it is present and non-empty, so missing
        // extras leave the layout's defaults.
        if(sup == null || sup.equals("")){}else{
            supEdit.setText(sup);
        }
        if(title == null || title.equals("")){}else{
            titleEdit.setText(title);
        }
        if(endDate == null || endDate.equals("")){}else{
            endDateEdit.setText(endDate);
        }
        if(desc == null || desc.equals("")){}else{
            descEdit.setText(desc);
        }
        // Runs after initSpinner so the adapter and listener are already in place when the
        // position is selected.
        spinner.setSelection(ctypeIndex);
    }

    private void initSpinner() {

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.qulitys, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedCtype = spinner.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * 上传logo图片
     */
    private void uploadLogo(List<String> logoList) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "base_logo");
        params.put("shopid", shopId);
        // The first path is also sent as a plain perlogo field, while every path is sent as a
        // perlogo file part.
        params.put("perlogo", logoList.get(0));
        List<RequestParam> files = new ArrayList<>();
        for (String path : logoList) {
            files.add(new RequestParam("perlogo", path));
        }
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setCancelable(false)
                .setFiles(files)
                .setUrl("正在上传......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        AlterResultBean bean = new AlterResultBean(json);
                        // Only this success callback sets logoUrl, which loadData reads when the
                        // update is submitted.
                        logoUrl = bean.getLogo();
                    }
                })
                .build()
                .execute("http://www.localshop.example/api/user.php");
    }

    private void loadData() {
        // These locals shadow the title and sup fields, so the request carries the current edit
        // text, not the values from the intent.
        String title = titleEdit.getText().toString().trim();
        String end = endDateEdit.getText().toString().trim();
        String des = descEdit.getText().toString().trim();
        String sup = supEdit.getText().toString().trim();
        // Four text fields must be non-empty; the spinner value and logo are not checked.
        if (!title.equals("") && !end.equals("") && !sup.equals("") && !des.equals("")) {
            params.put("do", "coupon_save");
            params.put("shopid", shopId);
            params.put("catid", UserSession.getInstance().getUser().getCatid());
            params.put("oid", couponId);
            params.put("ctype", selectedCtype);
            params.put("sup", sup);
            params.put("msday", "3");
            // The city is fixed to 0, and begindate and content to empty, for every update.
            params.put("areaid", "0");
            params.put("user_cityid", "0");
            params.put("title", title);
            params.put("des", des);
            params.put("begindate", "");
            // The end date is sent as the picked day at 10:00:00, converted by dateTimeToStamp.
            params.put("enddate", AppUtils.dateTimeToStamp(end + " 10:00:00"));
            params.put("cuxiao", "1");
            params.put("content", "");
            // Empty unless a logo upload finished before confirm was pressed.
            params.put("perlogo", logoUrl);
            // Writes a query-string rendering of the request to the debug log; the params map is
            // what is actually posted.
            Log.d("促销发布修改：", "http://www.localshop.example/api/user.php?do=coupon_save&shopid=" + shopId + "&catid=" + UserSession.getInstance().getUser().getCatid() + "&areaid=0&user_cityid=0" + "&oid=" + couponId + "&ctype=" + selectedCtype + "&title=" + title + "&des=" +des + "&begindate=" + "&enddate=" + AppUtils.dateToStamp(end) + "&cuxiao=1&content=&sup=" + sup + "&msday=3");
            postCoupon("http://www.localshop.example/api/user.php", params);
        } else {
            Toast.makeText(context, "您有未填的项，请填写！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新优惠券
     */
    private void postCoupon(String url, Map<String, String> params) {
        new HttpManager.Builder(context)
                .setParams(params)
                .setShowProgress(true)
                .setUrl("正在更新......")
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        AlterResultBean bean = new AlterResultBean(json);
                        // Status "1" sets result code 1 and closes; any other status leaves the
                        // form open with its input.
                        if (bean.getStatus().equals("1")) {
                            Toast.makeText(context, "更新成功！", Toast.LENGTH_SHORT).show();
                            setResult(1);
                            finish();
                        } else {
                            Toast.makeText(context, "更新失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .build()
                .execute(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && resultCode == 1) {

        } else if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Replaces the previous selection rather than adding to it.
            selectedMedia.clear();
            selectedMedia.addAll(selectList);

            logoPaths.clear();
            for (LocalMedia imgs : selectedMedia) {
                // Only compressed entries are kept; an image without a compressed path is skipped.
                if (imgs.isCompressed()) {
                    logoPaths.add(imgs.getCompressPath());
                }
            }

            // With no usable path, the preview is unchanged and no upload runs.
            if (logoPaths.size() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(logoPaths.get(0), null);
                logoImage.setImageBitmap(bitmap);
                //上传logo
                uploadLogo(logoPaths);
            }
        }
        // Passes every request code on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择日期
     *
     * @param view
     */
    private void showDatePicker(final EditText view) {
        // 获取当前日期,月,年
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);  //获取当前年份
        int currentMonth = calendar.get(Calendar.MONTH);  //获取当前月份
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // 创建一个日期选择对话框
        DatePickerDialog dPD = new DatePickerDialog(GoodsCuxiaoUpdateActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    // 重写onDateSet()方法监听用户单击对话框的“设置”接钮
                    @Override
                    public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                        // Builds a dotted year.month.day string with a two-digit month and day;
                        // monthOfYear is zero-based, so monthOfYear 2 with dayOfMonth 5 gives year
                        // + ".03.05", and monthOfYear 11 with dayOfMonth 9 gives year + ".12.09".
                        if (dayOfMonth < 10 && monthOfYear < 9) {
                            startDate = year + ".0" + (monthOfYear + 1) + ".0" + dayOfMonth;
                        } else if (dayOfMonth < 10 && monthOfYear > 8) {
                            startDate = year + "." + (monthOfYear + 1) + ".0" + dayOfMonth;
                        } else if (dayOfMonth > 9 && monthOfYear > 8) {
                            startDate = year + "." + (monthOfYear + 1) + "." + dayOfMonth;
                        } else if (dayOfMonth > 9 && monthOfYear < 9) {
                            startDate = year + ".0" + (monthOfYear + 1) + "." + dayOfMonth;
                        }

                        view.setText(startDate);
                    }
                }, currentYear, currentMonth, currentDay);
        // 显示日期选择的对话框
        dPD.show();
    }


    @Override
    public void onClick(View v) {
        // Only the three views registered in setupViews reach this switch.
        switch (v.getId()) {
            case R.id.confirm_bth:
                loadData();
                break;
            case R.id.enddatepicker:
                showDatePicker(endDateEdit);
                break;
            case R.id.select_photo:
                openPicker(0);
                break;
            default:
                break;
        }
    }


}
