/*
 * Tests the category list screen and the sub-category list that leads to it. open builds an
 * InfoMapModel from a category id, name and module id and passes it as the "infomapmodel" extra.
 * This is the same extra CatagoryListActivity sets on the intent it starts. The first test posts
 * twelve items to category 161 through user.php, then pages through them with the adapter's
 * load-more module.
 */
package com.privaro.live.activity.catagory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.privaro.live.R;
import com.privaro.live.activity.catagory.adapter.InfoListAdapter;
import com.privaro.live.activity.catagory.bean.InfoMapModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InfoListMainActivityTest extends CatagoryTest {

    private InfoListMainActivity open(String catId, String catName, String modId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoListMainActivity.class);
        // The category id fills both the second and third fields of the model.
        intent.putExtra("infomapmodel", new InfoMapModel("1", catId, catId, catName, modId));
        return Robolectric.buildActivity(InfoListMainActivity.class, intent).setup().get();
    }

    @After
    public void noFix() {
        // Clears any location fix set through LocationClient's property so that it cannot carry
        // into another test.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void categoryListLoadsPagesAndOpensDetail() {
        // Twelve posts in category 161 of city 1. Together with the post already there, the
        // category holds 13.
        for (int i = 0; i < 12; i++) {
            Map<String, String> p = new HashMap<>();
            p.put("do", "info_post");
            p.put("cityid", "1");
            p.put("catid", "161");
            p.put("title", "二手房" + i);
            p.put("content", "内容");
            p.put("tel", "13800000009");
            server.call("/api/user.php", p);
        }
        InfoListMainActivity activity = open("161", "住房出售", "1");
        RecyclerView list = activity.findViewById(R.id.rv_company_info);
        BaseLoadMoreModule more = ((InfoListAdapter) list.getAdapter()).getLoadMoreModule();
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // Complete after the first load means the adapter still allows another page.
        assertEquals(LoadMoreStatus.Complete, more.getLoadMoreStatus());
        more.loadMoreToLoading();
        // End means the extra page was the last. The data then holds all 13 posts.
        waitUntil(() -> more.getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(13, ((InfoListAdapter) list.getAdapter()).getData().size());
        assertTrue(row(list, 0).findViewById(R.id.item_title).isShown()); // the first post shows too
        // The click goes to the row's relative_layout view, which starts InfoDetailActivity.
        row(list, 0).findViewById(R.id.relative_layout).performClick();
        assertEquals(InfoDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subCategoryRowOpensItsList() {
        // LaunchActivity puts the bundled category database in place at start
        com.privaro.live.database.DbHelp.getInstance().CreateDataBase(RuntimeEnvironment.getApplication());
        // CatagoryListActivity reads the sub-categories of catid 155 from the database created
        // above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatagoryListActivity.class);
        intent.putExtra("titlename", "招聘求职").putExtra("catid", "155");
        CatagoryListActivity cats = Robolectric.buildActivity(CatagoryListActivity.class, intent).setup().get();
        android.widget.ListView rows = cats.findViewById(R.id.list_view);
        // Category 155 has exactly one sub-category row.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        InfoMapModel model = (InfoMapModel) shadowOf(cats).getNextStartedActivity().getSerializableExtra("infomapmodel");
        assertEquals("155", model.getCatid());
        // The picked row passes on the catid and title the list was opened with.
        assertEquals("招聘求职", model.getCatname());
    }
}
