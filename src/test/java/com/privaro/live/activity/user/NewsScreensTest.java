/*
 * Checks the shop news screens: the list opens a detail, the detail's modify button and the list's
 * add button open the editor with different code extras, and the editor shows a dialog on save
 * only when both title and content are filled. Each screen is built from the Intent the previous
 * one started, because Robolectric does not start activities on its own.
 */
package com.privaro.live.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privaro.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The h2000dp qualifier gives a tall screen, so the RecyclerView lays out list rows as child views
 * that can be clicked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsScreensTest extends UserScreenTest {

    private static NewsListActivity list() {
        NewsListActivity a = Robolectric.buildActivity(NewsListActivity.class, new Intent().putExtra("shopId", "1")).setup().get();
        // Both conditions are needed: getChildAt(0) in the tests needs a laid-out row, not only
        // the shown text.
        waitUntil(() -> shows(a, "新店开业") && ((RecyclerView) a.findViewById(R.id.rl_news_list)).getChildCount() > 0);
        return a;
    }

    @Test
    public void newsOpensItsDetailAndEditor() {
        NewsListActivity a = list();
        ((RecyclerView) a.findViewById(R.id.rl_news_list)).getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("newsId"));
        NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        waitUntil(() -> shows(d, "新店开业") && shows(d, "2023-11-1"));
        d.findViewById(R.id.title_modify).performClick();
        Intent edit = shadowOf(d).getNextStartedActivity();
        // Code "1" with a newsId opens the editor on an existing item, while the add button sends
        // code "2" with an empty newsId.
        assertEquals("1", edit.getStringExtra("code"));
        assertEquals("1", edit.getStringExtra("newsId"));
    }

    @Test
    public void addButtonOpensAnEmptyEditor() {
        NewsListActivity a = list();
        a.findViewById(R.id.title_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("2", add.getStringExtra("code"));
        assertEquals("", add.getStringExtra("newsId"));
    }

    @Test
    public void editorSendsOnlyWithTitleAndContent() {
        NewsUpdateAddPublishActivity e = Robolectric.buildActivity(NewsUpdateAddPublishActivity.class, new Intent()
                .putExtra("shopId", "1").putExtra("newsId", "").putExtra("code", "2")).setup().get();
        ((EditText) e.findViewById(R.id.save_news_name)).setText("周末特价");
        e.findViewById(R.id.news_save).performClick();
        // Idling the main looper runs work the click posted, so a null dialog means the title-only
        // save showed none, not that it was still queued.
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) e.findViewById(R.id.news_content_edit)).setText("全场九折");
        e.findViewById(R.id.news_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
