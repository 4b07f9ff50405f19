/*
 * Shows a full-screen dialog anchored at the bottom that lists categories, each with a name and a
 * logo, and reports the one tapped. The constructor inflates the layout and wires the list, so
 * setData can be called at any time afterwards. The adapter and the dialog share one list, which
 * setData refills in place before notifying. A tap closes the dialog and passes the chosen bean to
 * the listener, if one is set.
 */
package com.privaro.live.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.bean.ShopQuickBuyCateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键购买弹窗
 */
public class QuickBuyCateDialog extends Dialog {
    private TextView titleView;
    private RecyclerView recyclerView;
    private CateAdapter cateAdapter;

    private Context context;
    /**
     * Owned by the dialog and handed to the adapter; it must be changed in place, because
     * replacing it would leave the adapter showing the old list.
     */
    private List<ShopQuickBuyCateBean.QuickBuyCateSubBean> quickBuyCates = new ArrayList<>();
    private OnCateSelectListener listener;

    public interface OnCateSelectListener {
        void onCateSelected(ShopQuickBuyCateBean.QuickBuyCateSubBean bean);
    }

    public QuickBuyCateDialog(Context context) {
        // Uses type 0 and the dialog's own theme.
        this(0, context, R.style.QuickBuyDialogTheme);
    }

    public QuickBuyCateDialog(int type, Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.quick_buy_cate_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // The same style serves as both the theme and the window animation, and bottom gravity
        // anchors the window to the screen's lower edge.
        window.setWindowAnimations(R.style.QuickBuyDialogTheme);
        window.setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        recyclerView = findViewById(R.id.rv_cate);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        cateAdapter = new CateAdapter(quickBuyCates);
        recyclerView.setAdapter(cateAdapter);
        cateAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Position i indexes the shared list, so it matches the row the adapter shows;
                // dismiss runs before the listener.
                dismiss();
                if (listener != null) {
                    listener.onCateSelected(quickBuyCates.get(i));
                }
            }
        });
    }

    /**
     * data must not be null, because addAll would throw; an empty list clears the rows.
     */
    public void setData(String title, List<ShopQuickBuyCateBean.QuickBuyCateSubBean> data) {
        titleView.setText(title);
        quickBuyCates.clear();
        quickBuyCates.addAll(data);
        cateAdapter.notifyDataSetChanged();
    }

    public void setListener(OnCateSelectListener listener) {
        this.listener = listener;
    }

    private class CateAdapter extends BaseQuickAdapter<ShopQuickBuyCateBean.QuickBuyCateSubBean, BaseViewHolder> {


        public CateAdapter(List<ShopQuickBuyCateBean.QuickBuyCateSubBean> cateBeans) {
            // Rows use the gift type item layout and find the logo and name views by id.
            super(R.layout.gift_type_item_layout, cateBeans);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ShopQuickBuyCateBean.QuickBuyCateSubBean subBean) {
            ImageView ivGiftType = baseViewHolder.getView(R.id.iv_gift_type);
            TextView tvGiftType = baseViewHolder.getView(R.id.tv_gift_name);

            tvGiftType.setText(subBean.catname);

            // Logos load as a square whose side is 45 dp converted to pixels, center-cropped.
            GlideImageEngine.getInstance().loadWithSize(context, subBean.urllogo, ivGiftType,
                    AppUtils.dpToPx(context, 45.0f));
        }
    }
}
