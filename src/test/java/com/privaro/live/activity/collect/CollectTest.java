/*
 * Drives the two favourites screens against the test backend. CollectActivity lists favourites
 * held by the server, and UserCollectActivity lists items saved in the local ProductDao, showing
 * them with the server's titles. Each test opens a screen, waits for the list to fill, clicks a
 * row and checks the intent it starts. It then deletes the entry through a long-click confirm
 * dialog or a sheet dialog and checks that the list empties. Both helpers build row views straight
 * from the adapter instead of looking for laid-out children.
 */
package com.privaro.live.activity.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.activity.SignedInBackendTest;
import com.privaro.live.activity.catagory.InfoDetailActivity;
import com.privaro.live.activity.promotion.ShopCuxiaoDetailActivity;
import com.privaro.live.database.dao.DaoFactory;
import com.privaro.live.database.dao.ProductDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectTest extends SignedInBackendTest {

    /**
     * Builds the row's view from the adapter with no recycled view and reads its item_title, so it
     * works whether or not the ListView has laid out children.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_title)).getText().toString();
    }

    /** Taps item i of the sheet dialog (DialogUtils.showSheetDialog) that is showing. */
    private static void pickSheetItem(int i) {
        // The sheet is taken from whichever dialog was shown last, so this must run right after
        // the click that opens it; i counts from 0 in the sheet's item order.
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.list_sheet);
        sheet.getAdapter().getView(i, null, sheet).findViewById(R.id.txt_sheet_item).performClick();
    }

    @Test
    public void serverFavouritesListOpenAndDelete() {
        Activity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter is checked for null first because the list is filled only once the backend's
        // answer arrives after setup.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("满50减10", title(list, 0));
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopCuxiaoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));

        // The long-click handler must report the click as consumed and open a confirm dialog. Its
        // positive button sends the delete, after which the list reloads empty and a toast reports
        // success.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localFavouritesShowWhatTheServerKnowsAndDelete() {
        Activity start = Robolectric.buildActivity(Activity.class).get();
        ProductDao dao = DaoFactory.getProductDao(start);
        // An info and a shop are both stored locally with id 1 before the activity starts, so its
        // first load already sees them.
        dao.saveInfo(start, "1");
        dao.saveShop(start, "1");
        Activity activity = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // One row, not two, appears because the first tab lists infos only; the shop shows after
        // switching to tab_shop.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("招聘面点师", title(list, 0));
        list.performItemClick(null, 0, 0);
        // Sheet item 0 opens the entry, here InfoDetailActivity with the stored id.
        pickSheetItem(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));

        activity.findViewById(R.id.tab_shop).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1 && "老街面馆".equals(title(list, 0)));
        list.performItemClick(null, 0, 0);
        // Sheet item 1 deletes the entry. The assertions follow with no wait, so the row and the
        // ProductDao record are both gone by the end of the click.
        pickSheetItem(1);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(dao.getShops(start).isEmpty());
    }
}
