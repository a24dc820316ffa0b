/*
 * Stores local order rows keyed by open id in the DBaseHelper table. insert adds one row, query
 * returns a player's rows in _id order, and deleteAllByOpenId removes them. Each method opens the
 * database and closes it before returning.
 */
package com.lib.csmaster.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lib.csmaster.entity.YYBPayInfo;

import java.util.ArrayList;

/**
 * 本地订单表的读写
 */
public class PayInfoDao {

	private DBaseHelper helper;

	public PayInfoDao(Context context) {
		helper = new DBaseHelper(context);
	}

	public void insert(String openId, String trade, String zoneId, String roleName, String amount) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("openId", openId);
		values.put("trade", trade);
		values.put("zoneId", zoneId);
		values.put("roleName", roleName);
		values.put("amount", amount);
		db.insert(DBaseHelper.TABLE, null, values);
		db.close();
	}

	public ArrayList<YYBPayInfo> query(String openId) {
		// An unknown open id returns an empty list, not null.
		ArrayList<YYBPayInfo> list = new ArrayList<YYBPayInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The column order here matches the YYBPayInfo constructor: trade becomes the order id,
		// followed by zone, role name and amount.
		Cursor cursor = db.query(DBaseHelper.TABLE, new String[]{"trade", "zoneId", "roleName", "amount"},
				"openId=?", new String[]{openId}, null, null, "_id");
		while (cursor.moveToNext()) {
			list.add(new YYBPayInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
		}
		cursor.close();
		db.close();
		return list;
	}

	public void deleteAllByOpenId(String openId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DBaseHelper.TABLE, "openId=?", new String[]{openId});
		db.close();
	}
}
