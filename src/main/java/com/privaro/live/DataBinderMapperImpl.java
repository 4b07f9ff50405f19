/*
 * Maps layout resource ids to generated data-binding classes for six layouts. A layout id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local constant. That constant picks a
 * switch case, which checks the root view's tag against the expected tag string before
 * constructing the binding. getLayoutId works in the reverse direction, from tag string to
 * resource id, through a nested holder that is initialised on first use. collectDependencies lists
 * two further mappers that belong to libraries this module uses.
 */
package com.privaro.live;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.privaro.live.databinding.ActivityUserStockSearchBindingImpl;
import com.privaro.live.databinding.ActivityWebviewProtocolBindingImpl;
import com.privaro.live.databinding.AdapterRecommendInfoItemBindingImpl;
import com.privaro.live.databinding.DialogAddVipCallLayoutBindingImpl;
import com.privaro.live.databinding.FragmentSearchInfoBindingImpl;
import com.privaro.live.databinding.FragmentSearchShopBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYUSERSTOCKSEARCH = 1;

  private static final int LAYOUT_ACTIVITYWEBVIEWPROTOCOL = 2;

  private static final int LAYOUT_ADAPTERRECOMMENDINFOITEM = 3;

  private static final int LAYOUT_DIALOGADDVIPCALLLAYOUT = 4;

  private static final int LAYOUT_FRAGMENTSEARCHINFO = 5;

  private static final int LAYOUT_FRAGMENTSEARCHSHOP = 6;

  /**
   * Keys are R.layout resource ids and values are the local constants above; the capacity of 6
   * matches the six entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privaro.live.R.layout.activity_user_stock_search, LAYOUT_ACTIVITYUSERSTOCKSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privaro.live.R.layout.activity_webview_protocol, LAYOUT_ACTIVITYWEBVIEWPROTOCOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privaro.live.R.layout.adapter_recommend_info_item, LAYOUT_ADAPTERRECOMMENDINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privaro.live.R.layout.dialog_add_vip_call_layout, LAYOUT_DIALOGADDVIPCALLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privaro.live.R.layout.fragment_search_info, LAYOUT_FRAGMENTSEARCHINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privaro.live.R.layout.fragment_search_shop, LAYOUT_FRAGMENTSEARCHSHOP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0 and skips straight to the null return, for example a layout
    // that only a dependency mapper knows.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which layout variant the view was inflated from, and a view without one
      // cannot be matched to a binding class.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYUSERSTOCKSEARCH: {
          // The comparison calls equals on the string constant, so a tag that is not a String also
          // falls through to the exception.
          if ("layout/activity_user_stock_search_0".equals(tag)) {
            return new ActivityUserStockSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_stock_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEWPROTOCOL: {
          if ("layout/activity_webview_protocol_0".equals(tag)) {
            return new ActivityWebviewProtocolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview_protocol is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECOMMENDINFOITEM: {
          if ("layout/adapter_recommend_info_item_0".equals(tag)) {
            return new AdapterRecommendInfoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recommend_info_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDVIPCALLLAYOUT: {
          if ("layout/dialog_add_vip_call_layout_0".equals(tag)) {
            return new DialogAddVipCallLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_vip_call_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHINFO: {
          if ("layout/fragment_search_info_0".equals(tag)) {
            return new FragmentSearchInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHSHOP: {
          if ("layout/fragment_search_shop_0".equals(tag)) {
            return new FragmentSearchShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_shop is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts absent from the lookup, because the switch has a case for every
    // local constant.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    // A known layout still requires a tag on views[0], or a RuntimeException is thrown; no case
    // here constructs a binding, so after the check the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag produces.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_search_shop_0" returns R.layout.fragment_search_shop, while a
    // missing key gives null, which the check turns into 0 instead of unboxing it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, mapped to "_all", is registered, so any other id gets null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so the table is built on the first access to sKeys and not when the outer class
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * String-keyed inverse of INTERNAL_LAYOUT_ID_LOOKUP: each tag maps to the resource id whose
     * switch case in getDataBinder checks that same tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_user_stock_search_0", com.privaro.live.R.layout.activity_user_stock_search);
      sKeys.put("layout/activity_webview_protocol_0", com.privaro.live.R.layout.activity_webview_protocol);
      sKeys.put("layout/adapter_recommend_info_item_0", com.privaro.live.R.layout.adapter_recommend_info_item);
      sKeys.put("layout/dialog_add_vip_call_layout_0", com.privaro.live.R.layout.dialog_add_vip_call_layout);
      sKeys.put("layout/fragment_search_info_0", com.privaro.live.R.layout.fragment_search_info);
      sKeys.put("layout/fragment_search_shop_0", com.privaro.live.R.layout.fragment_search_shop);
    }
  }
}
