/*
 * A view model that hands a verification request to an AuthRepository and returns that
 * repository's LiveData for the caller to observe.
 */
package com.privaro.live.dViewModel;

import androidx.lifecycle.MutableLiveData;

import com.privaro.live.base.BaseViewModel;
import com.privaro.live.bean.HttpRespondBean;

import repository.AuthRepository;

import base.InfoBean;

public class InfoViewModel extends BaseViewModel<AuthRepository> {

    @Override
    public AuthRepository createModel() {
        return new AuthRepository();
    }

    /**
     * Passes type, phone and code to requestVerifyCode unchanged and in the same order.
     */
    public MutableLiveData<HttpRespondBean<InfoBean>> fetchInfo(String type, String phone, String code) {
        return model.requestVerifyCode(type, phone, code);
    }
}
