/*
 * Signed-in checks of posting. tapCategory opens the publish grid in a chosen login state and taps
 * its second category, and form builds the extras that pick a category for the list and post-form
 * screens. The tests follow the post form through title checking, restoring a draft, picking a
 * location and publishing with one picture. The last test confirms the post by searching the
 * server for it. Login state is set on the shared UserSession singleton before each host activity
 * is built.
 */
package com.privaro.live.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaro.live.R;
import com.privaro.live.activity.SignedInBackendTest;
import com.privaro.live.activity.user.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class PublishTest extends SignedInBackendTest {

    private static Intent form(String catId, String catName) {
        // Carries the category id and name that the list and post-form screens are opened with.
        return new Intent().putExtra("catid", catId).putExtra("catname", catName);
    }

    private static Intent tapCategory(boolean loggedIn) {
        // Set before the host is built, so the tap sees this login state.
        UserSession.getInstance().setLoggedIn(loggedIn);
        PublishMainActivity host = Robolectric.buildActivity(PublishMainActivity.class).setup().get();
        RecyclerView grid = host.findViewById(2131297108);
        // The grid must hold 14 categories; position 1 is the second one.
        assertEquals(14, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void categoryOpensThePostFormOfThatCategory() {
        // When signed in, the second category leads to the post form with catid 304 and the name
        // 我要求职.
        Intent next = tapCategory(true);
        assertEquals(Publish_InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("304", next.getStringExtra("catid"));
        assertEquals("我要求职", next.getStringExtra("catname"));
    }

    @Test
    public void categoryAsksAGuestToLogIn() {
        // As a guest, the same tap leads to LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), tapCategory(false).getComponent().getClassName());
    }

    @Test
    public void publishListShowsTheSubcategoriesAndOpensTheirForm() {
        Activity list = Robolectric.buildActivity(PublishListActivity.class, form("155", "招聘求职")).setup().get();
        ListView rows = list.findViewById(2131296895);
        // Category 155 must have one subcategory row.
        assertEquals(1, rows.getAdapter().getCount());
        // Row 0 is built straight from the adapter, and its inner view is tapped.
        rows.getAdapter().getView(0, null, rows).findViewById(2131296842).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Publish_InfoActivity.class.getName(), next.getComponent().getClassName());
        // catid stays 155 on the way to the form.
        assertEquals("155", next.getStringExtra("catid"));
    }

    @Test
    public void postFormNeedsATitle() {
        Activity post = Robolectric.buildActivity(Publish_InfoActivity.class, form("251", "二手物品")).setup().get();
        post.findViewById(R.id.tv_add_info).performClick();
        // A post with no title is stopped with this toast.
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draftComesBackOnTheNextVisit() {
        Activity post = Robolectric.buildActivity(Publish_InfoActivity.class, form("251", "二手物品")).setup().get();
        ((EditText) post.findViewById(R.id.title_edit)).setText("旧书转让");
        ((EditText) post.findViewById(R.id.edit_content)).setText("九成新");
        ((EditText) post.findViewById(R.id.phone_text_edit)).setText("13800000009");
        // The content field is filled too, but only the title and phone are checked on the next
        // visit.
        post.findViewById(R.id.tv_add_info).performClick();
        // A new form for the same category must come back with the saved title and phone.
        Activity again = Robolectric.buildActivity(Publish_InfoActivity.class, form("251", "二手物品")).setup().get();
        assertEquals("旧书转让", ((EditText) again.findViewById(R.id.title_edit)).getText().toString());
        assertEquals("13800000009", ((EditText) again.findViewById(R.id.phone_text_edit)).getText().toString());
    }

    @Test
    public void pickedLocationFillsTheForm() {
        System.setProperty("privaro.location", "37.87,112.55,太原市");
        Activity post = Robolectric.buildActivity(Publish_InfoActivity.class, form("251", "二手物品")).setup().get();
        post.findViewById(R.id.location_text).performClick();
        // The form starts the location screen for a result; the request intent is reused below to
        // build that screen.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(SelectLocationActivity.class.getName(), pick.getComponent().getClassName());

        Activity map = Robolectric.buildActivity(SelectLocationActivity.class, pick).setup().get();
        // The condition is always true, so the wait ends on its first check.
        waitUntil(() -> true);
        map.findViewById(2131296434).performClick();
        assertTrue(map.isFinishing());
        // 1001 is the result code that is delivered back to the form below.
        assertEquals(1001, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        // The location 37.87,112.55 comes back reversed as 112.55,37.87.
        assertEquals("112.55,37.87", result.getStringExtra("location"));

        // Delivers the map's result to the form as if returning from that screen.
        shadowOf(post).receiveResult(pick, 1001, result);
        assertEquals(result.getStringExtra("address"), ((TextView) post.findViewById(R.id.location_text)).getText().toString());
        System.clearProperty("privaro.location");
    }

    @Test
    public void publishedPostWithPictureIsStoredAndFreeDaysEndTheForm() throws Exception {
        ActivityController<Publish_InfoActivity> c = Robolectric.buildActivity(Publish_InfoActivity.class, form("251", "二手物品")).setup();
        Publish_InfoActivity post = c.get();
        ((EditText) post.findViewById(R.id.title_edit)).setText("出售旧自行车");
        ((EditText) post.findViewById(R.id.edit_content)).setText("八成新，价格面议");
        ((EditText) post.findViewById(R.id.phone_text_edit)).setText("13800000009");
        // A temp file holding three bytes gives the picked media a real path.
        File picture = File.createTempFile("bike", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // Marked as compressed with the same path, so the compressed path names the same file.
        media.setCompressed(true);
        media.setCompressPath(picture.getPath());
        RecyclerView images = post.findViewById(R.id.rv_image);
        // Tapping the inner view of item 0 opens the gallery for a result.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(2131296842).performClick();
        Intent gallery = shadowOf(post).getNextStartedActivityForResult().intent;
        // Passes one picked media back through PictureSelector's result intent; afterwards the
        // image list must hold two items.
        shadowOf(post).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertEquals(2, images.getAdapter().getItemCount());

        post.findViewById(R.id.tv_add_info).performClick();
        // Submitting shows a list dialog; row 0 is picked and the next dialog confirmed, after
        // which the form must be finishing.
        waitForDialog(R.id.list_brand_search);
        pickListRow(0);
        waitForDialog(R.id.positiveButton);
        confirmDialog();
        assertTrue(post.isFinishing());

        Map<String, String> find = new HashMap<>();
        find.put("do", "search");
        find.put("isuser", "ad");
        find.put("cityid", "1");
        // 旧自行车 is part of the title 出售旧自行车, so the search matches the new post.
        find.put("keywords", "旧自行车");
        JsonObject found = server.call("mode.php", find).getAsJsonArray("info").get(0).getAsJsonObject();
        assertEquals("251", found.get("catid").getAsString());
        // The stored image path must equal the temp file's path as set on the media.
        assertEquals(picture.getPath(), found.get("img_path").getAsString());
    }
}
