package session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.bean.CityBean;
import com.privaro.live.bean.CityNetInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsHelper;

/**
 * The app-wide session: the logged-in user and login type, the city list from the server, the
 * chosen and the located city, the last position, the screen that started the current payment and
 * the user's switches. Everything but the paying screen is kept in PrefsHelper, so a new launch
 * reads it back after init(Context).
 */
public class UserSession {

    private static final String FILE = "user_session";

    private static UserSession instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PrefsHelper prefs;

    private UserLoginBean user;
    private boolean loggedIn;
    private int userType;
    private long cityStatus;
    private CityNetInfoBean cityNetInfo;
    private CityBean city;
    private CityBean locatedCity;
    private String location = "";
    private String releaseTitle = "";
    private List<String> releaseMobs = new ArrayList<>();
    private final List<String> categoryList = new ArrayList<>();
    private boolean pushEnabled;
    private boolean extraShown;
    private String payPageName;

    UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Reads the saved session. Called once from the Application.
     */
    public void init(Context context) {
        prefs = new PrefsHelper(context.getApplicationContext());
        user = prefs.getObject(FILE, "user", UserLoginBean.class);
        loggedIn = prefs.getBoolean(FILE, "logged_in", false);
        userType = prefs.getInt(FILE, "user_type", 0);
        cityStatus = prefs.getLong(FILE, "city_status");
        cityNetInfo = prefs.getObject(FILE, "city_net_info", CityNetInfoBean.class);
        city = prefs.getObject(FILE, "city", CityBean.class);
        locatedCity = prefs.getObject(FILE, "located_city", CityBean.class);
        location = prefs.getString(FILE, "location", "");
        releaseTitle = prefs.getString(FILE, "release_title", "");
        List<String> mobs = new Gson().fromJson(prefs.getString(FILE, "release_mobs", ""),
                new TypeToken<List<String>>() { }.getType());
        releaseMobs = mobs == null ? new ArrayList<String>() : mobs;
        pushEnabled = prefs.getBoolean(FILE, "push_enabled", true);
        extraShown = prefs.getBoolean(FILE, "extra_shown", true);
    }

    // ---- user and login ----

    public UserLoginBean getUser() {
        return user;
    }

    public UserLoginBean getUserInfo() {
        return getUser();
    }

    public UserLoginBean getLoginUser() {
        return getUser();
    }

    public UserLoginBean getLoginBean() {
        return getUser();
    }

    public void setUser(UserLoginBean user) {
        this.user = user;
        if (prefs != null) prefs.putObject(FILE, "user", user);
    }

    public String getUserId() {
        return user == null || user.getUserid() == null ? "" : user.getUserid();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        if (prefs != null) prefs.putBoolean(FILE, "logged_in", loggedIn);
    }

    public void setLoginState(boolean loggedIn) {
        setLoggedIn(loggedIn);
    }

    /**
     * 0 for an ordinary user, 1 for a 微商 login.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
        if (prefs != null) prefs.putInt(FILE, "user_type", userType);
    }

    public void setLoginType(int loginType) {
        setUserType(loginType);
    }

    /**
     * No logged-in user id to send.
     */
    public boolean isGuest() {
        return TextUtils.isEmpty(getUserId());
    }

    /**
     * The corp flag of the user ("1" for a shop), "" without a user.
     */
    public String getIsCorp() {
        return user == null || user.getIscorp() == null ? "" : user.getIscorp();
    }

    public boolean isMerchant() {
        return "1".equals(getIsCorp());
    }

    public boolean hasShop() {
        String shopId = getShopId();
        return !TextUtils.isEmpty(shopId) && !"0".equals(shopId);
    }

    public String getShopId() {
        return user == null || user.getShopid() == null ? "" : user.getShopid();
    }

    /**
     * Nothing in the app marks a user as VIP.
     */
    public boolean isVip() {
        return false;
    }

    // ---- cities ----

    public long getCityStatus() {
        return cityStatus;
    }

    public void setCityStatus(long cityStatus) {
        this.cityStatus = cityStatus;
        if (prefs != null) prefs.putLong(FILE, "city_status", cityStatus);
    }

    /**
     * The city list last sent by the server; never null, with an empty list before the first one.
     */
    public CityNetInfoBean getCityNetInfo() {
        if (cityNetInfo == null) {
            cityNetInfo = new CityNetInfoBean();
        }
        if (cityNetInfo.data == null) {
            cityNetInfo.data = new ArrayList<>();
        }
        return cityNetInfo;
    }

    public void setCityNetInfo(CityNetInfoBean cityNetInfo) {
        this.cityNetInfo = cityNetInfo;
        if (prefs != null) prefs.putObject(FILE, "city_net_info", cityNetInfo);
    }

    /**
     * The chosen city; before one is chosen, the first city of the list (an empty bean without a
     * list).
     */
    public CityBean getCity() {
        if (city != null) {
            return city;
        }
        List<CityNetInfoBean.DataBean> cities = getCityNetInfo().data;
        if (cities.isEmpty()) {
            return new CityBean();
        }
        CityNetInfoBean.DataBean first = cities.get(0);
        return new CityBean(first.cityid, first.cityname, first.longcity);
    }

