/*
 * Builds SQL text from column names, condition strings and model maps, and runs it on the database
 * that DbHelper.getInstance hands out; subclasses supply the table name and parseItem, which turns
 * one cursor row into a model. Every query, delete, insert and update ends in selectQuery,
 * selectSingle, excute or a transaction. Each of these locks on the helper, reopens the database
 * if an earlier call closed it, and closes it again when done. Errors are caught and printed, not
 * thrown, so callers see an empty list, 0 or false instead.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.voicebox.db.DbHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractDao<T extends BaseModel> implements
		DaoInterface<T> {

	/**
	 * Its monitor is the lock taken around every statement run by this class.
	 */
	private DbHelper helper = null;
	/**
	 * Each subclass constructor sets this after super returns, so it is still null while the base
	 * constructor runs; every SQL builder below splices it in as given.
	 */
	protected String tableName;
	private SQLiteDatabase db;
	/**
	 * Outcome of the latest excute on this instance; read it only while holding the same helper
	 * lock excute takes.
	 */
	private boolean excuteFailed = false;

	private static final String TAG = "AbstractDao";

	public AbstractDao(Context context) {
		helper = DbHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}

	

	/**
	 * @param col
	 *            字段
	 * @param cons
	 *            字段所对应的where in里的值
	 * @param orderBy
	 *            排序用
	 * @return
	 */
	public List<T> getItemInFeiled(String col, List<String> cons, String orderBy) {
		// Example: col "name", cons ["a","b"] and orderBy "id" on the camera table give "select *
		// from camera where name in ('a','b' ) COLLATE NOCASE order by id"; orderBy is spliced in
		// as given.
		String sql = "select * from " + tableName + rebuildInCondotion(col, cons);
		// COLLATE NOCASE is added only when there is a where clause, since with no conditions it
		// would follow the table name directly.
		if (cons != null && cons.size() > 0) {
			sql += " COLLATE NOCASE";
		}
		if (orderBy != null) {
			sql += " order by " + orderBy;
		}
		GLog.v(TAG, "excuteSql:" + sql);
		return selectQuery(sql);
	}

	/**
	 * @param cons
	 *            字段所对应的值
	 * @param conJoin
	 *            where连接字符 and or
	 * @param orderBy
	 *            排序用
	 * @return
	 */
	public List<T> getItemByFeiled(List<String> cons, String conJoin,
			String orderBy) {
		// Each entry in cons is a whole condition such as "deviceId=3", not a bare value.
		String sql = "select * from " + tableName + rebuildingCondition(cons, conJoin);
		if (cons != null && cons.size() > 0) {
			sql += " COLLATE NOCASE";
		}
		if (orderBy != null) {
			sql += " order by " + orderBy;
		}
		GLog.v(TAG, "excuteSql:" + sql);
		return selectQuery(sql);
	}
	public boolean deleteItemByFeiled( List<String> cons, String conJoin ) {
		String sql = "delete from " + tableName + rebuildingCondition(cons, conJoin);
		if (cons != null && cons.size() > 0) {
			sql += " COLLATE NOCASE";
		}
		GLog.v(TAG, "excuteSql:" + sql);
		// excute also locks on helper (Java locks are reentrant), so no other thread's excute can
		// reset the flag before it is read here.
		synchronized (helper) {
			excute(sql);
			return !excuteFailed;
		}
	}

	/**
	 * @param col
	 *            查询结果的字段
	 * @param cons
	 *            where后的字段
	 * @param conJoin
	 *            where连接字符 and or
	 * @param orderBy
	 *            排序用
	 * @return
	 */
	public List<String> getSingleColByField(String col, List<String> cons,
			String conJoin, String orderBy) {
		// col goes into the select list as given; selectSingle keeps only the first result column
		// of each row, as a string.
		String sql = "select " + col + " from " + tableName
				+ rebuildingCondition(cons, conJoin);
		if (cons != null && cons.size() > 0) {
			sql += " COLLATE NOCASE";
		}
		if (orderBy != null) {
			sql += " order by " + orderBy;
		}
		GLog.v(TAG, "excuteSql:" + sql);
		return selectSingle(sql);
	}

	public int insertItem(T t) {
		// Because the statement contains "insert", excute returns the new last_insert_rowid, or 0
		// if the statement failed.
		return excute(rebuildInsertSql(t));
	}

	/**
	 * 重组插入sql语句
	 */
	protected String rebuildInsertSql(T t) {
		// Columns come from keySet and values from values() of the same map, whose iteration
		// orders match, so each value lands under its column. Example: {name="O'Neil", tag=3}
		// gives "insert into custom(name,tag)  values('O''Neil',3)", in whatever order the map
		// yields.
		Map<String, Object> map = t.getDBMap();
		Set<String> key = map.keySet();
		Collection<Object> values = map.values();
		StringBuilder sbTab = new StringBuilder(tableName + "(");
		Iterator<String> it = key.iterator();
		while (it.hasNext()) {
			String value = it.next();
			sbTab.append(value);
			if (it.hasNext()) {
				sbTab.append(",");
			}
		}
		sbTab.append(") ");
		StringBuilder sbVal = new StringBuilder(" values(");
		Iterator<Object> valuesIt = values.iterator();
		while (valuesIt.hasNext()) {
			Object obj = valuesIt.next();
			if (obj instanceof String) {
				sbVal.append("'" + obj.toString().replace("'", "''") + "'");
			} else {
				sbVal.append(obj.toString());
			}

			if (valuesIt.hasNext()) {
				sbVal.append(",");
			}
		}
		sbVal.append(")");
		return "insert into " + sbTab.toString() + sbVal.toString();
	}

	@Override
	public boolean insertItemByTransaction(List<T> items) {
		// All statements are built before the lock is taken, so the lock is held only while they
		// run.
		List<String> sqls = new ArrayList<String>();
		for (T t : items) {
			sqls.add(rebuildInsertSql(t));
		}
		boolean success = false;
		synchronized (helper) {
			if (!db.isOpen()) {
				db = helper.getWritableDatabase();
			}
			// If any statement throws, endTransaction runs without setTransactionSuccessful and
			// the whole batch rolls back, so either every item is inserted or none is. An empty
			// list commits nothing and returns true.
			db.beginTransaction();
			try {
				for (String sql : sqls) {
					db.execSQL(sql);
				}

				db.setTransactionSuccessful();
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.v(TAG, "insertIrCodeCache Exception:" + e.toString());
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		return success;
	}

	public boolean updateItemByFeiled(T t, List<String> cons, String conJoin) {
		StringBuilder sql = new StringBuilder("update " + tableName + " set ");
		Map<String, Object> map = t.getDBMap();
		Set<String> keys = map.keySet();
		// Removing from the key-set view also removes id from the map getDBMap returned, so the
		// set clause never writes the id column.
		keys.remove("id");
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object val = map.get(key);
			sql.append(key + "=");
			if (val instanceof String) {
				sql.append("'" + val.toString().replace("'", "''") + "'");
			} else {
				sql.append(val.toString());
			}
			if (iterator.hasNext()) {
				sql.append(",");
			}
		}
		if (cons != null) {
			sql.append(" where ");
			for (int i = 0; i < cons.size(); i++) {
				sql.append(cons.get(i));
				if (i < cons.size() - 1) {
					sql.append(" " + conJoin + " ");
				}
			}
			sql.append(" COLLATE NOCASE");
		}
		synchronized (helper) {
			excute(sql.toString());
			return !excuteFailed;
		}
	}

	/**
	 * Called once per row by selectQuery; it reads the row at the cursor's current position by
	 * column name.
	 */
	public abstract T parseItem(Cursor cursor);

	public String getMax(String col, List<String> cons,String conJoin) {
		// max over no matching rows still yields one row holding null, so that case returns null,
		// and so does a failed query, which leaves the list empty.
		List<String> list = selectSingle("select max(" + col + ") from " + tableName + rebuildingCondition(cons, conJoin));
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	protected List<String> selectSingle(String sql) {
		GLog.v(TAG,"select single:"+sql);
		Cursor cursor = null;
		List<String> models = new ArrayList<String>();
		synchronized (helper) {

			try {
				if (!db.isOpen()) {
					db = helper.getWritableDatabase();
				}

				// An exception stops the loop, and any rows read before it are still returned.
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					String model = cursor.getString(0);
					models.add(model);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					// The database is closed after every call, which is why each access path
					// checks isOpen and reopens first.
					db.close();
				}
			}
		}

		return models;
	}

	@Override
	public List<T> selectQuery(String sql) {
		GLog.v(TAG, "selectQuery:" + sql);
		Cursor cursor = null;
		List<T> models = new ArrayList<T>();
		synchronized (helper) {

			try {
				if (!db.isOpen()) {
					db = helper.getWritableDatabase();
				}

				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					T model = parseItem(cursor);
					models.add(model);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}

		return models;
	}

	@Override
	public int excute(String sql) {
		Cursor cursor = null;
		synchronized (helper) {
			int result = 0;
			// Reset first, so a failure from an earlier statement does not carry over to this one.
			excuteFailed = false;
			try {
				GLog.v(TAG, "excuteSql:" + sql);
				if (!db.isOpen()) {
					db = helper.getWritableDatabase();
				}
				db.execSQL(sql);
				// Any statement containing the text "insert" gets last_insert_rowid from this
				// connection; for all others, result stays 0.
				if (sql.indexOf("insert") != -1) {
					cursor = db.rawQuery(
							"select last_insert_rowid() from " + tableName,
							null);
					if (cursor.moveToFirst()) {
						result = cursor.getInt(0);
					}
				}

			} catch (Exception e) {
				excuteFailed = true;
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			return result;
		}
	}

	/*
	 * 单条件语句编译
	 */
	protected String rebuildingCondition(List<String> cons, String conJoin) {
		// Null or empty cons returns "", so no where clause is added. Example: ["a=1","b=2"] with
		// "and" gives " where a=1 and b=2".
		StringBuilder sb = new StringBuilder("");
		if (cons == null || cons.size() == 0) {
			return sb.toString();
		}
		sb.append(" where ");
		for (int i = 0; i < cons.size(); i++) {
			sb.append(cons.get(i));
			GLog.v(TAG, "conJoin:" + conJoin + " con:" + cons.size());
			if (conJoin != null && i != cons.size() - 1) {
				sb.append(" " + conJoin + " ");
			}
		}
		return sb.toString();
	}

	/*
	 * 多条件语句编译
	 */
	protected String rebuildInCondotion(String colName, List<String> cons) {
		String condition = "";
		if (cons == null || cons.size() == 0) {
			return condition;
		}
		String result = "";
		for (int i = 0; i < cons.size(); i++) {
			// Single quotes are doubled and each value is quoted. Example: col "name" with
			// ["a","O'Neil"] gives " where name in ('a','O''Neil' )".
			String value = String.valueOf(cons.get(i)).replace("'", "''");
			if (result != "") {
				result += ",'" + value + "'";
			} else {
				result = "'" + value + "'";
			}
		}
		if (colName != null) {
			result = " where " + colName + " in (" + result;
		}
		return result + " )";
	}

}
