/*
 * Volley POST that builds a multipart/form-data body in memory. String and file parts are written
 * into one buffer in the order they are added, and the closing boundary is appended each time the
 * body is read. A stored token travels as a "token" header, not as a body parameter.
 */
package com.dornenex.juyixia.api.http.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A multipart/form-data POST whose parts are added through getMultiPartEntity(). Like every post
 * (BaseJsonRequest.putBaseParams), it carries the logged-in user's token, so the upload is theirs.
 */
public class MultipartRequest extends BaseJsonRequest {

    private final MultipartEntity mMultiPartEntity = new MultipartEntity();
    private final Map<String, String> mHeaders = new HashMap<String, String>();

    public MultipartRequest(String url, Response.Listener<String> listener) {
        this(url, listener, null);
    }

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // No JSON body is passed; getBody below supplies the multipart bytes instead.
        super(Method.POST, url, (String) null, listener, errorListener);
        // Replaces the parent's policy: 30 seconds for an upload, still without retries.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        String token = UserPreference.getToken(BaseApplication.context());
        // Sent whenever a token is stored, even an empty one; addHeader with "token" replaces it.
        if (token != null) {
            mHeaders.put("token", token);
        }
    }

    public MultipartEntity getMultiPartEntity() {
        return mMultiPartEntity;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        // Must match the boundary written between the parts; otherwise the server cannot split the
        // body.
        return "multipart/form-data; boundary=" + mMultiPartEntity.boundary;
    }

    @Override
    public byte[] getBody() {
        return mMultiPartEntity.toByteArray();
    }

    public static class MultipartEntity {

        /**
         * The time suffix makes it unlikely that the boundary appears inside part contents; it
         * stays fixed for the entity's life.
         */
        private final String boundary = "----JuyixiaBoundary" + System.currentTimeMillis();
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public void addStringPart(String name, String value) {
            write("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + value + "\r\n");
        }

        public void addFilePart(String name, File file) {
            write("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n");
            try {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    // The whole file is copied into memory, so the request holds every added file
                    // at once.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // A read failure is only logged; the part's headers are already written, so the
                // part is sent with whatever bytes were read.
                Logger.w(e);
            }
            write("\r\n");
        }

        byte[] toByteArray() {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                // out is copied, not changed, so each call gives the same body with a single
                // closing boundary at the end.
                out.writeTo(body);
                body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            } catch (IOException e) {
                Logger.w(e);
            }
            return body.toByteArray();
        }

        private void write(String text) {
            try {
                out.write(text.getBytes("UTF-8"));
            } catch (IOException e) {
                Logger.w(e);
            }
        }
    }
}
