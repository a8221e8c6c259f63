/*
 * Uploads one picture over HTTP as QiniuUploader's fallback after a Qiniu put completes neither OK
 * nor cancelled. upload first checks connectivity and the required user settings, and reports any
 * miss straight to the given MyUploadHandler with status -1. Otherwise it gets request parameters
 * from a background AsyncTask and, back on the main thread, posts them with the shared
 * AsyncHttpClient. The result goes to that same handler, whose batch check in QiniuUploader
 * decides whether a late answer still counts.
 */
package com.dornenex.juyixia.utils.lib.uploader.uploader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.utils.Utils;
import com.dornenex.juyixia.utils.lib.uploader.UploaderConfig;
import com.dornenex.juyixia.utils.lib.uploader.model.Picture;
import com.dornenex.juyixia.utils.lib.uploader.utils.EnvHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * <p>
 * PACKAGE_NAME com.dornenex.juyixia.utils.lib.uploader.uploader.MartnUploader
 */
public class MartnUploader {
    private static final String PRODUCTION = "http://status.boohee.com";
    private static final String QA = "http://status.ejianfei.com";
    private static final String UP_PIC_URL = "/api/v1/local_photos.json";

    /**
     * One client serves every call and is built once in the static initializer.
     */
    private static AsyncHttpClient sClient;

    static {
        sClient = new AsyncHttpClient();
    }

    private static void addMartnParams(RequestParams params) {
    }

    /**
     * Joins the chosen base with the path; with DEBUG set to true, UP_PIC_URL is resolved against
     * QA.
     */
    private static String getAbsoluteUrl(String url) {
        String baseUrl;
        if (UploaderConfig.DEBUG) {
            baseUrl = QA;
        } else {
            baseUrl = PRODUCTION;
        }
        return baseUrl + url;
    }

    /**
     * Fallback used when a Qiniu upload ends without success or cancellation. Each early exit
     * reports through myUploadHandler.onFailure with status -1 and an empty JSONObject.
     */
    public static void upload(final Picture picture, final QiniuUploader.MyUploadHandler
            myUploadHandler) {
        if (!EnvHelper.isNetworkConnected(BaseApplication.context())) {
            Exception exception = new Exception("网络异常，请检查网络连接~~");
            myUploadHandler.onFailure(-1, null, exception, new JSONObject());
            return;
        }
        if (TextUtils.isEmpty(UploaderConfig.booheeUserkey) || TextUtils.isEmpty(UploaderConfig.booheeUserToken) || TextUtils
                .isEmpty(Utils.getVersionName())) {
            Exception exception = new Exception("聚么用户参数未设置!");
            myUploadHandler.onFailure(-1, null, exception, new JSONObject());
            return;
        }
        AsyncTask<Void, Void, RequestParams> asyncTask = new AsyncTask<Void, Void, RequestParams>() {

            @Override
            protected RequestParams doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(RequestParams params) {
                super.onPostExecute(params);
                // The post is made only from the main-thread callback and only for non-null
                // params; a null result skips it.
                if (params != null) {
                    sClient.post(getAbsoluteUrl(UP_PIC_URL), params, myUploadHandler);
                }
            }
        };

        asyncTask.execute();
    }

}
