/*
 * Runs a paged keyword search for one category and shows the results in a pull-to-refresh list
 * that mixes info entries, shops and hunqi items. A refresh, a load-more or the action button goes
 * through loadPage. For hunqi categories loadPage first fetches a hunqi list in loadHunqi and then
 * calls requestSearch, and for other categories it calls requestSearch directly. SearchCallback
 * restores the request's page and sends the reply, by its "type" field, to handleShopResponse or
 * handleInfoResponse, which append to the entities list shared with the adapter and then advance
 * page and hasMore. Item actions from the adapter open detail screens or are passed to
 * SearchableActivity.
 */
package com.privaro.live.activity.search.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.privaro.live.R
import com.privaro.live.activity.catagory.InfoDetailActivity
import com.privaro.live.activity.catagory.bean.HunQingInfoBean
import com.privaro.live.activity.catagory.bean.HunQingInfoBean.HunQingInfoItemBean
import com.privaro.live.activity.promotion.ShopLeadActivity
import com.privaro.live.activity.promotion.bean.ShopBean
import com.privaro.live.activity.promotion.bean.ShopListBean
import com.privaro.live.activity.search.SearchableActivity
import com.privaro.live.adapter.SearchInfoShopAdapter
import com.privaro.live.base.ABaseFragment
import com.privaro.live.base.BaseViewModel
import com.privaro.live.bean.DetailsListInfoBean
import com.privaro.live.bean.DetailsListInfoBeans
import com.privaro.live.bean.SearchInfoShopEntity
import com.privaro.live.databinding.FragmentSearchInfoBinding
import com.privaro.live.util.KeyValueCache
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import http.HttpManager
import session.UserSession
import org.json.JSONObject

class SearchInfoFragment: ABaseFragment<BaseViewModel<*>>() {

    /**
     * Next page to request. It is set to 1 on refresh, set back to the request's page by
     * SearchCallback, and incremented after each handled response.
     */
    private var page: Int = 1
    /**
     * True while the last handled page was below the server's page count, and passed to
     * applyRefreshState in onComplete.
     */
    private var hasMore = false
    /**
     * Category from the cate_id argument, sent as catid and used by loadPage to choose whether
     * hunqi items are fetched first.
     */
    private var cateId: String = ""
    private var searchVal: String = ""
    /**
     * Read from the session on first use and then kept, so a later change in the session is not
     * seen by this fragment.
     */
    private val cityId by lazy { UserSession.getInstance().getCityInfo().cityid }
    /**
     * Backing list given to the adapter in initViews; the response handlers append to it, it is
     * cleared on refresh, and the adapter is notified after each change.
     */
    private val entities = arrayListOf<SearchInfoShopEntity>()

    private lateinit var adapter: SearchInfoShopAdapter
    private lateinit var binding: FragmentSearchInfoBinding

