/*
 * Stores and queries push message records in the local database through the xUtils DbManager,
 * filtering on the columns id, type, menu, catid and ispush. Each public method fetches the
 * manager from the DbHelp singleton, builds a WhereBuilder condition, runs one select, delete,
 * update or save, and catches DbException by printing its stack trace. Boolean methods report only
 * whether that call threw. List methods always hand back a new ArrayList, which is empty when the
 * query fails or finds nothing.
 */
package com.privaro.live.database.dao.impl;

import android.content.Context;

import com.privaro.live.database.DbHelp;
import com.privaro.live.database.dao.PushDao;

import push.PushMessage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class PushDaoImpl implements PushDao {
	
	/**
	 * Looked up on every call rather than kept in a field, so each operation uses whatever manager
	 * DbHelp holds at that moment.
	 */
	private DbManager getDbManager(){
		return DbHelp.getInstance().getDbManager();
	}

	@Override
	public PushMessage getPushBean(Context ctx, String type, String pushId) {
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		b.and("id", "=", pushId);
		b.and("type", "=", type);
		// This default survives only if the select throws, so a DbException yields an empty
		// PushMessage; otherwise whatever findFirst returns replaces it.
		PushMessage pushBean = new PushMessage();
		try {
			pushBean = dbManager.selector(PushMessage.class).where(b).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pushBean;
	}
	
	@Override
	public List<PushMessage> getPushBeans(Context ctx, String type) {
		List<PushMessage> pushBeans = new ArrayList<PushMessage>();
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		b.and("type", "=", type);
		try {
			List<PushMessage> list = dbManager.selector(PushMessage.class).where(b).findAll();
			// A null result is skipped, so the caller still gets the empty list.
			if (list != null) {
				pushBeans.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pushBeans;
	}

	@Override
	public boolean removeAllPush(Context ctx) {
		DbManager dbManager = getDbManager();
		try {
			// With no WhereBuilder, the delete applies to every PushMessage row.
			dbManager.delete(PushMessage.class);
			// True means the delete did not throw, not that any row existed; the same holds for
			// each remove method below.
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean removePushBean(Context ctx, String type, String pushId) {
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		// Both conditions are ANDed, so a row goes only when id and type both match; the same id
		// under another type is kept.
		b.and("id", "=", pushId);
		b.and("type", "=", type);
		try {
			dbManager.delete(PushMessage.class, b);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;		

	}
	
	@Override
	public boolean removePushBeanMenu(Context ctx, String type,String menu) {
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		b.and("type", "=", type);
		b.and("menu", "=", menu);
		try {
			dbManager.delete(PushMessage.class, b);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;		
	}
	
	@Override
	public boolean removePushBeanCatId(Context ctx, String type, String catid) {
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		b.and("type", "=", type);
		b.and("catid", "=", catid);
		try {
			dbManager.delete(PushMessage.class, b);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean removePushBeans(Context ctx, int pushType) {
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		// Matches the integer ispush column, the same column updatePushBean writes, so rows
		// flagged there can be purged here by that value.
		b.and("ispush", "=", pushType);
		try {
			dbManager.delete(PushMessage.class, b);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean savePushBean(Context ctx, PushMessage pushBean) {
		DbManager dbManager = getDbManager();
		try {
			dbManager.save(pushBean);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void updatePushBean(Context ctx, String type, String pushId, int pushType) {
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		b.and("id", "=", pushId);
		b.and("type", "=", type);
		KeyValue pushType_kv = new KeyValue("ispush", pushType);
		try {
			// Failure is only printed, and with a void return the caller cannot tell whether any
			// row changed.
			dbManager.update(PushMessage.class, b, pushType_kv);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean removePushBean(Context ctx, String type) {
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		b.and("type", "=", type);
		try {
			dbManager.delete(PushMessage.class, b);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public List<PushMessage> getPushBeans(Context ctx, String type, String catId) {
		List<PushMessage> pushBeans = new ArrayList<PushMessage>();
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		b.and("type", "=", type);
		b.and("catid", "=", catId);
		try {
			List<PushMessage> list = dbManager.selector(PushMessage.class).where(b).findAll();
			if (list != null) {
				pushBeans.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pushBeans;
	}

	@Override
	public List<PushMessage> getPushBeans(Context ctx, String type, String catId, String catId2) {
		List<PushMessage> pushBeans = new ArrayList<PushMessage>();
		DbManager dbManager = getDbManager();
		WhereBuilder b;
		b = WhereBuilder.b();
		b.and("type", "=", type);
		// The nested builder keeps the OR grouped: with type "a" and catIds "1" and "2", rows of
		// type a with catid 1 or 2 match, but a type-b row with catid 2 does not.
		b.and(WhereBuilder.b("catid", "=", catId).or("catid", "=", catId2));
		try {
			List<PushMessage> list = dbManager.selector(PushMessage.class).where(b).findAll();
			if (list != null) {
				pushBeans.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pushBeans;
	}

	@Override
	public List<PushMessage> getPushBeans(Context ctx) {
		List<PushMessage> pushBeans = new ArrayList<PushMessage>();
		DbManager dbManager = getDbManager();
		try {
			// With no where clause, every stored push message is returned regardless of type.
			List<PushMessage> list = dbManager.selector(PushMessage.class).findAll();
			if (list != null) {
				pushBeans.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pushBeans;
	}
}
