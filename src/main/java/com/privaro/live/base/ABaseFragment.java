/*
 * Base fragment that inflates its content from getLayoutId or createContentView, creates an
 * optional ViewModel and finds its toolbar once the view exists. Loading, keyboard, refresh and
 * phone-call helpers are forwarded to the host when it is an ABaseActivity and do nothing
 * otherwise. lazyLoad runs on the first onResume, and the host's releaseResources rearms it
 * through resetLazyLoad.
 */
package com.privaro.live.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pelronia.huihui.view.CustomToolBar;
import com.privaro.live.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Fragment基类封装
 */
public abstract class ABaseFragment<VM extends BaseViewModel> extends Fragment{
    /**
     * Holds the inflated loading layout, not the fragment's content view, which comes from
     * onCreateView.
     */
    protected View rootView;
    protected ImageView loadingImage;
    protected TextView loadingText;
    /**
     * The host activity, set in onCreate; every forwarding helper checks that it is an
     * ABaseActivity.
     */
    public Context context;
    public int screenWidth;
    /**
     * True until the first onResume runs lazyLoad; resetLazyLoad sets it again.
     */
    private boolean needsLazyLoad = true;
    public CustomToolBar toolBar;
    /**
     * Scoped to this fragment, so it is a separate instance from the host activity's ViewModel.
     */
    private VM viewModel;

    public void requestCallPhonePermission(String phone, String id, String userId, boolean showConfirmDialog) {
        if(getActivity() instanceof ABaseActivity){
            ((ABaseActivity) getActivity()).requestCallPhonePermission(phone, id, userId, showConfirmDialog);
        }
    }

    public void requestCallPhone(final String phone, boolean showConfirmDialog) {
        requestCallPhonePermission(phone, null, null, showConfirmDialog);
    }

    public void back(View view){
        getActivity().finish();
    }

    public void dismissLoadingDialog() {
        if (context instanceof ABaseActivity) {
            ((ABaseActivity) context).dismissLoadingDialog();
        }
    }

    public void applyRefreshState(RefreshLayout refreshLayout, Boolean isRefresh, Boolean hasMore) {
        if (context instanceof ABaseActivity) {
            ((ABaseActivity) context).applyRefreshState(refreshLayout, isRefresh, hasMore);
        }
    }

    /**
     * Returns null when getViewModelClass is not overridden, whereas the activity version throws.
     */
    public VM getViewModel() {
        return viewModel;
    }

    protected void hideKeyboard() {
        if (context instanceof ABaseActivity) {
            ((ABaseActivity) context).hideKeyboard();
        }
    }

    /**
     * Looks up the toolbar in the fragment's own view; onViewCreated calls this with true.
     */
    public void initToolBar(Boolean applyPadding, View view) {
        toolBar = (CustomToolBar) view.findViewById(R.id.toolbar);
        if (applyPadding && toolBar != null) {
            setToolbarPadding(toolBar);
        }
    }

    public void resetLazyLoad() {
        this.needsLazyLoad = true;
    }

    public void setToolbarPadding(View view) {
        if (context instanceof ABaseActivity) {
            ((ABaseActivity) context).setTopPadding(view);
        }
    }

    public void showDefaultLoading() {
        showLoadingDialog("",true);
    }

    /**
     * 显示Loading弹框
     */
    public void showLoadingDialog(String msg,boolean speed) {
        if (context instanceof ABaseActivity) {
            ((ABaseActivity) context).showLoadingDialog(msg, speed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        Class<VM> vClass = getViewModelClass();
        if (vClass != null) {
            // NewInstanceFactory creates the class through its no-argument constructor.
            viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(vClass);
        }

        //加载框
        rootView= LayoutInflater.from(context).inflate(R.layout.dialog_loading,null);
        loadingImage=rootView.findViewById(R.id.loading_icon);
        loadingText=rootView.findViewById(R.id.loading_msg);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A positive layout id wins; otherwise createContentView decides, and a null result leaves
        // the fragment without a view.
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return createContentView(container);
    }

    protected int getLayoutId() {
        return 0;
    };

    protected View createContentView(ViewGroup container) {
        return null;
    };

    protected Class<VM> getViewModelClass() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after lazyLoad returns; e.g. resume, pause, resume runs lazyLoad
        // once unless the host called resetLazyLoad in between.
        if (needsLazyLoad) {
            lazyLoad();
            needsLazyLoad = false;
        }
    }

    /**
     * 懒加载一次，在首次 onResume 时调用
     */
    public void lazyLoad() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once onCreateView has returned a view, so the toolbar lookup sees the inflated
        // content.
        initToolBar(true, view);
    }

}