    /**
     * Takes item actions from the adapter; only DetailsListInfoBean, HunQingInfoItemBean and
     * ShopBean items are acted on, and any other item is ignored.
     */
    private val listener = object : SearchInfoShopAdapter.OnItemActionListener {

        // Checks run in order: an empty tel stops; a missing fee or a total_fee of 0 or less asks
        // for call permission; a cached value under the bean id calls without paying; a
        // hunqi-category bean with text opens the pay dialog; anything else goes to confirmPay.
        // For example, a total_fee of 0 ends at the second check even when a cached value exists.
        override fun onMoneyClick(any: Any?) {
            if (any is DetailsListInfoBean) {
                val bean = any as DetailsListInfoBean
                val income = bean.click_money
                val tel = bean.tel
                if (TextUtils.isEmpty(tel)) {
                    return
                }
                if (income == null || income.total_fee <= 0) {
                    requestCallPhonePermission(tel, bean.id, bean.catid, true)
                    return
                }
                val phone = KeyValueCache.getInstance().get(bean.id)
                if (!TextUtils.isEmpty(phone)) {
                    requestCallPhone(tel, false)
                    return
                }
                val sameInfo = UserSession.getInstance().isHunqiCategory(bean.catid) && !TextUtils.isEmpty(bean.text)
                if (sameInfo) {
                    // The pay steps need SearchableActivity as host, and with any other host the
                    // tap does nothing.
                    if (activity is SearchableActivity) {
                        (activity as SearchableActivity).showPayDialog(income, bean)
                    }
                    return
                }
                if (activity is SearchableActivity) {
                    (activity as SearchableActivity).confirmPay(income, bean)
                }
            }
        }

        // Sharing is left to the host activity and happens only for info beans inside
        // SearchableActivity.
        override fun onDetailClick(any: Any?) {
            if (any is DetailsListInfoBean && activity is SearchableActivity) {
                (activity as SearchableActivity).share(any as DetailsListInfoBean?)
            }
        }

        // Info and hunqi items open InfoDetailActivity by id, and a shop opens ShopLeadActivity
        // with its shopid in the "shopId" extra.
        override fun onItemClick(any: Any?, type: Int) {
            if (any is DetailsListInfoBean) {
                InfoDetailActivity.start(context, (any as DetailsListInfoBean?)!!.id)
            } else if (any is HunQingInfoItemBean) {
                InfoDetailActivity.start(context, (any as HunQingInfoItemBean?)!!.id)
            } else if (any is ShopBean) {
                val shopBean = any as ShopBean?
                val shopId = shopBean!!.shopid
                val intent = Intent(context, ShopLeadActivity::class.java)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        }
    }

    private val infoRv: RecyclerView
        get() = binding.recyclerView

    /**
     * Requests one search page, and hunqiList, when given, is mixed into the info results by
     * handleInfoResponse. The current page is copied into SearchCallback, so the reply is handled
     * against the page that was asked for.
     */
    private fun requestSearch(hunqiList: MutableList<HunQingInfoItemBean>?,
                              isRefresh: Boolean, showProgress: Boolean) {
        if (isRefresh) {
            page = 1
        }
        val uid = UserSession.getInstance().getUserId()
        // binding must be inflated first, so this only runs after createContentView. The keyword is
        // read only for the first page; load-more reuses the one of the list it appends to.
        if (isRefresh) {
            searchVal = binding!!.searchInput.text.toString().trim()
        }
        // Search parameters: userid becomes "0" when the session has no user id, and perpage is
        // fixed at 18.
        val maps: MutableMap<String, String> = HashMap()
        maps["do"] = "search"
        maps["cityid"] = cityId
        maps["keywords"] = searchVal
        maps["page"] = page.toString() + ""
        maps["catid"] = cateId
        maps["isuser"] = "ad"
        maps["perpage"] = "18"
        maps["usertype"] = "" + UserSession.getInstance().getUserType()
        maps["userid"] = if (TextUtils.isEmpty(uid)) "0" else uid
        HttpManager.Builder(context)
                .setParams(maps)
                .setShowProgress(showProgress)
                .setLoadingText("正在搜索......")
                .setCallback(SearchCallback(isRefresh, page, this, hunqiList))
                .build()
                .execute("http://www.app.example/api/mode.php")
    }

    /**
     * Shared entry for refresh, load-more and the action button, where hunqi categories take the
     * two-request path through loadHunqi and all others search directly.
     */
    private fun loadPage(isRefresh: Boolean, showProgress: Boolean) {
        if (UserSession.getInstance().isHunqiCategory(cateId)) {
            loadHunqi(isRefresh, showProgress)
        } else {
            requestSearch(null, isRefresh, showProgress)
        }
    }

    /**
     * Keeps the isRefresh flag, page and hunqi list of one request, so each reply is applied with
     * the values it was sent with.
     */
    private class SearchCallback(private val isRefresh: Boolean,
                                 private val requestPage: Int,
                                 private val fragment: SearchInfoFragment,
                                 private val hunqiList: MutableList<HunQingInfoItemBean>?) : HttpManager.EmptyHttpCallback() {
        override fun onSuccess(jsonObject: JSONObject?) {
            // The list is cleared only when the reply arrives, so the old entries stay in place
            // while a refresh is in flight.
            if (isRefresh) {
                fragment.entities.clear()
            }
            // The handlers below read and advance page, so they start from this request's page.
            fragment.page = requestPage
            // A null body skips both handlers, so page and hasMore keep their earlier values.
            if (jsonObject != null) {
                val type = jsonObject.optString("type")
                // Replies typed "shop" carry a shop list, and every other type is read as info
                // entries.
                if (type == "shop") {
                    fragment.handleShopResponse(jsonObject)
                } else {
                    fragment.handleInfoResponse(hunqiList, jsonObject)
                }
            }
        }

        /**
         * Passes the refresh layout, the refresh flag and the hasMore value left by the handler to
         * applyRefreshState.
         */
        override fun onComplete() {
            fragment.applyRefreshState(fragment.binding!!.refreshLayout, isRefresh, fragment.hasMore)
        }

    }

    /**
     * Adds info results as type-1 entities and inserts type-3 hunqi entities taken from the front
     * of hunqiList, which is emptied as it goes. With 7 results and 3 hunqi items the order is
     * results 0–2, hunqi 0, results 3–5, hunqi 1, result 6, and then hunqi 2 after the loop.
     */
    private fun handleInfoResponse(hunqiList: MutableList<HunQingInfoItemBean>?, jsonObject: JSONObject) {
        val dataBean = DetailsListInfoBeans(jsonObject)
        val size = dataBean.detailsInfos.size
        var i = 0
        while (i < size) {
            val bean = dataBean.detailsInfos[i]
            // a hunqi entry goes in after every third info entry
            if (hunqiList != null && !hunqiList.isEmpty() && i > 0 && i % 3 == 0) {
                entities.add(SearchInfoShopEntity(3, hunqiList.removeAt(0)))
            }
            entities.add(SearchInfoShopEntity(1, bean))
            i++
        }
        // After the loop at most one leftover hunqi item is appended, and any items beyond it are
        // not added.
        if (hunqiList != null && !hunqiList.isEmpty()) {
            entities.add(SearchInfoShopEntity(3, hunqiList.removeAt(0)))
        }
        // Compared before page is incremented: on page 2 with pagenum 3 hasMore is true, and on
        // page 3 it is false.
        hasMore = page < dataBean.pagenum
        adapter!!.notifyDataSetChanged()
        ++page
    }

    /**
     * Appends each shop as a type-2 entity, then updates hasMore and page the same way
     * handleInfoResponse does.
     */
    private fun handleShopResponse(jsonObject: JSONObject) {
        val bean = ShopListBean(jsonObject)
        val shopList: List<ShopBean> = bean.shopBeans
        for (i in shopList) {
            entities.add(SearchInfoShopEntity(2, i))
        }
        hasMore = page < bean.pagenum
        adapter!!.notifyDataSetChanged()
        ++page
    }

    /**
     * Fetches hunqi items first and then runs the search with them; on an error the search still
     * runs, without hunqi items. Only the search request sets showProgress.
     */
    private fun loadHunqi(isRefresh: Boolean, showProgress: Boolean) {
        if (isRefresh) {
            page = 1
        }
        // The hunqi request uses the same page counter as the search, with 6 items per page.
        val url = "http://www.app.example/api/mode.php?do=hunqi&city=" + cityId + "&page=" + page + "&perpage=6"
        HttpManager.Builder(context)
                .setCallback(object : HttpManager.EmptyHttpCallback() {
                    override fun onSuccess(jsonObject: JSONObject) {
                        // The JSON object is turned back into text so Gson can map it onto
                        // HunQingInfoBean.
                        val hunQingInfoBean = Gson().fromJson(jsonObject.toString(), HunQingInfoBean::class.java)
                        requestSearch(hunQingInfoBean.hunqilist, isRefresh, showProgress)
                    }

                    override fun onError(errorCode: Int, errorMsg: String) {
                        requestSearch(null, isRefresh, showProgress)
                    }
                }).build().execute(url)
    }

    /**
     * Must run before initViews and before any request, because both read binding.
     */
    public override fun createContentView(container: ViewGroup): View? {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_search_info, container, false)
        return binding!!.getRoot()
    }

