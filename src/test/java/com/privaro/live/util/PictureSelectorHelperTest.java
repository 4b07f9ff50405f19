/*
 * Checks that PictureSelectorHelper.startSelect opens the library's PictureSelectorActivity for a
 * result, passing the caller's request code through unchanged (188 in, 188 out). Robolectric's
 * shadow records the started intent instead of launching it.
 */
package com.privaro.live.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectorHelperTest {

    @Test
    public void selectingOpensTheGalleryForTheCallersResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is null here; the test looks only at the intent that was started.
        new PictureSelectorHelper(activity, null).startSelect(188);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(188, started.requestCode);
    }
}
