/*
 * Builds the four form parameters for the info_code action and passes them, with the response
 * type, to the inherited request method, returning its LiveData. The TypeToken keeps the generic
 * InfoBean type so the reply can be parsed into it.
 */
package repository;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.privaro.live.bean.HttpRespondBean;

import java.util.HashMap;
import java.util.Map;

import base.InfoBean;
import core.BaseModel;

/**
 * Sends the code a user enters to unlock an info's phone number.
 */
public class AuthRepository extends BaseModel {

    public MutableLiveData<HttpRespondBean<InfoBean>> requestVerifyCode(String infoId, String catId, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("do", "info_code");
        params.put("id", infoId);
        params.put("catid", catId);
        params.put("code", code);
        return request("http://www.app.example/api/mode.php", params, new TypeToken<HttpRespondBean<InfoBean>>() { }.getType());
    }
}
