/*
 * Reports share events and generic events to the app's user API through HttpManager, and on
 * success shows the server's msg text in an alert dialog. User and city details are read from
 * UserSession once, in the constructor, and reused by every report.
 */
package share;

import android.content.Context;

import app.util.DialogUtils;
import http.HttpManager;
import session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareRecorder {
    private Context context;
    private String userId;
    private UserSession account;
    private String cityId;
    private String isCorp;

    /**
     * The values are a snapshot: logging in or out later does not change them. When logged out,
     * userId is "0" and isCorp stays null, so reportShare still sends.
     */
    public ShareRecorder(Context context) {
        this.context = context;
        this.account=UserSession.getInstance();
        cityId= account.getCity().getCityidlong();
        if(UserSession.getInstance().isLogin()) {
            userId = account.getUser().getUserid();
            isCorp = account.getUser().getIscorp();
        }else{
            userId="0";
        }

    }

    public void reportShare(String type, boolean hasId, String relativeId) {
        // Accounts whose iscorp value is "1" send nothing; a null flag, as when logged out, does
        // not stop the report.
        if (isCorp != null && isCorp.equals("1"))
            return;
        Map<String, String> params = new HashMap<>();
        params.put("do", "user_share");
        params.put("type", type);
        params.put("userid", userId);
        params.put("cityid", cityId);
        if (hasId) {
            // Only type "shop" maps to the shopid key; any other type sends infoid. When hasId is
            // false, relativeId is ignored.
            String relativeIdKey = type.equals("shop") ? "shopid" : ("infoid");
            params.put(relativeIdKey, relativeId);
        }
        new HttpManager.Builder(context)
                .setParams(params)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        DialogUtils.showAlertDialog(context, "提示", jsonObj.optString("msg"), "确定", "", false, null);
                    }
                })
                .build()
                .execute("http://www.host.example/api/user.php");
    }

    /**
     * Sends the caller's map unchanged, without the user, city or iscorp handling that reportShare
     * applies.
     */
    public void reportEvent(Map<String, String> params) {
        new HttpManager.Builder(context)
                .setParams(params)
                .setCallback(new HttpManager.EmptyHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        DialogUtils.showAlertDialog(context, "提示", jsonObj.optString("msg"), "确定", "", false, null);
                    }

                })
                .build()
                .execute("http://www.host.example/api/user.php");
    }

}
