/*
 * Shows the signed-in user's cart, stored in the local product database, as a list with quantity
 * buttons, a delete mode and a total that opens the payment screen. onResume reads the session
 * and, when signed in, calls loadProducts. loadProducts queries the DAO through TaskExecutor,
 * reverses the rows and, in onResult, refills the shared products list, finds the highest shipping
 * fee, sums the item totals and refreshes the adapter. Each plus, minus or delete tap in
 * ProductAdapter writes to the DAO and then calls loadProducts again, so the rows and the total
 * are rebuilt from storage rather than edited in memory. initToolBar finds the empty view before
 * calling initViews, which attaches it to the list.
 */
package com.privaro.live.activity.cart;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.privaro.live.R;
import com.privaro.live.activity.promotion.ShopCateListActivity;
import com.privaro.live.base.ABaseFragment;
import com.privaro.live.bean.ProductBean;
import com.privaro.live.database.dao.ProductDao;
import com.privaro.live.database.dao.impl.ProductDaoImp;
import com.privaro.live.util.TaskExecutor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;

import session.UserSession;

public class ShoppingFragment extends ABaseFragment implements View.OnClickListener {

    /**
     * When true, getView shows the delete button on every row. The edit button flips it.
     */
    private boolean editMode = false;
    private ListView lv_shopping;
    private Button btn_shopping_edit;
    private Button btn_pay;
    /**
     * One list instance shared with ProductAdapter. loadProducts clears and refills it in place,
     * so the adapter keeps reading the same object.
     */
    private final List<ProductBean> products = new ArrayList<>();
    private ProductAdapter adapter;

    private final Map<Integer, Boolean> checkedMap = new HashMap<>();
    private RelativeLayout shopping_empty_view;
    private RelativeLayout bottom;
    private TextView tv_total_price;
    /**
     * Sum of each product's getAllTotle from the last non-empty load, without shipping. The fee is
     * added only when the total is shown and when it is sent to payment.
     */
    private float allTotle;
    /**
     * City id of the first displayed product. It is set only when a non-empty cart loads and is
     * passed on to PayInfoActivity.
     */
    private String cityid_id = "";

    /**
     * Shipping fee for the whole order: the largest per-product fee, charged once rather than
     * summed.
     */
    private float yunfei;
    private TaskExecutor loadTask;
    /**
     * Set on every resume. userID is "-1" when signed out and is used for the DAO calls and the
     * payment extras.
     */
    private boolean loginned;
    private String userID;

    /**
     * Chooses between the home icon and no left icon in initToolBar. It is only set through
     * newInstance.
     */
    private boolean showLeftIcon;

    private void initViews(View view) {
        btn_shopping_edit = (Button) view.findViewById(R.id.btn_shopping_edit);
        btn_shopping_edit.setOnClickListener(this);

        btn_pay = (Button) view.findViewById(R.id.btn_shopping_pay);
        btn_pay.setOnClickListener(this);

        view.findViewById(R.id.iv_title_bar_to_retail).setOnClickListener(this);

        bottom = (RelativeLayout) view.findViewById(R.id.ll_bottom);

        tv_total_price = (TextView) view.findViewById(R.id.tv_shopping_total_price);


        lv_shopping = (ListView) view.findViewById(R.id.lv_shopping);
        // shopping_empty_view has to be found before this call, which is why initToolBar looks it
        // up before calling initViews. The list then shows it whenever the adapter has no rows.
        lv_shopping.setEmptyView(shopping_empty_view);

    }



    /**
     * A new DAO is created per call. The result may be null, and loadProducts handles that case.
     */
    private List<ProductBean> queryProducts() {
        ProductDao productDao = new ProductDaoImp();

        return productDao.getAllProducts(context, userID);
    }



    /**
     * The flag goes straight onto the field and is read later by initToolBar.
     */
    public static ShoppingFragment newInstance(boolean showLeftIcon) {
        ShoppingFragment fragment = new ShoppingFragment();
        fragment.showLeftIcon = showLeftIcon;
        return fragment;
    }

