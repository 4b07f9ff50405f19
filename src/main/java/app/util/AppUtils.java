/*
 * Static helpers with no shared state. Many public names are aliases that delegate to one
 * implementation, so changing hash, formatPrice, formatDate, createFileName or show changes every
 * alias with it. Stamps are turned into text through DateUtils.formatTimestamp, and text is turned
 * into stamps through toStamp. Several helpers pass input through emptyIfNull first, so null input
 * gives empty text rather than an exception. All visibility helpers run through one private loop.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers the screens share: sizes, dates and stamps (stamps are seconds as text, 13 digits
 * read as milliseconds), money and distance text, digests, checks and view visibility.
 */
public class AppUtils {

    // ---- sizes and screen ----

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10 dp
        // at density 2.75 is 27.5, which becomes 28 rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        // Alias; the rounding lives only in dpToPx.
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that holds a bitmap gives back that same bitmap object, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, as colour drawables do. They get at least 1
        // px, because createBitmap rejects a width or height of zero or less.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable paints into whatever bounds it
        // had before, which may be empty.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---- app and device ----

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 here, and empty text in getVersionName, stand for a failed lookup of the app's own
        // package.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Shared by both version getters; a null result lets each one pick its own fallback.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Any successful lookup counts as installed; only NameNotFoundException counts as absent.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPermissionDenied(Context context, String permission) {
        // Anything other than PERMISSION_GRANTED is true, so a permission that was never requested
        // also counts as denied.
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough; a missing LocationManager
        // counts as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no ConnectivityManager, no active network, or an active network that
        // is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and places no call. FLAG_ACTIVITY_NEW_TASK lets a
        // non-activity Context, such as the application, start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- checks ----

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isMobileNumber(String phone) {
        // matches must cover the whole text, so any space or a country prefix makes this false.
        // "13812345678" passes and "138 1234 5678" fails.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * This and isPhoneNumber apply the same mobile-only rule, so a landline number gives false.
     */
    public static boolean isMobile(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    // ---- digests ----

    /**
     * Lower-case hex MD5 of the UTF-8 text, 32 characters.
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Null text is hashed as empty text, so hash(null) and hash("") are equal.
            byte[] bytes = digest.digest(emptyIfNull(text).getBytes("UTF-8"));
            // Signum 1 keeps the digest positive, and %032x restores leading zeros that hex
            // conversion would drop. A digest whose first byte is 0x0f still gives 32 characters.
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform. This only turns the checked
            // exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * encode and sign both return the same MD5 digest as hash.
     */
    public static String encode(String text) {
        return hash(text);
    }

    public static String sign(String text) {
        return hash(text);
    }

    // ---- dates ----

    public static String getCurrentDate(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe.
        // Locale.CHINA keeps digits and names the same whatever the device language is.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * A stamp as yyyy-MM-dd.
     */
    public static String formatDate(String stamp) {
        return formatDate(stamp, "yyyy-MM-dd");
    }

    /**
     * A stamp in the given pattern; text that is not a stamp comes back as it is.
     */
    public static String formatDate(String stamp, String pattern) {
        try {
            return DateUtils.formatTimestamp(stamp, pattern);
        } catch (NumberFormatException e) {
            return stamp;
        }
    }

    /**
     * formatTime, its overload and the aliases below all end in formatDate(stamp, pattern).
     */
    public static String formatTime(String stamp) {
        return formatDate(stamp, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime(String stamp, String pattern) {
        return formatDate(stamp, pattern);
    }

    public static String formatTimeWithPattern(String stamp, String pattern) {
        return formatDate(stamp, pattern);
    }

    public static String formatDateline(String stamp) {
        return formatDate(stamp);
    }

    public static String formatStartTime(String stamp) {
        return formatTime(stamp);
    }

    /**
     * The time until which something is valid ("X 前有效").
     */
    public static String formatRelativeTime(String stamp) {
        return formatTime(stamp);
    }

    /**
     * An end stamp in the pattern, or yyyy-MM-dd HH:mm when the pattern is empty.
     */
    public static String formatEndTime(String stamp, String pattern) {
        // TextUtils.isEmpty treats null as empty, so a null pattern also gets the default.
        return formatDate(stamp, TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm" : pattern);
    }

    /**
     * "yyyy.MM.dd" (also with - or /) to a stamp in seconds; "" for text that is not a date.
     */
    public static String dateToStamp(String date) {
        return toStamp(date, "yyyy.MM.dd");
    }

    /**
     * "yyyy.MM.dd HH:mm:ss" (also with - or /) to a stamp in seconds; "" for text that is not one.
     */
    public static String dateTimeToStamp(String dateTime) {
        return toStamp(dateTime, "yyyy.MM.dd HH:mm:ss");
    }

    private static String toStamp(String text, String pattern) {
        // Null or empty text returns "" before any parsing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // The text is trimmed and "-" and "/" become ".", so all three separators fit the
            // dotted pattern. parse(String) reads from the start and may stop before the end, so
            // date-and-time text given to dateToStamp gives midnight of that day in the device
            // time zone.
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim().replace('-', '.').replace('/', '.'));
            // getTime is milliseconds since the epoch. Integer division by 1000 gives seconds and
            // drops the remainder.
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            // Unparseable text returns "" just like empty input, so callers cannot tell the two
            // cases apart.
            return "";
        }
    }

    public static String createFileName() {
        // The name comes from the local time to the second, so two calls in the same second give
        // the same name.
        return "IMG_" + getCurrentDate("yyyyMMdd_HHmmss") + ".jpg";
    }

    /**
     * This and getFileName are aliases of createFileName.
     */
    public static String createImageName() {
        return createFileName();
    }

    public static String getFileName() {
        return createFileName();
    }

    // ---- text ----

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * HTML to plain text.
     */
    public static String toPlainText(String html) {
        // Tags are dropped and entities decoded; null becomes empty text.
        return Html.fromHtml(emptyIfNull(html)).toString();
    }

    public static String toDisplayText(String html) {
        return toPlainText(html);
    }

    /**
     * A description from the server for a TextView: its markup turned into text.
     */
    public static String formatText(String text) {
        return toPlainText(text);
    }

    /**
     * Plain text for Html.fromHtml: line breaks become &lt;br&gt;.
     */
    public static String toHtml(String text) {
        // htmlEncode runs first so that <, >, & and quotes show literally. "\r\n" is replaced
        // before "\n" so a CRLF break leaves no stray carriage return before the <br>.
        return TextUtils.htmlEncode(emptyIfNull(text)).replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /**
     * An HTML body for a WebView, scaled to the screen with images no wider than it.
     */
    public static String formatContent(String content) {
        // content is inserted as it stands, with no escaping, so it must already be HTML.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + emptyIfNull(content) + "</body></html>";
    }

    /**
     * An 11-digit mobile number as "138 1234 5678"; other text as it is.
     */
    public static String formatPhone(String phone) {
        if (!isMobileNumber(phone)) {
            return emptyIfNull(phone);
        }
        // Once the check has passed, the text is exactly 11 digits. Cuts at 3 and 7 give groups of
        // 3, 4 and 4.
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    public static String formatPrice(float price) {
        // Rounds to two decimals, and the Chinese locale keeps the decimal point a dot: 12.5
        // becomes "12.50".
        return String.format(Locale.CHINA, "%.2f", price);
    }

    /**
     * This and formatAmount are aliases of formatPrice.
     */
    public static String formatMoney(float money) {
        return formatPrice(money);
    }

    public static String formatAmount(float amount) {
        return formatPrice(amount);
    }

    /**
     * Metres as "850m", or "1.2km" from 1000 on.
     */
    public static String formatDistance(float metres) {
        if (metres < 1000) {
            // Rounds to whole metres, so 999.6 shows as "1000m" rather than switching to
            // kilometres.
            return Math.round(metres) + "m";
        }
        // One decimal, rounded half up: 1250 m is 1.25, which shows as "1.3km".
        return String.format(Locale.CHINA, "%.1fkm", metres / 1000f);
    }

    // ---- visibility ----

    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * The show and hide families are aliases. GONE frees the view's layout space; INVISIBLE, used
     * only by setInvisible, keeps it.
     */
    public static void showView(View... views) {
        show(views);
    }

    public static void hideView(View... views) {
        hide(views);
    }

    public static void showViews(View... views) {
        show(views);
    }

    public static void hideViews(View... views) {
        hide(views);
    }

    public static void setVisible(View... views) {
        show(views);
    }

    public static void setGone(View... views) {
        hide(views);
    }

    public static void setInvisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            // Null entries are skipped, so callers can pass views that a layout lacks.
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Shop mode of the user-centre header: balance and withdraw shown.
     */
    public static void bindShopViews(View balanceView, View withdrawView, View headerView) {
        // The header is shown in both modes; only the balance and withdraw views differ between
        // them.
        show(balanceView, withdrawView, headerView);
    }

    /**
     * User mode of the user-centre header: balance and withdraw hidden.
     */
    public static void bindUserViews(View balanceView, View withdrawView, View headerView) {
        hide(balanceView, withdrawView);
        show(headerView);
    }
}
