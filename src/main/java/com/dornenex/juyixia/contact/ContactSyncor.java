package com.dornenex.juyixia.contact;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ScheduledExecutorService;

public class ContactSyncor {

	private static final String TAG = "ContactSyncor";

	/**
	 * Rows read per query page. Uploads use the separate, larger UPLOAD_PAGE_SIZE.
	 */
	private static final int QUERY_PAGE_SIZE = 500;

	private static final int UPLOAD_PAGE_SIZE = 1000;

	private Context context;
	private SharedPreferences sp;

	private ScheduledExecutorService executorService;

	public ContactSyncor(Context context) {
	}

	public void checkContact() {
	}
}