    public override fun initToolBar(hideBar: Boolean, view: View?) {
        initViews(hideBar, view)
    }

    public override fun lazyLoad() {
        super.lazyLoad()
    }

    /**
     * Connects the list and controls: pull-to-refresh and load-more load without a progress
     * indicator, while the action button reloads from page 1 with one.
     */
    fun initViews(hideBar: Boolean, view: View?) {
        super.initToolBar(hideBar, view)
        val args = getArguments()
        // When the arguments bundle or the cate_id key is missing, the category is empty.
        cateId = if (args == null) "" else args.getString("cate_id", "")
        binding!!.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadPage(false, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPage(true, false)
            }
        })
        // The adapter holds the same entities list, so later appends only need
        // notifyDataSetChanged.
        adapter = SearchInfoShopAdapter(entities)
        infoRv!!.setLayoutManager(LinearLayoutManager(context))
        infoRv!!.setAdapter(adapter)
        adapter!!.setEmptyView(rootView)
        adapter!!.setOnItemActionListener(listener)
        binding!!.actionButton.setOnClickListener(View.OnClickListener { v: View? -> loadPage(true, true) })
    }

    /**
     * Creates the fragment with cate_id stored in its arguments, which initViews reads back.
     */
    companion object Factory {
        fun newInstance(cateId: String): SearchInfoFragment {
            val args = Bundle()
            args.putString("cate_id", cateId)
            val fragment = SearchInfoFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
