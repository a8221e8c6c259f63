package com.dornenex.juyixia.one.ui.main;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.PhoneContacts;
import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.database.DBHelper;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.one.ui.main.hometab.HomeMessageFragment;
import com.dornenex.juyixia.one.ui.contact.ContactActivity01;
import com.dornenex.juyixia.service.SyncContactService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends AppTestBase {

    private static int phones;

    private static String phone() {
        return "1370000" + String.format("%04d", ++phones);
    }

    /** The app started as this user on a phone holding these (name, number) contacts; the main screen syncs them. */
    private MainActivity01 startAs(User user, String... book) {
        DBHelper.getInstance(BaseApplication.context()).getWritableDatabase().delete("person", null, null);
        phoneBook = Robolectric.setupContentProvider(PhoneContacts.class, android.provider.ContactsContract.AUTHORITY);
        for (int i = 0; i < book.length; i += 2) phoneBook.add(book[i], book[i + 1]);
        AccountUtils.saveUser(BaseApplication.context(), user);
        MainActivity01 main = launch(MainActivity01.class);
        ServiceController<SyncContactService> sync = Robolectric.buildService(SyncContactService.class,
                shadowOf(main).getNextStartedService());
        sync.create().startCommand(0, 1);
        waitFor(() -> shadowOf(sync.get()).isStoppedBySelf());
        return main;
    }

    /** The message tab's title button "通讯录". */
    private ContactActivity01 addressBook(MainActivity01 main) {
        ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(3).select();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMessageFragment) f.getView().findViewById(R.id.acbar_right_text).performClick();
        }
        ContactActivity01 book = next(main, ContactActivity01.class);
        settle();
        return book;
    }

    /** The list row showing this text. */
    private static View row(Activity a, String text) {
        ListView list = (ListView) a.findViewById(R.id.list_contact);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void usersWithEachOthersNumbersSeeEachOtherInTheAddressBook() throws Exception {
        User ann = registerAndLogin(phone(), "Ann");
        User bob = registerAndLogin(phone(), "Bob");
        ContactActivity01 book = addressBook(startAs(ann, "Bob Lee", bob.phone, "Carl", "13911112222"));
        assertEquals(View.VISIBLE, row(book, "Bob Lee").findViewById(R.id.btn_app_add_friend).getVisibility());
        assertEquals(View.VISIBLE, row(book, "Carl").findViewById(R.id.tv_invite_phone_user).getVisibility());
        book = addressBook(startAs(bob, "Ann", ann.phone));
        assertEquals(View.VISIBLE, row(book, "Ann").findViewById(R.id.btn_app_add_friend).getVisibility());
    }
}
