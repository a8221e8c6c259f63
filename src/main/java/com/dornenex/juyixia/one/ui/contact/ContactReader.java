/*
 * Reads the device address book through the ContentResolver into a list of
 * LocalUser.LinkListEntity. Each read overload stores the context it is given and calls
 * getContactList, which rebuilds the list field from scratch. The result holds one entry per phone
 * row of every named contact flagged with a phone number, in display-name order.
 * getContactListSize reports the size of the last build, and read() with no argument works only
 * after an overload has set the context.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;

import com.dornenex.juyixia.model.LocalUser;
import com.dornenex.juyixia.utils.TextUtil;

import java.io.InputStream;
import java.util.LinkedList;

public class ContactReader {
    Context father;
    private static final String[] PHONES_PROJECTION = new String[] {
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };
    LinkedList<LocalUser.LinkListEntity> list;
    /**
     * Column 0 is NUMBER, which the phone loop reads with getString(0).
     */
    private String[] selPhoneCols = new String[]{
            Phone.NUMBER,
            Phone.DISPLAY_NAME,
            Phone.TYPE,
            Phone.DATA15
    };
    private static final int COL_PHONE_NUMBER = 0;
    private static final int COL_ID = 2;
    /**
     * COL_NAME and COL_HAS_PHONE are positions in selectCol: 0 is DISPLAY_NAME and 1 is
     * HAS_PHONE_NUMBER.
     */
    private static final int COL_NAME = 0;
    private static final int COL_HAS_PHONE = 1;

    public static final String kname = "ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME";
    public static final String knumber = "ContactsContract.CommonDataKinds.Phone.NUMBER";
    public static final String kheadimg = "ContactsContract.CommonDataKinds.Photo.PHOTO";
    /**
     * The order of these columns matters, because the COL_ constants index the cursor by position.
     */
    String[] selectCol = new String[] {
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts._ID
    };

    Handler message_queue = null;

    /**
     * Rebuilds list from scratch on each call, so entries from an earlier read are dropped.
     */
    private void getContactList() {
        list = new LinkedList<>();
        ContentResolver res_phones = father.getContentResolver();
        // Keeps rows with a non-null, non-empty name and a non-null phone flag, sorted by display
        // name with localized collation.
        Cursor cur = res_phones.query(
                Contacts.CONTENT_URI,
                selectCol,
                "((" + ContactsContract.Contacts.DISPLAY_NAME + " NOTNULL) AND ("
                        + ContactsContract.Contacts.HAS_PHONE_NUMBER + " NOTNULL) AND ("
                        + ContactsContract.Contacts.DISPLAY_NAME + " != '' ))",
                null,
                "display_name" + " COLLATE LOCALIZED ASC");
        // For an empty cursor isAfterLast is already true, so the loop body never runs and list
        // stays empty.
        cur.moveToFirst();
        for (; !cur.isAfterLast(); cur.moveToNext()) {
            int id = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts._ID));
            // Contacts whose HAS_PHONE_NUMBER is 0 are skipped entirely.
            if (cur.getInt(COL_HAS_PHONE) > 0) {
                //get name
                String name = cur.getString(COL_NAME);
                //get phone numbers
                Cursor phone_num_book = res_phones.query(
                        Phone.CONTENT_URI,
                        selPhoneCols,
                        Phone.CONTACT_ID + " = " + id,
                        null,
                        null);

                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,id);
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(father.getContentResolver(), uri);
                Drawable.createFromStream(input, null);
                // A contact with several numbers yields one entry per number, each carrying the
                // same filtered name.
                if (phone_num_book.moveToFirst()) {
                    do {
                        String phone_number = phone_num_book.getString(0);
                        LocalUser.LinkListEntity user = new LocalUser.LinkListEntity();
                        user.setLink_name(TextUtil.stringFilter(name));
                        user.setPhone(phone_number.replaceAll(" ", "").replaceAll("\\u002B86", ""));
                        list.add(user);
                    } while (phone_num_book.moveToNext());
                    phone_num_book.close();
                }
            }
        }
        cur.close();
    }

    /**
     * Returns 0 until some read has built the list.
     */
    public int getContactListSize() {
        if (list == null) {
            return 0;
        } else
            return list.size();
    }

    public LinkedList<LocalUser.LinkListEntity> read() {
        // Without a stored context it returns a fresh empty list and leaves the list field
        // untouched.
        if (father == null) return new LinkedList<>();
        getContactList();
        return list;
    }


    /**
     * Also stores the Handler; only the context is needed by getContactList.
     */
    public LinkedList<LocalUser.LinkListEntity> read(Activity father, Handler message_queue) {
        this.father = father;
        this.message_queue = message_queue;
            getContactList();
        return list;
    }
    public LinkedList<LocalUser.LinkListEntity> read(Context father) {
        this.father = father;
        getContactList();
        return list;
    }
}
