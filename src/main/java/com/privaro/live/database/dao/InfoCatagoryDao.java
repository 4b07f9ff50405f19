/*
 * Declares one lookup that returns the ChildrenBean entries under a given parent id.
 */
package com.privaro.live.database.dao;

import android.content.Context;

import com.privaro.live.bean.ChildrenBean;

import java.util.List;

public interface InfoCatagoryDao {
    List<ChildrenBean> getAllChildrenList(Context context, String parentPid);
}
