/*
 * The three public calls differ only in the "do" value they pass to post. All of them share one
 * endpoint and the UserLoginBean response type.
 */
package repository;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.bean.HttpRespondBean;

import java.util.HashMap;
import java.util.Map;

import core.BaseModel;

/**
 * Login, registration and password reset; each posts the screen's parameters with its "do".
 */
public class UserRepository extends BaseModel {

    private static final String URL = "http://www.app.example/api/user.php";

    public MutableLiveData<HttpRespondBean<UserLoginBean>> login(Map<String, String> map) {
        return post("login", map);
    }

    public MutableLiveData<HttpRespondBean<UserLoginBean>> register(Map<String, String> map) {
        return post("register", map);
    }

    public MutableLiveData<HttpRespondBean<UserLoginBean>> resetPassword(Map<String, String> map) {
        return post("resetpwd", map);
    }

    private MutableLiveData<HttpRespondBean<UserLoginBean>> post(String action, Map<String, String> map) {
        // Copies the caller's map so that adding "do" never changes it. A "do" key the caller
        // already put in is overwritten by the action.
        Map<String, String> params = new HashMap<>(map);
        params.put("do", action);
        return request(URL, params, new TypeToken<HttpRespondBean<UserLoginBean>>() { }.getType());
    }
}
