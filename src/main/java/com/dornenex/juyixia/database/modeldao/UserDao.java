/*
 * Persists and reads the user profile in the users table, keyed by user_id. add fills a missing
 * user_id or token from UserPreference, looks up the existing row with queryWithUserKey, and then
 * inserts or updates. The social accounts list is stored as a Gson JSON string, and
 * selectWithCursor parses it back while building the User and its nested Emuser. The database
 * handle db and the context ctx come from ModelDaoBase.
 */
package com.dornenex.juyixia.database.modeldao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.OtherAuthToken;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.utils.DateHelper;
import com.dornenex.juyixia.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

/**
 * Simple class for accessing the users table
 * 
 */

public class UserDao extends ModelDaoBase {

	/**
	 * Column name constants that DBHelper also uses for the users table. NICK_NAME maps to the
	 * column "nickname", not "nick_name" as in the person table.
	 */
	static final String TAG = UserDao.class.getName();

	public static final String TABLE_NAME = "users";
	public static final String TOKEN = "token";
	public static final String USER_ID = "user_id";
	public static final String SEX = "sex";
	public static final String BIRTHDAY = "birthday";
	public static final String HEAD_IMG = "head_img";
	public static final String USER_NAME = "user_name";
	public static final String NICK_NAME = "nickname";
	public static final String PHONE = "phone";
	public static final String REG_TIME = "reg_time";
	public static final String EM_NAME = "em_name";
	public static final String EM_ID = "em_id";
	public static final String EM_PASSWD = "em_passwd";
	public static final String SOCIAL_ACCOUNTS = "social_accounts";

	public UserDao(Context ctx) {
		super(ctx);
	}

	/**
	 * The user and user.emuser must not be null, since both are dereferenced without a check. The
	 * user_id and token fallbacks are written back onto the caller's object. So a User with no id
	 * is saved under the id held in UserPreference.
	 */
	public boolean add(User user) {
		boolean isok = false;

		if (TextUtils.isEmpty(user.user_id)) {
			user.user_id = UserPreference.getUserId(ctx);
		}
		if (TextUtils.isEmpty(user.token)) {
			user.token = UserPreference.getToken(ctx);
		}

		// The row found here decides the branch: no row means an insert, an existing row means an
		// update of that row.
		User query = queryWithUserKey(user.user_id);

		if (query == null) {

			// insert

			ContentValues values = new ContentValues();
			values.put(TOKEN, user.token);
			values.put(USER_ID, user.user_id);
			values.put(PHONE, user.phone);
			values.put(NICK_NAME, user.nickname);
			values.put(REG_TIME, user.reg_time);
			values.put(USER_NAME, user.username);
			values.put(SEX, user.sex);
			values.put(BIRTHDAY, user.birthday);
			values.put(HEAD_IMG, user.head_img);
			values.put(EM_ID, user.emuser.id);
			values.put(EM_NAME, user.emuser.em_name);
			values.put(EM_PASSWD, user.emuser.em_pasd);
			// A user without the list keeps the accounts stored before.
			if (user.social_accounts != null) {
				values.put(SOCIAL_ACCOUNTS, new Gson().toJson(user.social_accounts));
			}

			Logger.w("", "insert");

			if (db.insert(TABLE_NAME, null, values) > -1) {
				isok = true;
			}

		} else {

			// update

			ContentValues values = new ContentValues();
			values.put(TOKEN, user.token);
			values.put(USER_ID, user.user_id);
			values.put(PHONE, user.phone);
			values.put(NICK_NAME, user.nickname);
			values.put(REG_TIME, user.reg_time);

			// On update, an empty username leaves the stored name unchanged. On insert, it is
			// written as given.
			if (!TextUtils.isEmpty(user.username)) {
				values.put(USER_NAME, user.username);
			}

			values.put(SEX, user.sex);
			values.put(BIRTHDAY, user.birthday);
			values.put(HEAD_IMG, user.head_img);
			values.put(EM_ID, user.emuser.id);
			values.put(EM_NAME, user.emuser.em_name);
			values.put(EM_PASSWD, user.emuser.em_pasd);
			// A user without the list keeps the accounts stored before.
			if (user.social_accounts != null) {
				values.put(SOCIAL_ACCOUNTS, new Gson().toJson(user.social_accounts));
			}
			values.put("updated_at", DateHelper.format(new Date(),
					"yyyy-MM-dd HH:mm:ss"));

			// query.user_id equals user.user_id, because that is the id the row was found by.
			if (db.update(TABLE_NAME, values, USER_ID + " = ?",
					new String[] { query.user_id }) > -1) {
				isok = true;
			}
		}

		return isok;
	}

	public boolean update(User user) {
		boolean isok = true;

		return isok;
	}

	/**
	 * A null or empty token returns null without a query. Otherwise the first row whose token
	 * matches exactly is returned.
	 */
	public User queryWithToken(String token) {

		User user = null;

		if (TextUtils.isEmpty(token)) {
			user = null;
		} else {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + TOKEN + " = ?", new String[] { token });
			if (cursor != null && cursor.moveToFirst()) {
				user = selectWithCursor(cursor);
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * This is the lookup add uses to choose between insert and update. It returns null for a null
	 * or empty id or when no row matches.
	 */
	public User queryWithUserKey(String uid) {

		User user = null;

		if (TextUtils.isEmpty(uid)) {
			user = null;
		} else {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + USER_ID + " = ?", new String[] { uid });
			if (cursor != null && cursor.moveToFirst()) {
				user = selectWithCursor(cursor);
				cursor.close();
			} else {
				user = null;
			}
		}
		return user;
	}

	/**
	 * The user_id column is read twice: once for the User and once for the nested Emuser. The
	 * constructor arguments follow their own order, not the table's column order.
	 */
	public User selectWithCursor(Cursor cursor) {

		User user = null;

		if (cursor != null) {
			user = new User(cursor.getString(cursor.getColumnIndex(TOKEN)),
					cursor.getString(cursor.getColumnIndex(USER_ID)),
					cursor.getString(cursor.getColumnIndex(NICK_NAME)),
					cursor.getString(cursor.getColumnIndex(PHONE)),
					cursor.getString(cursor.getColumnIndex(REG_TIME)),

					new User.Emuser(cursor.getString(cursor
							.getColumnIndex(EM_ID)), cursor.getString(cursor
							.getColumnIndex(EM_PASSWD)), cursor
							.getString(cursor.getColumnIndex(USER_ID)), cursor
							.getString(cursor.getColumnIndex(EM_NAME))),

					cursor.getString(cursor.getColumnIndex(USER_NAME)),
					cursor.getString(cursor.getColumnIndex(SEX)),
					cursor.getString(cursor.getColumnIndex(BIRTHDAY)),
					cursor.getString(cursor.getColumnIndex(HEAD_IMG)));
			// Gson returns null for a null JSON string, so a row with no stored accounts leaves
			// social_accounts as the User constructor set it.
			List<OtherAuthToken> accounts = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(SOCIAL_ACCOUNTS)),
					new TypeToken<List<OtherAuthToken>>() {}.getType());
			if (accounts != null) {
				user.social_accounts = accounts;
			}
		}
		return user;
	}
}
