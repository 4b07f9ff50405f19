/*
 * Checks that the database prepared by DbHelp.CreateDataBase answers the DAOs from DaoFactory: the
 * area list for city 1 and the first child category of 155. CreateDataBase has to run before
 * either DAO is used.
 */
package com.privaro.live.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privaro.live.bean.CityInfoBean;
import com.privaro.live.database.dao.DaoFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BundledDatabaseTest {

    @Test
    public void copiedAssetDatabaseAnswersTheDaos() {
        Context context = RuntimeEnvironment.getApplication();
        DbHelp.getInstance().CreateDataBase(context);

        List<CityInfoBean> areas = DaoFactory.getCityListDao(context).getAreaList(context, 1);
        // City 1 is expected to have exactly three areas, with 迎泽区 first.
        assertEquals(3, areas.size());
        assertEquals("迎泽区", areas.get(0).getAreaname());
        assertEquals("招聘求职", DaoFactory.getInfoCatagoryDao(context).getAllChildrenList(context, "155").get(0).getCatname());
    }
}
