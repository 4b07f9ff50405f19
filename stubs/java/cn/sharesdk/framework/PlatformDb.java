// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), which no registry serves.
package cn.sharesdk.framework;

/** The signed-in account of one platform; empty until a sign-in completes. */
public class PlatformDb {
    private String token;
    private String userId;
    private String userName;
    private String userGender;
    private String userIcon;

    PlatformDb() {
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** "m", "f", or null when unknown. */
    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    boolean isValid() {
        return token != null && userId != null;
    }

    void set(String token, String userId, String userName, String userGender, String userIcon) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.userGender = userGender;
        this.userIcon = userIcon;
    }

    void clear() {
        set(null, null, null, null, null);
    }
}
