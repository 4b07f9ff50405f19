// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), which no registry serves. It is a sign-in and
// share stand-in and reaches no real account or platform:
// - Sign-in (authorize, or showUser, which signs in first) takes the account of this machine's setting,
//   the system property "privaro.signin" = "userId[,userName[,gender m|f[,iconUrl]]]". It stores that
//   account with a new token in the platform's PlatformDb and calls onComplete; showUser(null) answers
//   with the account's info {openid, nickname, sex (1 m, 2 f, 0 unknown), headimgurl}. With the property
//   unset there is no account on this machine, and onError is called.
// - share(ShareParams) completes (onComplete, ACTION_SHARE) when the params hold something to share
//   (a text, title, url or image), and otherwise calls onError.
// - removeAccount drops the stored account. The account is kept per platform NAME for the process.
// Callbacks run at once on the calling thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Platform {
    public static final String SIGN_IN_PROPERTY = "privaro.signin";

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final Map<String, PlatformDb> accounts = new HashMap<>();

    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        synchronized (accounts) {
            PlatformDb db = accounts.get(getName());
            if (db == null) {
                db = new PlatformDb();
                accounts.put(getName(), db);
            }
            return db;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return getDb().isValid();
    }

    public void removeAccount(boolean removeCookie) {
        getDb().clear();
    }

    public void authorize() {
        if (signIn(ACTION_AUTHORIZING) && listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    /** Answers with the signed-in account's info; account null means the signed-in account. */
    public void showUser(String account) {
        if (!isAuthValid() && !signIn(ACTION_USER_INFOR)) {
            return;
        }
        PlatformDb db = getDb();
        if (account != null && !account.equals(db.getUserId())) {
            error(ACTION_USER_INFOR, new IllegalArgumentException("no such account: " + account));
            return;
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("openid", db.getUserId());
        info.put("nickname", db.getUserName());
        info.put("sex", "m".equals(db.getUserGender()) ? 1 : "f".equals(db.getUserGender()) ? 2 : 0);
        info.put("headimgurl", db.getUserIcon());
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, info);
        }
    }

    public void share(ShareParams params) {
        if (params == null || (TextUtils.isEmpty(params.text) && TextUtils.isEmpty(params.title)
                && TextUtils.isEmpty(params.url) && TextUtils.isEmpty(params.imageUrl) && params.imageData == null)) {
            error(ACTION_SHARE, new IllegalArgumentException("nothing to share"));
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private boolean signIn(int action) {
        String setting = System.getProperty(SIGN_IN_PROPERTY);
        if (TextUtils.isEmpty(setting)) {
            error(action, new IllegalStateException("no " + getName() + " account on this device"));
            return false;
        }
        String[] parts = setting.split(",", -1);
        getDb().set(UUID.randomUUID().toString(), parts[0].trim(), part(parts, 1), part(parts, 2), part(parts, 3));
        return true;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length && !parts[index].trim().isEmpty() ? parts[index].trim() : null;
    }

    private void error(int action, Throwable t) {
        if (listener != null) {
            listener.onError(this, action, t);
        }
    }

    /** What to share. */
    public static class ShareParams {
        String text;
        String title;
        String url;
        String titleUrl;
        String imageUrl;
        Bitmap imageData;
        int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
