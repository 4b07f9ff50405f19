/*
 * Declares storage for PushMessage records keyed by user code and push code. Its queries and
 * deletions narrow by ssMark or typeCode, and it adds a purge that takes a count of minutes and an
 * update of a message's ssLabel.
 */
package com.privaro.live.database.dao;

import android.content.Context;

import push.PushMessage;

import java.util.List;

public interface PushDao {
    //    判断广播是否已经存在
    PushMessage getPushBean(Context context, String userCode, String pushCode);

    //    查询
    List<PushMessage> getPushBeans(Context context);

    List<PushMessage> getPushBeans(Context context, String userCode);

    List<PushMessage> getPushBeans(Context context, String userCode, String ssMark);

    /**
     * The query overloads take progressively more of user code, ssMark and typeCode, and this one
     * takes all three.
     */
    List<PushMessage> getPushBeans(Context context, String userCode, String ssMark, String typeCode);


    //    保存新广播
    boolean savePushBean(Context context, PushMessage bean);

    //    移除广播
    boolean removeAllPush(Context context);

    boolean removePushBeanMenu(Context context, String userCode, String pushCode);

    boolean removePushBean(Context context, String userCode);

    boolean removePushBean(Context context, String userCode, String ssMark);

    boolean removePushBeanCatId(Context context, String userCode, String typeCode);

    boolean removePushBeans(Context context, int minutes);

    //    变更广播已读状态
    void updatePushBean(Context context, String userCode, String pushCode, int ssLabel);


}
