// Stand-in for the phone's contacts provider (the host's, com.android.contacts): rows of name and phone in SQLite.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Answers the contacts list (contacts) and the phone numbers (data/phones) with the columns and
 * selections the caller names; other paths (photos) have no rows. Register it with
 * Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY).
 */
public class PhoneContacts extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER, photo_id INTEGER)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT, data2 INTEGER, data15 BLOB)");
        return true;
    }

    /** One number of the contact with this name; the contact is made on its first number. */
    public PhoneContacts add(String name, String phone) {
        db.execSQL("INSERT INTO contacts (display_name, has_phone_number) SELECT ?, 1"
                + " WHERE NOT EXISTS (SELECT 1 FROM contacts WHERE display_name = ?)", new Object[]{name, name});
        db.execSQL("INSERT INTO phones (contact_id, display_name, data1, data2) SELECT _id, display_name, ?, 2"
                + " FROM contacts WHERE display_name = ?", new Object[]{phone, name});
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String table = path.equals(List.of("contacts")) ? "contacts" : path.equals(List.of("data", "phones")) ? "phones" : null;
        return table == null ? null : db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException("read only");
    }
}
