/*
 * Owns the single SQLite database file and creates its users, person and city tables in one step.
 * Column names come from the constants in UserDao, ContactDao and CityDao, so the schema and the
 * DAO queries share one set of names. Callers get the shared helper through getInstance, and the
 * DAOs work on the database it opens. Each table has its own autoincrement _id and an updated_at
 * column that the database fills on insert.
 */
package com.dornenex.juyixia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornenex.juyixia.database.modeldao.CityDao;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.database.modeldao.UserDao;
import com.dornenex.juyixia.utils.Logger;

public class DBHelper extends SQLiteOpenHelper {

    static final String TAG = DBHelper.class.getName();

    /**
     * Holds the lazily created shared instance for getInstance. Nothing ever resets it.
     */
    private static DBHelper helper;

    private static final String DB_NAME = "juyixia.db";

    private static final int DB_VERSION = 1;

    private Context mContext;

    /**
     * The constructor is private so that instances come only through getInstance. The stored
     * schema version is 1.
     */
    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Builds the helper on the first call only, using that call's context. Later calls return the
     * same object and ignore the context they pass. There is no locking, so two threads making the
     * first call at once could each build a helper.
     */
    public static DBHelper getInstance(Context context) {
        if (null == helper) {
            helper = new DBHelper(context);
        }
        return helper;
    }

    /**
     * Users table. The social accounts column is text because UserDao stores that list as a Gson
     * JSON string. Every other user field is varchar(255), and the date and sex fields are kept as
     * strings too.
     */
    private final String CREATE_USERS = (new StringBuilder())
            .append("CREATE TABLE if not exists users (")
                    .append("_id integer PRIMARY KEY autoincrement,")
                    .append(UserDao.TOKEN).append(" varchar(255),")
                    .append(UserDao.USER_ID).append(" varchar(255),")
                    .append(UserDao.PHONE).append(" varchar(255),")
                    .append(UserDao.SEX).append(" varchar(255), ")
                    .append(UserDao.REG_TIME).append(" varchar(255), ")
                    .append(UserDao.BIRTHDAY).append(" varchar(255), ")
                    .append(UserDao.HEAD_IMG).append(" varchar(255), ")
                    .append(UserDao.USER_NAME).append(" varchar(255), ")
                    .append(UserDao.NICK_NAME).append(" varchar(255),")
                    .append(UserDao.EM_ID).append(" varchar(255),")
                    .append(UserDao.EM_NAME).append(" varchar(255),")
                    .append(UserDao.EM_PASSWD).append(" varchar(255), ")
                    .append(UserDao.SOCIAL_ACCOUNTS).append(" text, ")
                    .append("updated_at datetime default CURRENT_TIMESTAMP);")
            .toString();

    /**
     * Person table for contacts. Its "id" column (ContactDao.LINK_ID) is the contact's own key and
     * is separate from the autoincrement _id. is_top is an integer flag that toggleContactTop
     * sets.
     */
    private final String CREATE_CONTACT = (new StringBuilder())
            .append("CREATE TABLE if not exists person (")
            .append("_id integer PRIMARY KEY autoincrement,")
            .append(ContactDao.HEAD_PIC).append(" varchar(255),")
            .append(ContactDao.PHONE).append(" varchar(255),")
            .append(ContactDao.IS_FRIEND).append(" varchar(255), ")
            .append(ContactDao.IS_REG).append(" varchar(255), ")
            .append(ContactDao.LINK_ID).append(" varchar(255), ")
            .append(ContactDao.LINK_NAME).append(" varchar(255), ")
            .append(ContactDao.NUM_BELONG).append(" varchar(255), ")
            .append(ContactDao.USER_ID).append(" varchar(255),")
            .append(ContactDao.NICK_NAME).append(" varchar(255), ")
            .append(ContactDao.HEADER).append(" varchar(255),")
            .append(ContactDao.EM_NAME).append(" varchar(255),")
            .append(ContactDao.IS_TOP).append(" integer,")
            .append("updated_at datetime default CURRENT_TIMESTAMP);")
            .toString();

    /**
     * City table. The "id" column (CityDao.CITY_ID) is the key CityDao uses to upsert rows, and
     * hot is read back as an int.
     */
    private final String CREATE_CITY = (new StringBuilder())
            .append("CREATE TABLE if not exists city (")
            .append("_id integer PRIMARY KEY autoincrement,")
            .append(CityDao.CITY_ID).append(" varchar(255),")
            .append(CityDao.CITY_NAME).append(" varchar(255),")
            .append(CityDao.CITY_PINYIN).append(" varchar(255),")
            .append(CityDao.HEADER).append(" varchar(255),")
            .append(CityDao.SHORT_NAME).append(" varchar(255),")
            .append(CityDao.SHORT_PINYIN).append(" varchar(255),")
            .append(CityDao.HOT).append(" integer,")
            .append("updated_at datetime default CURRENT_TIMESTAMP);")
            .toString();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three CREATE statements run in one transaction. If any of them throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so no partial schema
        // is left.
        db.beginTransaction();
        try {
            db.execSQL(CREATE_USERS);
            db.execSQL(CREATE_CONTACT);
            db.execSQL(CREATE_CITY);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only logs the old and new version numbers; the existing tables are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.w(TAG, "onUpgrade start");
        Logger.w(TAG, (new StringBuilder()).append("oldVersion:").append(oldVersion)
                .append("\tnewVersion:").append(newVersion).toString());
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws an exception, so opening a file whose stored
     * version is newer than DB_VERSION fails here.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        Logger.w(TAG, "onDowngrade");
        Logger.w(TAG, "onUpgrade end");
    }
}
