// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates in the
// app module (the compiler is not available here). It joins the app's own mapper.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.privaro.live.DataBinderMapperImpl");
    }
}