    /**
     * The executor is kept in loadTask so resetLazyLoad can cancel pending work. call() produces
     * the rows, and onResult applies them to the list and the views.
     */
    private void loadProducts() {
        loadTask = TaskExecutor.Companion.getInstance();
        loadTask.execute(new TaskExecutor.Task<List<ProductBean>>() {

            @Override
            public List<ProductBean> call() {
                List<ProductBean> products = queryProducts();
                if (products != null) {
                    // Flips the DAO order for display: rows A, B, C are shown as C, B, A.
                    Collections.reverse(products);
                }
                return products;
            }

            @Override
            public void onResult(List<ProductBean> products) {
                // The list is cleared even when the query returned null, so stale rows disappear.
                ShoppingFragment.this.products.clear();
                if (products != null) {
                    ShoppingFragment.this.products.addAll(products);
                }
                if (ShoppingFragment.this.products.size() > 0) {
                    btn_shopping_edit.setVisibility(View.VISIBLE);
                    bottom.setVisibility(View.VISIBLE);

                    cityid_id = ShoppingFragment.this.products.get(0).getCityId();
                    // 运费按购物车中最高的一项计算
                    yunfei = ShoppingFragment.this.products.get(0).getYunfei();
                    // Keeps the maximum fee. For fees 5, 12 and 8, yunfei ends as 12.
                    for (int i = 1; i < ShoppingFragment.this.products.size(); i++) {
                        float currentYunFei = ShoppingFragment.this.products.get(i).getYunfei();
                        if (yunfei < currentYunFei) {
                            yunfei = currentYunFei;
                        }
                    }
                    // The first non-empty load creates and attaches the adapter. Later loads only
                    // notify it, because it reads the shared list.
                    if (adapter == null) {
                        adapter = new ProductAdapter();
                        lv_shopping.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Reset before summing so that repeated loads do not accumulate.
                    allTotle = 0;
                    for (ProductBean bean : ShoppingFragment.this.products) {
                        allTotle += bean.getAllTotle();
                    }

                    // "#.##" drops trailing zeros. For example, 20.5 plus a fee of 10 shows 30.5,
                    // and 30.0 shows 30.
                    DecimalFormat decimalFormat = new DecimalFormat("#.##");
                    tv_total_price.setText("总价：￥" + decimalFormat.format(allTotle + yunfei));
                } else {
                    // Empty cart: the edit button and the bottom pay bar are hidden. The adapter
                    // may still be null here if no load was ever non-empty.
                    btn_shopping_edit.setVisibility(View.GONE);
                    bottom.setVisibility(View.GONE);
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        });

    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }


    @Override
    public void initToolBar(Boolean isTopBar, View root) {
        // super runs first because it sets up toolBar, which is used next.
        super.initToolBar(isTopBar,root);
        if (showLeftIcon) {
            toolBar.setLeftImageResource(R.mipmap.icon_home);
        } else {
            // Resource id 0 clears the left image.
            toolBar.setLeftImageResource(0);
        }
        shopping_empty_view = (RelativeLayout) root.findViewById(R.id.shopping_empty_view);
        initViews(root);
    }


    @Override
    public void resetLazyLoad() {
        super.resetLazyLoad();
        if (loadTask != null) {
            // Drops pending load tasks when the lazy load is reset.
            loadTask.cancelAll();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_to_retail:
                startActivity(new Intent(context, ShopCateListActivity.class));
                break;
            case R.id.btn_shopping_pay:

                // Payment is blocked for signed-out users, who get a toast instead.
                if (!loginned) {

                    Toast.makeText(context, "您还没有登陆！", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    Intent intent = new Intent(context, PayInfoActivity.class);
                    // The amount sent is the same figure as the one displayed: the item total plus
                    // the single highest shipping fee.
                    intent.putExtra("allTotle", allTotle + yunfei);
                    intent.putExtra("userId", userID);
                    intent.putExtra("cityid_id", cityid_id);

                    startActivity(intent);
                }

                break;
            case R.id.btn_shopping_edit:
                // notifyDataSetChanged rebinds every visible row so that getView applies the new
                // delete visibility.
                if (!editMode) {
                    editMode = true;
                    btn_shopping_edit.setText("取消");
                    adapter.notifyDataSetChanged();
                } else {
                    editMode = false;
                    btn_shopping_edit.setText("编辑");
                    adapter.notifyDataSetChanged();
                }
        }
    }


    /**
     * Reads the fragment's products list directly and writes changes through its own DAO instance
     * before asking the fragment to reload.
     */
    private class ProductAdapter extends BaseAdapter {
        ProductDao productDao = new ProductDaoImp();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_big);

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ProductViewHolder holder = null;
            // Inflates a row only when there is nothing to recycle and caches the view lookups in
            // the tag.
            if (convertView == null) {
                holder = new ProductViewHolder();


                convertView = LayoutInflater.from(context).inflate(R.layout.shopping_item, null);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_shopping_item_icon);
                holder.minusButton = (TextView) convertView.findViewById(R.id.tv_minus);
                holder.numText = (TextView) convertView.findViewById(R.id.tv_shopping_item_num);
                holder.plusButton = (TextView) convertView.findViewById(R.id.tv_plus);
                holder.deleteButton = convertView.findViewById(R.id.btn_delete);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_shoping_item_name);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_shopping_item_price);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }

            // Visibility is set on every bind because a recycled row keeps the state of its
            // previous product.
            if (editMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            final ProductBean product = products.get(position);
            holder.nameText.setText(product.getName());

            float price = product.getPrice();
            // "0.0#" keeps at least one decimal and at most two: 8 shows as 8.0, and 8.256 shows
            // as 8.26.
            DecimalFormat df = new DecimalFormat("0.0#");
            holder.priceText.setText("价格：￥" + df.format(price));
            holder.numText.setText(String.valueOf(product.getNum()));
            String url = "http://www.cityshop.example/" + product.getImg();
            // With no image, any pending Glide load on the recycled view is cleared before the
            // placeholder is set, so the row cannot show another product's picture.
            if (product.getImg() != null && !product.getImg().equals("")) {
                Glide.with(context).load(url).apply(options).into(holder.iconImage);
            } else {
                Glide.with(context).clear(holder.iconImage);
                holder.iconImage.setImageResource(R.drawable.default_big);
            }
            // Minus is disabled at a quantity of 1 or less, so this button cannot take a quantity
            // below 1.
            if (product.getNum() <= 1) {
                holder.minusButton.setClickable(false);
                holder.minusButton.setEnabled(false);
            } else {
                holder.minusButton.setClickable(true);
                holder.minusButton.setEnabled(true);
            }

            // The listener is replaced on each bind and captures this row's product. The stored
            // line total is price times the new quantity: at price 3.5 and quantity 2, minus
            // writes quantity 1 and total 3.5, then reloads.
            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int number = product.getNum() - 1;
                    productDao.updateProductNum(context, userID, product.getProductid(), number, (product.getPrice() * number));
                    loadProducts();
                }
            });

            holder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as minus, one higher: at price 3.5 and quantity 2, this writes quantity
                    // 3 and total 10.5.
                    int number = product.getNum() + 1;
                    productDao.updateProductNum(context, userID, product.getProductid(), number, (product.getPrice() * number));
                    loadProducts();
                }
            });


            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row from storage. The reload then drops it from the list, and
                    // hides the bottom bar if the cart becomes empty.
                    productDao.removeProduct(context, userID, product.getProductid());
                    loadProducts();
                }
            });
            return convertView;
        }

    }

    /**
     * Caches one row's views so getView skips repeated findViewById calls.
     */
    static class ProductViewHolder {
        ImageView iconImage;
        TextView plusButton;
        TextView numText;
        TextView minusButton;
        Button deleteButton;
        TextView nameText;
        TextView priceText;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The session is read on every resume so that signing in or out on other screens is
        // reflected here.
        loginned = UserSession.getInstance().isLoggedIn();
        if (loginned) {
            userID = UserSession.getInstance().getUser().getUserid();
            loadProducts();
        } else {
            // Signed out: the shown rows are cleared and the controls hidden, without touching
            // stored products.
            userID = "-1";
            products.clear();
            btn_shopping_edit.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
