package repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.example.update.bean.UpdateData;
import com.privaro.live.bean.VersionBean;

import org.json.JSONObject;

import http.HttpManager;

/**
 * Asks the server for the newest version. The LiveData gets a value only when the server answers;
 * showTip shows the loading dialog while it is asked.
 */
public class UpdateRepository {

    private static final String URL = "http://www.app.example/api/mode.php?do=version";

    public LiveData<UpdateData> checkVersion(Context context, int currentVersionCode, boolean showTip) {
        final MutableLiveData<UpdateData> liveData = new MutableLiveData<>();
        new HttpManager.Builder(context).setShowProgress(showTip).setCallback(new HttpManager.EmptyHttpCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                VersionBean version = new VersionBean(json);
                liveData.setValue(new UpdateData(version.getVersioncode(), version.getVersionname(), version.getTitle(),
                        version.getInfo(), version.getAppdown(), version.getIsForce() == 1));
            }
        }).build().execute(URL);
        return liveData;
    }
}
