/*
 * Uploads the phone's address book to the server for the signed-in user. checkContact pairs the
 * stored user id with the entries ContactReader returns, then hands both to OneApi.updateContacts,
 * and the server's reply goes to the given callback.
 */
package com.dornenex.juyixia.contact;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.LocalUser;
import com.dornenex.juyixia.one.ui.contact.ContactReader;

import java.util.concurrent.ScheduledExecutorService;

public class ContactSyncor {

	private static final String TAG = "ContactSyncor";

	private static final int QUERY_PAGE_SIZE = 500;

	private static final int UPLOAD_PAGE_SIZE = 1000;

	private Context context;
	private SharedPreferences sp;

	private ScheduledExecutorService executorService;

	public ContactSyncor(Context context) {
		this.context = context;
	}

	/**
	 * Uploads the phone's address book; the callback hears the server's answer.
	 */
	public void checkContact(JsonCallback callback) {
		// The contact read runs on the calling thread before the request is handed off. The
		// callback is passed to OneApi unchanged.
		LocalUser localUser = new LocalUser();
		localUser.setUser_id(UserPreference.getUserId(context));
		localUser.setLink_list(new ContactReader().read(context));
		OneApi.updateContacts(context, localUser, callback);
	}
}
