/*
 * Shows a shop's goods grouped by category as two linked lists: a category column on one side and
 * a sectioned goods list on the other, where each category adds a header row followed by its goods
 * rows. loadData fills three parallel lists, which the adapters built in initToolBar read
 * directly, and loadData may run before initToolBar does. Clicking a category scrolls the goods
 * list to that category's header. Scrolling the goods list by hand moves the category highlight to
 * match. Each goods row has plus/minus buttons or a spec dialog that change the bean's buy count
 * and keep the host ShopLeadActivity's selected-goods list and total in step.
 */
package com.privaro.live.activity.promotion.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.ShopGoodsDetailActivity;
import com.privaro.live.activity.promotion.ShopLeadActivity;
import com.privaro.live.activity.promotion.bean.ShopCateBean;
import com.privaro.live.activity.promotion.bean.ShopGoodsBean;
import com.privaro.live.activity.promotion.bean.ShopGoodsListBean;
import com.privaro.live.activity.promotion.bean.ShopGoodsSectionBean;
import com.privaro.live.base.ABaseFragment;

import app.shop.GoodsDialog;

import com.bumptech.glide.request.RequestOptions;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.ToastUtils;

public class ShopGoodsListFragment extends ABaseFragment implements View.OnClickListener {

    /**
     * Flattened rows shared with goodsAdapter: a header row, then one row per goods, for each
     * category in turn. onSectionScrolled uses adapter positions directly as indices into this
     * list.
     */
    private List<ShopGoodsSectionBean> sectionList = new ArrayList<>();
    /**
     * One entry per category, in the same order as goodsGroups, so a category's index here equals
     * the section position stored on its rows.
     */
    private List<ShopCateBean> cateList = new ArrayList<>();
    public static ShopGoodsListFragment newInstance() {

        return new ShopGoodsListFragment();
    }
    /**
     * selectedCate is the cateList index that CategoryAdapter paints white. scrollArmed is false
     * while the scroll started by a category click is still pending, so that scroll does not move
     * the highlight.
     */
    private RecyclerView goodsRecycler;    private int selectedCate = 0;
    private GoodsSectionAdapter goodsAdapter;    private boolean scrollArmed = false;
    private RecyclerView cateRecycler;
    private CategoryAdapter cateAdapter;


