/*
 * Stores the latest update answer as one object in the "update" preferences file and later builds
 * an alert dialog from it. saveUpdateData must have run first, or showUpdateDialog reads nothing
 * and returns without showing anything. Each call creates a new PrefsHelper, so the file and key
 * constants are the only link between saving and reading.
 */
package upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.example.update.bean.UpdateData;

import app.util.PrefsHelper;

/**
 * Keeps the last update answer and offers it to the user.
 */
public class UpdateUtil {

    /**
     * The save and the read share this file and key, so changing either makes answers stored
     * earlier unreachable.
     */
    private static final String FILE = "update";
    private static final String KEY = "update_data";

    public static void saveUpdateData(Context context, UpdateData data) {
        new PrefsHelper(context).putObject(FILE, KEY, data);
    }

    public static UpdateData getUpdateData(Context context) {
        return new PrefsHelper(context).getObject(FILE, KEY, UpdateData.class);
    }

    /**
     * Shows the saved version's notes; "更新" opens its download address. A forced update cannot be
     * dismissed.
     */
    public static void showUpdateDialog(final Activity activity, String appName) {
        final UpdateData data = getUpdateData(activity);
        // Returns when nothing has been stored, or when the activity is finishing and can no
        // longer host the dialog.
        if (data == null || activity.isFinishing()) {
            return;
        }
        // An empty title falls back to the app name and the version name, e.g. "Shop" and "2.1"
        // give "Shop 2.1".
        String title = TextUtils.isEmpty(data.getTitle()) ? appName + " " + data.getVersionName() : data.getTitle();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(data.getInfo())
                .setCancelable(!data.isForce())
                .setPositiveButton("更新", (dialog, which) -> {
                    // Without a download address the button only closes the dialog.
                    if (!TextUtils.isEmpty(data.getDownloadUrl())) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownloadUrl())));
                    }
                });
        // Only an optional update gets this second button; together with setCancelable above, "更新"
        // is then the only way to leave a forced update.
        if (!data.isForce()) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
