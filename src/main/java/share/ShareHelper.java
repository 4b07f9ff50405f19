/*
 * Shares a webpage to a named ShareSDK platform. share loads the launcher icon as a fallback
 * bitmap and hands everything to shareContent. shareContent fills ShareParams with title, text and
 * link, picks an image, and registers a listener that posts every outcome through the UserSession
 * handler before the caller's callback runs.
 */
package share;

import android.content.Context;

import com.privaro.live.R;
import android.graphics.Bitmap;

import app.util.AppUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import session.UserSession;

import java.util.HashMap;

public class ShareHelper {
    private Context context;

    /**
     * The link goes into both the URL and the title URL. If getPlatform yields null, nothing is
     * shared and the callback is never invoked.
     */
    public void shareContent(String platformName, String title, String content, String imageUrl, Bitmap defaultImage, String linkUrl, PlatformActionListener callback) {
        Platform platform = ShareSDK.getPlatform(platformName);
        Platform.ShareParams shareParams = new Platform.ShareParams();

        shareParams.setText(content);
        shareParams.setTitle(title);
        shareParams.setUrl(linkUrl);
        shareParams.setTitleUrl(linkUrl);
        // A non-null, non-empty imageUrl is used; a null or empty one makes the share carry
        // defaultImage instead.
        if (imageUrl != null && !imageUrl.equals("")) {
            shareParams.setImageUrl(imageUrl);
        } else {

            shareParams.setImageData(defaultImage);
        }

        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        if (platform != null) {
            // Forward the results to the caller on the main thread
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(final Platform platform, final int action, final HashMap<String, Object> res) {
                    final Platform finalPlatform = platform;
                    // Posting runs the callback on the handler's thread rather than on the thread
                    // ShareSDK reports from. The null check sits inside run, so a null callback
                    // still costs one posted message.
                    UserSession.getInstance().getHandler()
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)
                                        callback.onComplete(finalPlatform, action, res);
                                }
                            });
                }

                @Override
                public void onError(final Platform platform, final int action, final Throwable t) {
                    final Platform finalPlatform1 = platform;
                    UserSession.getInstance().getHandler()
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)

                                        callback.onError(finalPlatform1, action, t);
                                }
                            });

                }

                @Override
                public void onCancel(final Platform platform, final int action) {
                    final Platform finalPlatform2 = platform;
                    UserSession.getInstance().getHandler()
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)

                                        callback.onCancel(finalPlatform2, action);
                                }
                            });
                }
            });
            // The listener is registered before share is called, so every outcome of this share
            // goes through it.
            platform.share(shareParams);
        }
    }

    public void share(Context context, String title, String content, String linkUrl, String imageUrl, String platformName, PlatformActionListener callback) {

        this.context = context;
        // The icon is converted to a Bitmap up front, even when a non-empty imageUrl means the
        // bitmap will not be sent.
        android.graphics.drawable.Drawable icon = context.getResources().getDrawable(R.drawable.ic_launcher);
        Bitmap iconBitmap = AppUtils.drawableToBitmap(icon);
        shareContent(platformName, title, content, imageUrl, iconBitmap, linkUrl, callback);

    }
}
