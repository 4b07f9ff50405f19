/*
 * A view model that forwards login, registration and password-change maps to a UserRepository and
 * returns its LiveData of the login response.
 */
package com.privaro.live.dViewModel;

import androidx.lifecycle.MutableLiveData;

import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.base.BaseViewModel;
import com.privaro.live.bean.HttpRespondBean;

import java.util.Map;

import repository.UserRepository;

public class UserViewModel extends BaseViewModel<UserRepository> {

    @Override
    public UserRepository createModel() {
        return new UserRepository();
    }

    public MutableLiveData<HttpRespondBean<UserLoginBean>> login(Map<String, String> map) {
        return model.login(map);
    }
    public MutableLiveData<HttpRespondBean<UserLoginBean>> register(Map<String, String> map) {
        return model.register(map);
    }

    /**
     * Delegates to resetPassword and passes the map as given, so a change yields the same
     * UserLoginBean response type as login and register.
     */
    public MutableLiveData<HttpRespondBean<UserLoginBean>> changePassword(Map<String, String> map) {
        return model.resetPassword(map);
    }
}
