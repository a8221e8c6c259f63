/*
 * Stores and looks up the user's contacts in the person table. saveContact computes an
 * alphabetical index header from the pinyin of the contact's name, then inserts or updates by the
 * contact's id. The lookup methods find a single row by id, phone or em_name. selectWithCursor
 * maps the current cursor row to Contacts and is shared by every read. toggleContactTop changes
 * only the pin flag. The database handle db comes from ModelDaoBase.
 */
package com.dornenex.juyixia.database.modeldao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utils.ContactSearchUtils;
import com.dornenex.juyixia.utils.DateHelper;
import com.dornenex.juyixia.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Simple class for accessing the contact (person) table
 * 
 */
public class ContactDao extends ModelDaoBase {

	static final String TAG = ContactDao.class.getName();

	/**
	 * Column name constants that DBHelper also uses for the person table. LINK_ID maps to the
	 * column "id", which is the contact's key for every lookup and update here.
	 */
	public static final String TABLE_NAME = "person";
	public static final String HEAD_PIC = "head_pic";
	public static final String HEADER = "header";
	public static final String IS_FRIEND = "is_friend";
	public static final String IS_REG = "is_reg";
	public static final String LINK_ID = "id";
	public static final String LINK_NAME = "link_name";
	public static final String NUM_BELONG = "num_belong";
	public static final String PHONE = "phone";
	public static final String NICK_NAME = "nick_name";
	public static final String USER_ID = "user_id";
	public static final String EM_NAME = "em_name";
	public static final String IS_TOP = "is_top";

	public ContactDao(Context ctx) {
		super(ctx);
	}

	/**
	 * Returns every contact row, or an empty list when there are none. No filtering or sorting
	 * happens here.
	 */
	public List<Contacts> getContactList() {

		List<Contacts> clist = new ArrayList<Contacts>();

		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		while (cursor.moveToNext()) {
			clist.add(selectWithCursor(cursor));
		}
		cursor.close();

		return clist;
	}

	/**
	 * Writes only is_top, for example 1 or 0, on every row whose id equals cid. When no row
	 * matches, nothing changes and nothing is reported.
	 */
	public void toggleContactTop(String cid, int isTop) {
		ContentValues values = new ContentValues();
		values.put(IS_TOP, isTop);
		db.update(TABLE_NAME, values, LINK_ID + "=?", new String[] { cid });
	}

