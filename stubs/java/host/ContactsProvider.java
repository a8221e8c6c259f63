// Stand-in for the phone's contacts provider (the host's part, which Robolectric lacks): an address book in memory.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Register with Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
 * insert(Contacts.CONTENT_URI, {display_name, data1 = number}) adds a contact with one phone; queries on
 * Contacts.CONTENT_URI list the contacts, on Phone.CONTENT_URI the phones ("contact_id = N" selects one).
 */
public class ContactsProvider extends ContentProvider {

    private final List<Map<String, Object>> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new HashMap<>();
        long id = rows.size() + 1;
        row.put(Contacts._ID, id);
        row.put(Phone.CONTACT_ID, id);
        row.put(Contacts.DISPLAY_NAME, values.getAsString(Contacts.DISPLAY_NAME));
        row.put(Contacts.HAS_PHONE_NUMBER, 1);
        row.put(Phone.NUMBER, values.getAsString(Phone.NUMBER));
        row.put(Phone.TYPE, Phone.TYPE_MOBILE);
        rows.add(row);
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean phones = uri.equals(Phone.CONTENT_URI);
        if (!phones && !uri.equals(Contacts.CONTENT_URI)) {
            return cursor;
        }
        Matcher one = Pattern.compile(Phone.CONTACT_ID + "\\s*=\\s*(\\d+)").matcher(String.valueOf(selection));
        for (Map<String, Object> row : rows) {
            if (phones && one.find(0) && !one.group(1).equals(String.valueOf(row.get(Phone.CONTACT_ID)))) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