    public CityBean getCityInfo() {
        return getCity();
    }

    public CityBean getCityBean() {
        return getCity();
    }

    public CityBean getDefaultCity() {
        return getCity();
    }

    public CityBean getInfo() {
        return getCity();
    }

    public CityBean getSelectedCity() {
        return getCity();
    }

    public void saveCity(CityBean city) {
        this.city = city;
        if (prefs != null) prefs.putObject(FILE, "city", city);
    }

    /**
     * The city found at the last location fix, null before one.
     */
    public CityBean getLocatedCity() {
        return locatedCity;
    }

    public CityBean getCurrentCity() {
        return getLocatedCity();
    }

    public void saveLocatedCity(CityBean city) {
        this.locatedCity = city;
        if (prefs != null) prefs.putObject(FILE, "located_city", city);
    }

    public void setCurrentCity(CityBean city) {
        saveLocatedCity(city);
    }

    /**
     * The city of the list whose name matches the district or else the city of a location fix
     * (with or without its 市/区/县 suffix); null when none does.
     */
    public CityBean findCity(String province, String cityName, String district) {
        for (String name : new String[]{district, cityName, province}) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            for (CityNetInfoBean.DataBean bean : getCityNetInfo().data) {
                if (bean.cityname != null && (bean.cityname.equals(name) || bean.cityname.equals(trimSuffix(name))
                        || trimSuffix(bean.cityname).equals(trimSuffix(name)))) {
                    return new CityBean(bean.cityid, bean.cityname, bean.longcity);
                }
            }
        }
        return null;
    }

    private static String trimSuffix(String name) {
        if (name.length() > 1 && (name.endsWith("市") || name.endsWith("区") || name.endsWith("县") || name.endsWith("省"))) {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }

    // ---- position ----

    public void saveLocation(double longitude, double latitude) {
        location = longitude + "," + latitude;
        if (prefs != null) prefs.putString(FILE, "location", location);
    }

    /**
     * The last position as "longitude,latitude", "" before a fix.
     */
    public String getXy() {
        return location;
    }

    public String getCoordinate() {
        return getXy();
    }

    public String getMapPoint() {
        return getXy();
    }

    /**
     * Baidu location settings the screens use: GPS on, bd09ll coordinates, with the address.
     */
    public LocationClientOption getLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        return option;
    }

    // ---- release phones (kefu) ----

    public void saveReleaseMobs(String title, List<String> mobs) {
        releaseTitle = title == null ? "" : title;
        releaseMobs = mobs == null ? new ArrayList<String>() : new ArrayList<>(mobs);
        if (prefs != null) {
            prefs.putString(FILE, "release_title", releaseTitle);
            prefs.putString(FILE, "release_mobs", new Gson().toJson(releaseMobs));
        }
    }

    /**
     * The title saved with the release phones.
     */
    public String getLocation() {
        return releaseTitle;
    }

    public List<String> getTagList() {
        return releaseMobs;
    }

    // ---- categories ----

    /**
     * Ids of the categories that take paid calls; nothing in the app fills it.
     */
    public List<String> getCategoryList() {
        return categoryList;
    }

    public boolean isVipCategory(String catId) {
        return categoryList.contains(catId);
    }

    public boolean isVipCallCategory(String catId) {
        return isVipCategory(catId);
    }

    public boolean isMember(String catId) {
        return isVipCategory(catId);
    }

    public boolean isHunqiCategory(String catId) {
        return isVipCategory(catId);
    }

    // ---- payment ----

    /**
     * Simple class name of the screen that started the current payment (set by PayHelper).
     */
    public String getPayPageName() {
        return payPageName;
    }

    public void setPayPageName(String payPageName) {
        this.payPageName = payPageName;
    }

    public String getPayActivityName() {
        return getPayPageName();
    }

    public String getCurrentPage() {
        return getPayPageName();
    }

    public String getCurrentPageName() {
        return getPayPageName();
    }

    public String getTopActivityName() {
        return getPayPageName();
    }

    /**
     * Nothing in the app turns online payment off.
     */
    public boolean isPayDisabled() {
        return false;
    }

    // ---- switches ----

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        if (prefs != null) prefs.putBoolean(FILE, "push_enabled", pushEnabled);
    }

    public boolean isExtraShown() {
        return extraShown;
    }

    public void setExtraShown(boolean extraShown) {
        this.extraShown = extraShown;
        if (prefs != null) prefs.putBoolean(FILE, "extra_shown", extraShown);
    }

    /**
     * Nothing in the app turns the voice prompts off.
     */
    public boolean isVoiceEnabled() {
        return true;
    }

    // ---- main thread ----

    public Handler getHandler() {
        return handler;
    }

    public Handler getMainHandler() {
        return getHandler();
    }
}