    private ShopLeadActivity leadActivity;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_goods_list;
    }

    @Override
    public void initToolBar(Boolean isShow, View view) {
        super.initToolBar(isShow, view);
        // The cast requires the host to be a ShopLeadActivity, which holds the selected goods and
        // the running total used by the row buttons.
        leadActivity = (ShopLeadActivity) getActivity();
        goodsRecycler = view.findViewById(R.id.recycler_main);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapters wrap the same list objects that loadData clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        goodsAdapter = new GoodsSectionAdapter(sectionList);
        goodsRecycler.setAdapter(goodsAdapter);

        cateRecycler = view.findViewById(R.id.recycler_cate);
        cateRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        cateAdapter = new CategoryAdapter(cateList);
        cateRecycler.setAdapter(cateAdapter);
        cateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Disarm first, so the onScrolled fired by the jump below is skipped instead of
                // reselecting a category.
                scrollArmed = false;
                selectedCate = position;
                cateAdapter.notifyDataSetChanged();

                // every category before this one takes its header row plus its goods rows
                int itemCount = 0;
                // For example, if the groups hold 3 and 2 goods, clicking position 2 gives
                // (3+1)+(2+1)=7, which is the third category's header row.
                for (int i = 0; i < position; i++) {
                    itemCount += goodsGroups.get(i).size() + 1;
                }

                // scrollToPositionWithOffset with offset 0 pins the header to the top.
                // scrollToPosition alone would only bring it into view.
                goodsRecycler.scrollToPosition(itemCount);
                ((LinearLayoutManager) goodsRecycler.getLayoutManager()).scrollToPositionWithOffset(itemCount, 0);

            }
        });
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener(){


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onSectionScrolled(recyclerView);
            }
        });
    }


    // The scroll right after a category click is skipped so it does not change the selection
    private void onSectionScrolled(RecyclerView recyclerView) {
        // When armed, the category of the first visible row, whether header or goods, becomes the
        // selection. The loop only matches when sectionPosition is a valid cateList index.
        if (scrollArmed) {
            int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            ShopGoodsSectionBean section = sectionList.get(index);

            for (int i = 0; i < cateList.size(); i++) {
                if (i == section.getSectionPosition()) {
                    selectedCate = i;
                    cateAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // The skipped scroll re-arms the listener, so later scrolls update the highlight
            // again.
            scrollArmed = true;
        }
    }

    /**
     * Goods per category, indexed like cateList. It is used only to count rows when a category
     * click scrolls the list.
     */
    private List<List<ShopGoodsBean>> goodsGroups = new ArrayList<>();


    /**
     * Treats null, "" and exactly "0" as having no price. Other zero forms such as "0.00" count as
     * real prices.
     */
    private boolean isBlankPrice(String price) {
        return price == null || price.equals("") || price.equals("0");
    }

    /**
     * Binds one goods row. The click handlers close over this goods bean, so each rebinding
     * attaches handlers for the bean currently shown.
     */
    private void bindGoodsItem(BaseViewHolder helper, ShopGoodsBean goods) {
        TextView goodsNameText = helper.getView(R.id.txt_name);
        ImageView realImage = helper.getView(R.id.iv_real_image);

        TextView nowPriceText = helper.getView(R.id.txt_now_price);
        TextView newPriceText = helper.getView(R.id.txt_old_price);

        TextView stockText = helper.getView(R.id.txt_stock);
        TextView soldOutText = helper.getView(R.id.txt_sold_out);
        LinearLayout itemLayout = helper.getView(R.id.layout_item);

        goodsNameText.setText(goods.getGoodsname());
        String nowPriceStr = goods.getNowpriceDec();
        String newPriceStr = goods.getOldpricDec();

        // Four cases. With neither price, both texts are empty. With only one price, it goes into
        // the now-price text. With both, the now price shows next to the old price drawn with a
        // strike-through.
        if(isBlankPrice(nowPriceStr) && isBlankPrice(newPriceStr)) {
            nowPriceText.setText("");
            newPriceText.setText("");
        } else if(isBlankPrice(nowPriceStr) && !isBlankPrice(newPriceStr)) {
            newPriceText.setText("");
            nowPriceText.setText(newPriceStr);
        } else if(!isBlankPrice(nowPriceStr) && isBlankPrice(newPriceStr)) {
            newPriceText.setText("");
            nowPriceText.setText(nowPriceStr);
        } else {
            nowPriceText.setText(nowPriceStr);
            newPriceText.setText(newPriceStr);
            newPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // A non-empty picture path is appended to the mall host. Otherwise any pending Glide load
        // is cleared, so a recycled row does not show the previous goods' image.
        if(!goods.getPre_picture().equals("")) {
            Glide.with(context).load("http://www.mall.example/" + goods.getPre_picture()).apply(new RequestOptions().placeholder(R.drawable.shop_default)).into(realImage);
        } else {
            Glide.with(context).clear(realImage);
            realImage.setImageResource(R.drawable.shop_default);
        }

        // Tapping the row opens the detail screen with the goods id in the "goodsId" extra.
        itemLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String id = goods.getGoodsid();
                Intent intent = new Intent(context,ShopGoodsDetailActivity.class);
                intent.putExtra("goodsId",id);
                startActivity(intent);
            }
        });
        TextView modeText = helper.getView(R.id.shop_mode_txt);
        LinearLayout controlLayout = helper.getView(R.id.layout_control);
        TextView quantityText = helper.getView(R.id.txt_quantity);
        TextView decreaseText = helper.getView(R.id.btn_decrease);
        TextView plusText = helper.getView(R.id.btn_plus);

        // Visibility follows the numeric prices and stock. If both prices are at most 0, all
        // controls are hidden. If there is stock, the stock text shows along with either the
        // spec-mode button (the goods has modes) or the plus/minus controls. With no stock, only
        // the sold-out text shows.
        if(goods.getNowprice() <= 0 && goods.getOldprice() <= 0) {
            AppUtils.hide(controlLayout, stockText, soldOutText, modeText);
        } else if(goods.getKucun() > 0) {
            AppUtils.show(stockText);
            AppUtils.hide(soldOutText);
            stockText.setText("剩余：" + goods.getKucun());

            if(goods.getMode().size() > 0) {
                AppUtils.show(modeText);
                AppUtils.hide(controlLayout);
            } else {
                AppUtils.show(controlLayout);
                AppUtils.hide(modeText);

                // At a count of 0, only the plus button stays visible, so minus cannot be pressed
                // at zero.
                if(goods.getBuyNum() == 0) {
                    quantityText.setVisibility(View.GONE);
                    decreaseText.setVisibility(View.GONE);
                } else {
                    quantityText.setText("" + goods.getBuyNum());
                    quantityText.setVisibility(View.VISIBLE);
                    decreaseText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            AppUtils.show(soldOutText);
            AppUtils.hide(controlLayout, stockText, modeText);
        }

        plusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count = goods.getBuyNum();
                // The count is capped at stock. For example, with kucun 3 and buyNum 3, a toast
                // appears and nothing changes. Otherwise the count rises, the goods joins the
                // activity's selection once thanks to the contains check, and the total is
                // recomputed.
                if(count >= goods.getKucun()) {
                    ToastUtils.showToast(context, "库存不足");
                } else {
                    count++;
                    goods.setBuyNum(count);
                    goodsAdapter.notifyDataSetChanged();

                    if(!leadActivity.getSelectedGoods().contains(goods)) {
                        leadActivity.getSelectedGoods().add(goods);
                    }
                    leadActivity.updateTotal();
                }
            }
        });

        decreaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is visible only when the count is not 0, so a count of 1 steps to 0, and
                // the goods is then removed from the selection.
                int count = goods.getBuyNum() - 1;
                goods.setBuyNum(count);
                goodsAdapter.notifyDataSetChanged();

                if(count == 0) {
                    leadActivity.getSelectedGoods().remove(goods);
                }
                leadActivity.updateTotal();
            }
        });

        modeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog edits the bound bean. Its listener syncs the activity's selection
                // from the bean's new buy count.
                GoodsDialog dialog = new GoodsDialog(context);
                dialog.bind(goods);
                dialog.show();
                dialog.setListener(new GoodsDialog.GoodsChangeListener() {
                    @Override
                    public void onGoodsChanged(ShopGoodsBean bean) {
                        // A count of 0 removes the bean, and any other count adds it unless it is
                        // already selected, so it is never added twice.
                        if(bean.getBuyNum() == 0) {
                            leadActivity.getSelectedGoods().remove(bean);
                        } else {
                            if(!leadActivity.getSelectedGoods().contains(bean)) {
                                leadActivity.getSelectedGoods().add(bean);
                            }
                        }

                        leadActivity.updateTotal();
                    }
                });
            }
        });
    }

    /**
     * The host activity must be a ShopLeadActivity. All three lists are cleared and refilled in
     * parallel.
     */
    public void loadData(ShopGoodsListBean leadBean) {

        // For category i, one header row holding its name and i is added, then one row per goods
        // holding i. onSectionScrolled reads that i back to find the category.
        goodsGroups.clear();
        sectionList.clear();
        cateList.clear();
        for (int i = 0; i < leadBean.getGoods().size(); i++) {
            List<ShopGoodsBean> gortGoodsList = new ArrayList<>();
            ShopCateBean cateBean = leadBean.getGoods().get(i);
            cateList.add(cateBean);
            sectionList.add(new ShopGoodsSectionBean(true, cateBean.getCatname(), i));
            for (ShopGoodsBean goodsBean : cateBean.getList()) {
                sectionList.add(new ShopGoodsSectionBean(goodsBean, i));
                gortGoodsList.add(goodsBean);
            }

            goodsGroups.add(gortGoodsList);
        }

        // The shop's answer can come before the pager has made this page's view; its adapters
        // are then built over these lists in initToolBar.
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
            cateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds all goods rows, for example after buy counts change outside this fragment. It needs
     * initToolBar to have run, since goodsAdapter is only set there.
     */
    public void refreshGoods() {
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Header rows use guide_item_header and show the category name. Goods rows use shop_good_item
     * and are filled by bindGoodsItem.
     */
    private class GoodsSectionAdapter extends BaseSectionQuickAdapter<ShopGoodsSectionBean, BaseViewHolder> {

        public GoodsSectionAdapter(List<ShopGoodsSectionBean> data) {
            super(R.layout.guide_item_header, R.layout.shop_good_item, data);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, ShopGoodsSectionBean item) {
            helper.setText(R.id.txt_cate, item.headStr);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopGoodsSectionBean item) {

            ShopGoodsBean goodsBean = item.shopGoodsBean;
            bindGoodsItem(helper, goodsBean);
        }
    }

    /**
     * Category column. The row whose data index equals selectedCate gets a white background, and
     * the rest get the background color.
     */
    private class CategoryAdapter extends BaseQuickAdapter<ShopCateBean,BaseViewHolder> {

        public CategoryAdapter(@Nullable List<ShopCateBean> data) {
            super(R.layout.guide_item_cate, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopCateBean item) {
            // Subtracts any adapter header views, so the index compares with selectedCate as a
            // cateList index.
            int currentPosition = helper.getLayoutPosition() - getHeaderLayoutCount();

            TextView text = helper.getView(R.id.txt_cate);
            text.setText(item.getCatname());
            if (selectedCate == currentPosition) {
                text.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            } else {
                text.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            }
        }
    }
}
