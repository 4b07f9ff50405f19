// Stand-in for the data-binding mapper of BaseRecyclerViewAdapterHelper, which the served jar does not carry.
// That library defines no data-binding layouts, so, like the adapters' mapper, it binds none.
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
