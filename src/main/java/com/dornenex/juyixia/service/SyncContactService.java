/*
 * Runs one contact sync each time it is started: a background thread calls
 * ContactSyncor.checkContact, and that callback's onFinish starts downloadContact. The download
 * result is parsed into Contacts and saved through ContactDao before the service stops.
 */
package com.dornenex.juyixia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dornenex.juyixia.api.OneApi;
import com.dornenex.juyixia.contact.ContactSyncor;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the phone's contacts, then downloads the contact list and stores it through ContactDao.
 * The service stops itself only after a successful save.
 */
public class SyncContactService extends Service {
    private final String TAG = "SyncContactService";
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG,"onCreate called.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG,"onDestroy called.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG,"startCommand called.");
        // The check is begun off the main thread; onStartCommand returns at once with the default
        // result.
        new Thread(new Runnable() {
            public void run() {
                // The phone's contacts go up first, so the download already matches them.
                new ContactSyncor(SyncContactService.this).checkContact(new JsonCallback(SyncContactService.this) {
                    @Override
                    public void onFinish() {
                        // Chaining in onFinish rather than ok means the download waits until the
                        // check's request has completed.
                        downloadContact();
                    }
                });
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }

    public void downloadContact(){
        Logger.d(TAG, "startDownload() executed");
        // Query runs on this service's context, so the JsonCallback reports back here.
        OneApi.queryContacts(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                try {
                    // On other codes or a JSON error the list isn't saved and the service stays
                    // running.
                    if(object.get("code").equals("1000")){
                        Logger.d(TAG, "download contact success!");
                        ContactDao contactDao = new ContactDao(SyncContactService.this);
                        contactDao.saveContactList(Contacts.parseUsers(object.getJSONArray("dataList").toString()));
                        Logger.d(TAG, "save contact success!");
                        stopSelf();
                    }else{
                        Logger.d(TAG, "download error"+object.get("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
