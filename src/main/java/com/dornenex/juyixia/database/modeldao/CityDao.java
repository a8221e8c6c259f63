/*
 * Stores and looks up city records in the city table by city id, short name or full name. saveCity
 * works as an upsert: it first derives a one-letter index header from the short pinyin, then uses
 * isAdd to choose between insert and update. selectWithCursor turns the current cursor row into a
 * City, and every read method builds its results through it. The database handle db and the
 * context come from ModelDaoBase.
 */
package com.dornenex.juyixia.database.modeldao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornenex.juyixia.model.City;
import com.dornenex.juyixia.utils.DateHelper;
import com.dornenex.juyixia.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Simple class for accessing the city table
 * 
 */
public class CityDao extends ModelDaoBase {

	/**
	 * Column name constants that DBHelper also uses to build the city table. CITY_ID is the city's
	 * own "id", not the autoincrement _id.
	 */
	static final String TAG = CityDao.class.getName();
	public static final String TABLE_NAME = "city";
	public static final String CITY_ID = "id";
	public static final String CITY_NAME = "city_name";
	public static final String CITY_PINYIN = "city_pinyin";
	public static final String HEADER = "header";
	public static final String SHORT_NAME = "short_name";
	public static final String SHORT_PINYIN = "short_pinyin";
	public static final String HOT = "hot";

	public CityDao(Context ctx) {
		super(ctx);
	}

	/**
	 * Reads every row in the order the query returns them. When the table is empty, an empty list
	 * comes back rather than null.
	 */
	public List<City> getCityList() {
		List<City> clist = new ArrayList<City>();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		while (cursor.moveToNext()) {
			clist.add(selectWithCursor(cursor));
		}
		cursor.close();
		return clist;
	}

	/**
	 * A null list is ignored. Each city is saved by its own saveCity call, with no shared
	 * transaction, so a failure partway leaves the earlier cities saved.
	 */
	public void saveCityList(List<City> clist) {
		if (clist != null) {
			Iterator<City> iterator = clist.iterator();
			while (iterator.hasNext()) {
				City city = iterator.next();
				saveCity(city);
			}
		}
	}

	/**
	 * A null or empty name returns null without a query. When several rows match, only the first
	 * one is returned.
	 */
	public City getCityByShortName(String short_name) {
		City city = null;
		if (!TextUtils.isEmpty(short_name)) {
			Cursor cursor = db.rawQuery(
					"select * from " + TABLE_NAME + " where " + SHORT_NAME
							+ " = ?", new String[] { short_name });
			if (cursor != null && cursor.moveToFirst()) {
				city = selectWithCursor(cursor);
				cursor.close();
			} else {
				city = null;
			}
		}
		return city;
	}

	/**
	 * Works like getCityByShortName, but matches the full city_name exactly.
	 */
	public City getCityByName(String city_name) {
		City city = null;
		if (!TextUtils.isEmpty(city_name)) {
			Cursor cursor = db.rawQuery(
					"select * from " + TABLE_NAME + " where " + CITY_NAME
							+ " = ?", new String[] { city_name });
			if (cursor != null && cursor.moveToFirst()) {
				city = selectWithCursor(cursor);
				cursor.close();
			} else {
				city = null;
			}
		}
		return city;
	}

	/**
	 * Returns true when the insert or update call reports no error. The header is written back
	 * onto the caller's City object.
	 */
	public boolean saveCity(City city) {
		boolean isok = false;

		if (city != null) {
			// The header is the first character of short_pinyin, for example "bj" gives "b". A
			// null or empty pinyin gives "#".
			if (TextUtils.isEmpty(city.short_pinyin)) {
				city.header = "#";
			} else {
				city.header = city.short_pinyin.substring(0, 1);
			}
			// A city with an empty city_id is never found by isAdd, so it is always inserted as a
			// new row.
			if (isAdd(city.city_id) == false) {
				ContentValues values = new ContentValues();
				values.put(CITY_ID, city.city_id);
				values.put(CITY_NAME, city.city_name);
				values.put(CITY_PINYIN, city.city_pinyin);
				values.put(HEADER, city.header);
				values.put(HOT, city.hot);
				values.put(SHORT_NAME, city.short_name);
				values.put(SHORT_PINYIN, city.short_pinyin);
				Logger.w("", "insert city");
				if (db.insert(TABLE_NAME, null, values) > -1) {
					isok = true;
				}
			} else {
				ContentValues values = new ContentValues();
				values.put(CITY_ID, city.city_id);
				values.put(CITY_NAME, city.city_name);
				values.put(CITY_PINYIN, city.city_pinyin);
				values.put(HEADER, city.header);
				values.put(HOT, city.hot);
				values.put(SHORT_NAME, city.short_name);
				values.put(SHORT_PINYIN, city.short_pinyin);
				// An update stamps updated_at with the local time as "yyyy-MM-dd HH:mm:ss". An
				// insert relies on the column's CURRENT_TIMESTAMP default instead.
				values.put("updated_at", DateHelper.format(new Date(),
						"yyyy-MM-dd HH:mm:ss"));

				if (db.update(TABLE_NAME, values, CITY_ID + " = ?",
						new String[] { String.valueOf(city.city_id) }) > -1) {
					isok = true;
				}
			}
		}
		return isok;
	}

	/**
	 * Returns true when at least one row has this city id. A null or empty id returns false
	 * without a query.
	 */
	public boolean isAdd(String cid) {

		boolean isadd = false;

		if (!TextUtils.isEmpty(cid)) {
			Cursor cursor = db
					.rawQuery("select * from " + TABLE_NAME + " where "
							+ CITY_ID + " = ?", new String[] { cid });
			if (cursor != null && cursor.getCount() != 0) {
				isadd = true;
			}
			cursor.close();
		}
		return isadd;
	}

	/**
	 * Maps the row the cursor is currently on, so the caller must have moved the cursor to a row
	 * first. Columns are found by name, so their order in the table doesn't matter. A null cursor
	 * gives null.
	 */
	public City selectWithCursor(Cursor cursor) {

		City city = null;

		if (cursor != null) {
			city = new City(cursor.getString(cursor.getColumnIndex(CITY_ID)),
					cursor.getString(cursor.getColumnIndex(CITY_NAME)),
					cursor.getString(cursor.getColumnIndex(CITY_PINYIN)),
					cursor.getString(cursor.getColumnIndex(SHORT_NAME)),
					cursor.getString(cursor.getColumnIndex(SHORT_PINYIN)),
					cursor.getString(cursor.getColumnIndex(HEADER)),
					cursor.getInt(cursor.getColumnIndex(HOT)));
		}
		return city;
	}
}
