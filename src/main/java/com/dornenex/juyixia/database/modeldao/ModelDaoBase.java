package com.dornenex.juyixia.database.modeldao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dornenex.juyixia.database.DBHelper;

/**
 * Gives each DAO the shared writable database of DBHelper.
 */
public abstract class ModelDaoBase {

    protected Context ctx;
    protected SQLiteDatabase db;

    public ModelDaoBase(Context ctx) {
        this.ctx = ctx;
        this.db = DBHelper.getInstance(ctx).getWritableDatabase();
    }
}
