/*
 * Uploads one file plus string fields through a Volley MultipartRequest queued on RequestManager,
 * reporting to the listener set beforehand. The listener gets initUpload with the file size before
 * the request is queued, then on success onUploadProcess with the whole size and onUploadDone with
 * UPLOAD_SUCCESS_CODE and the body, or on error onUploadDone with UPLOAD_SERVER_ERROR_CODE and the
 * error message. The duration of the last finished upload is kept in the static requestTime.
 */
package com.dornenex.juyixia.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dornenex.juyixia.api.http.RequestManager;
import com.dornenex.juyixia.api.http.request.MultipartRequest;

import java.io.File;
import java.util.Map;

/**
 * Uploads one file with text fields as multipart/form-data. The listener is called on the main
 * thread.
 */
public class UploadUtil {

    public static final int UPLOAD_SUCCESS_CODE = 1;
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    /**
     * Shared instance made on the first getInstance call; the listener set on it applies to every
     * later upload.
     */
    private static UploadUtil instance;

    /**
     * Seconds the last upload took.
     */
    private static int requestTime = 0;

    private OnUploadProcessListener onUploadProcessListener;

    public static UploadUtil getInstance() {
        if (instance == null) {
            instance = new UploadUtil();
        }
        return instance;
    }

    public static int getRequestTime() {
        return requestTime;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        onUploadProcessListener = listener;
    }

    public void uploadFile(final File file, String fileKey, String url, Map<String, String> params) {
        // The listener is captured now, so it must be set before this call; one set later does not
        // get this upload's callbacks, and none at all makes initUpload throw
        // NullPointerException.
        final OnUploadProcessListener listener = onUploadProcessListener;
        final long start = System.currentTimeMillis();
        MultipartRequest request = new MultipartRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Whole seconds by integer division: an upload of 2,900 ms records 2.
                requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
                // No partial progress is reported; the full file length, cast to int, is sent once
                // the response arrives.
                listener.onUploadProcess((int) file.length());
                listener.onUploadDone(UPLOAD_SUCCESS_CODE, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
                // String.valueOf turns a null error message into "null".
                listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, String.valueOf(error.getMessage()));
            }
        });
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.getMultiPartEntity().addStringPart(param.getKey(), param.getValue());
        }
        request.getMultiPartEntity().addFilePart(fileKey, file);
        // Called before queuing, so the listener always learns the size before any result
        // callback.
        listener.initUpload((int) file.length());
        RequestManager.addRequest(request, null);
    }

    /**
     * Callbacks of one upload, in the order initUpload, then onUploadProcess and onUploadDone on
     * success or only onUploadDone on error.
     */
    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }
}
