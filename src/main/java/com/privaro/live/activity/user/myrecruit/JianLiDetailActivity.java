/*
 * Shows one résumé, passed in through the launching Intent, as a read-only list of label/value
 * rows. applyToolbarPadding reads the extras first. bindViews then attaches the adapter to the
 * shared items list and, when a résumé arrived, has fillData fill that list before telling the
 * adapter to redraw.
 */
package com.privaro.live.activity.user.myrecruit;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;
import com.privaro.live.activity.user.bean.JianliInfoBean;
import com.privaro.live.adapter.UserResumeAdapter;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.KeyValueEntity;

import java.util.ArrayList;
import java.util.List;

public class JianLiDetailActivity extends ABaseActivity {

    private JianliInfoBean jianliInfo;
    private RecyclerView recyclerView;
    private String userId;

    private UserResumeAdapter adapter;
    /**
     * Created once and handed to the adapter, so it has to be changed in place; reassigning it
     * would leave the adapter showing the old list.
     */
    private List<KeyValueEntity> items = new ArrayList<>();


    private void bindViews() {
        recyclerView =findViewById(R.id.collect_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new UserResumeAdapter(items);
        recyclerView.setAdapter(adapter);


        // With no "jianliInfoBean" extra, the list stays empty and the screen shows no rows.
        if (jianliInfo != null) {
            fillData(jianliInfo);
            adapter.notifyDataSetChanged();
        }
    }




    /**
     * Rebuilds items from scratch. Clearing first keeps a second call from adding duplicate rows,
     * and the order of the adds is the order on screen: thirteen rows, from the getUname row to
     * the getMemo row. It does not notify the adapter; the caller has to.
     */
    private void fillData(JianliInfoBean jianliInfoBean){
        if (jianliInfoBean == null) return;

        items.clear();
        items.add(new KeyValueEntity("姓名：", jianliInfoBean.getUname()));
        items.add(new KeyValueEntity("性别：", jianliInfoBean.getUsex()));
        items.add(new KeyValueEntity("年龄：", jianliInfoBean.getUage()));
        items.add(new KeyValueEntity("学历：", jianliInfoBean.getXueli()));
        items.add(new KeyValueEntity("居住地址：", jianliInfoBean.getAddress()));
        items.add(new KeyValueEntity("手机号码：", jianliInfoBean.getMobile()));
        items.add(new KeyValueEntity("电子邮箱：", jianliInfoBean.getEmail()));
        items.add(new KeyValueEntity("期望职位：", jianliInfoBean.getZhiwei()));
        items.add(new KeyValueEntity("期望薪资：", jianliInfoBean.getXinzi()));
        items.add(new KeyValueEntity("期望地区：", jianliInfoBean.getDiqu()));
        items.add(new KeyValueEntity("工作经历：", jianliInfoBean.getWorksta()));
        items.add(new KeyValueEntity("专业技能：", jianliInfoBean.getWorkmed()));
        items.add(new KeyValueEntity("自我介绍：", jianliInfoBean.getMemo()));
    }


    @Override
    public void applyToolbarPadding(Boolean fullScreen) {
        super.applyToolbarPadding(fullScreen);
        userId = getIntent().getStringExtra("userid");
        // Read before bindViews so that the null check there sees the passed résumé.
        jianliInfo = (JianliInfoBean) getIntent().getSerializableExtra("jianliInfoBean");

        bindViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_jianli_detail;
    }
}
