/*
 * Extends the JPush JCommonService unchanged, adding no behaviour of its own.
 */
package com.privaro.live.push;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