	/**
	 * A null or empty id returns null without a query. Otherwise the first row with that id is
	 * returned.
	 */
	public Contacts queryWithId(String linkid) {
		Contacts contact = null;
		if (!TextUtils.isEmpty(linkid)) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + LINK_ID + " = ?", new String[] { linkid });
			if (cursor != null && cursor.moveToFirst()) {
				contact = selectWithCursor(cursor);
				cursor.close();
			} else {
				contact = null;
			}
		}
		return contact;
	}

	/**
	 * The match is an exact string comparison on the stored phone, so a differently formatted
	 * number finds nothing. Only the first match is returned.
	 */
	public Contacts findUserByPhone(String phone) {

		Contacts contact = null;

		if (!TextUtils.isEmpty(phone)) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + PHONE + " = ?", new String[] { phone });
			if (cursor != null && cursor.moveToFirst()) {
				contact = selectWithCursor(cursor);
				cursor.close();
			} else {
				contact = null;
			}
		}
		return contact;
	}

	/**
	 * Looks a contact up by the em_name column, returning the first match, or null for a null or
	 * empty name.
	 */
	public Contacts getFriendUserByHx(String hxName) {
		Contacts contact = null;

		if (!TextUtils.isEmpty(hxName)) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + EM_NAME + " = ?", new String[] { hxName });
			if (cursor != null && cursor.moveToFirst()) {
				contact = selectWithCursor(cursor);
				cursor.close();
			} else {
				contact = null;
			}
		}
		return contact;
	}

	/**
	 * Returns true when any row has this id. A null or empty id is reported as not added, so
	 * saveContact then inserts it.
	 */
	public boolean isAdd(String linkid) {

		boolean isadd = false;

		if (!TextUtils.isEmpty(linkid)) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + LINK_ID + " = ?", new String[] { linkid });
			if (cursor != null && cursor.getCount() != 0) {
				isadd = true;
			}
			cursor.close();
		}
		return isadd;
	}

	/**
	 * Maps the cursor's current row by column name into the Contacts constructor. The
	 * constructor's argument order differs from the table's column order. A null cursor gives
	 * null.
	 */
	public Contacts selectWithCursor(Cursor cursor) {

		Contacts contact = null;

		if (cursor != null) {
			contact = new Contacts(cursor.getString(cursor
					.getColumnIndex(IS_FRIEND)), cursor.getString(cursor
					.getColumnIndex(LINK_ID)), cursor.getString(cursor
					.getColumnIndex(PHONE)), cursor.getString(cursor
					.getColumnIndex(IS_REG)), cursor.getString(cursor
					.getColumnIndex(LINK_NAME)), cursor.getString(cursor
					.getColumnIndex(HEAD_PIC)), cursor.getString(cursor
					.getColumnIndex(USER_ID)), cursor.getString(cursor
					.getColumnIndex(NUM_BELONG)), cursor.getString(cursor
					.getColumnIndex(NICK_NAME)), cursor.getString(cursor
					.getColumnIndex(HEADER)), cursor.getString(cursor
					.getColumnIndex(EM_NAME)) , cursor.getInt(cursor
							.getColumnIndex(IS_TOP)));
		}

		return contact;
	}

	/**
	 * Returns true when the insert or update call reports no error. Before that, the header is
	 * overwritten on the passed object.
	 */
	public boolean saveContact(Contacts contact) {

		boolean isok = false;

		if (contact != null) {

			// The header is based on the pinyin form of link_name as returned by
			// ContactSearchUtils. An empty result gives "#".
			String firString = ContactSearchUtils.getPingYin(contact.link_name);

			if (firString.equals("")) {
				contact.header = "#";
			} else {
				// The first character keeps its case; only the range check lowercases it. For
				// example, a pinyin starting with "Z" becomes 'z' (122), which is in range, so the
				// header stays "Z". A leading '1' (49) is out of range and becomes "#".
				contact.header = firString.substring(0, 1);
				int ascii = contact.header.toLowerCase().charAt(0);

				// headers outside 'a'..'z' are grouped under "#"
				if (!(ascii >= 97 && ascii <= 122)) {
					contact.header = "#";
				}
			}

			// Upsert keyed on contact.id: every field is written in both branches. Only the update
			// branch also sets updated_at by hand.
			if (isAdd(contact.id) == false) {

				ContentValues values = new ContentValues();
				values.put(IS_FRIEND, contact.is_friend);
				values.put(LINK_ID, contact.id);
				values.put(PHONE, contact.phone);
				values.put(IS_REG, contact.is_reg);
				values.put(LINK_NAME, contact.link_name);
				values.put(HEAD_PIC, contact.head_img);
				values.put(USER_ID, contact.user_id);
				values.put(NUM_BELONG, contact.num_belong);
				values.put(NICK_NAME, contact.nick_name);
				values.put(HEADER, contact.header);
				values.put(EM_NAME, contact.em_name);
				values.put(IS_TOP, contact.is_top);

				Logger.w("", "insert contact");

				if (db.insert(TABLE_NAME, null, values) > -1) {
					isok = true;
				}
			} else {

				ContentValues values = new ContentValues();
				values.put(IS_FRIEND, contact.is_friend);
				values.put(LINK_ID, contact.id);
				values.put(PHONE, contact.phone);
				values.put(IS_REG, contact.is_reg);
				values.put(LINK_NAME, contact.link_name);
				values.put(HEAD_PIC, contact.head_img);
				values.put(USER_ID, contact.user_id);
				values.put(NUM_BELONG, contact.num_belong);
				values.put(NICK_NAME, contact.nick_name);
				values.put(HEADER, contact.header);
				values.put(EM_NAME, contact.em_name);
				values.put(IS_TOP, contact.is_top);
				values.put("updated_at", DateHelper.format(new Date(),
						"yyyy-MM-dd HH:mm:ss"));
				if (db.update(TABLE_NAME, values, LINK_ID + " = ?",
						new String[] { contact.id }) > -1) {
					isok = true;
				}
			}
		}
		return isok;
	}

	/**
	 * A null list is ignored. Each contact is saved on its own, and the results of saveContact are
	 * discarded.
	 */
	public void saveContactList(List<Contacts> clist) {

		if (clist != null) {
			Iterator<Contacts> iterator = clist.iterator();
			while (iterator.hasNext()) {
				Contacts contact = iterator.next();
				saveContact(contact);
			}
		}
	}

}
