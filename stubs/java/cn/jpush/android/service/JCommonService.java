// Stand-in for the JPush client SDK (cn.jpush.android.service.JCommonService), which no registry serves.
// The real service keeps the push connection alive; with no push server it has nothing to do.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
