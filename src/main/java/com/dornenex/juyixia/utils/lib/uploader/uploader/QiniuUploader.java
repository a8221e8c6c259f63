/*
 * Uploads one or more local images to Qiniu as one batch through a single shared instance. When a
 * picture's Qiniu put ends neither OK nor cancelled, it falls back to MartnUploader. Each upload
 * overload resets the batch state, increments mBatch and starts uploadIfNeedCompress for every
 * picture; pictures over MAX_SIZE are compressed on a background task first. The completion
 * handlers record the batch number when they are built and feed uploadSuccess or uploadFailed.
 * Those count finished pictures and post either the final onSuccess or a single onFailed to the
 * main thread. canceleAll sets the flags that the cancellation signal and the counting logic read.
 */
package com.dornenex.juyixia.utils.lib.uploader.uploader;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.utils.BitmapUtils;
import com.dornenex.juyixia.utils.lib.uploader.OnUploadListener;
import com.dornenex.juyixia.utils.lib.uploader.UploaderConfig;
import com.dornenex.juyixia.utils.lib.uploader.model.Picture;
import com.dornenex.juyixia.utils.lib.uploader.my.QiniuConfig;
import com.dornenex.juyixia.utils.lib.uploader.utils.EnvHelper;
import com.dornenex.juyixia.utils.lib.uploader.utils.PictureParser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * PACKAGE_NAME com.dornenex.juyixia.utils.lib.uploader.uploader.QiniuUploader
 */
public class QiniuUploader {
    /**
     * A single Qiniu UploadManager is shared by every batch and picture.
     */
    private static final UploadManager mQiniuUploadManager = new UploadManager();

    /**
     * Eagerly created instance returned by getInstance; all batch state below lives on it, so
     * overlapping calls are refused while mIsUploading is set.
     */
    private static QiniuUploader instance = new QiniuUploader();

    private OnUploadListener mUploadListener;
    /**
     * Holds the current batch. The list overload copies callers' lists into it and hands this same
     * list to onSuccess, so a listener that keeps it will see the next batch clear it.
     */
    private static List<Picture> mNeedUploadPictures = new ArrayList<>();

    /**
     * Set by canceleAll and read by MUpCancellationsSignal, so in-flight puts observe
     * cancellation; it also stops uploadSuccess from counting.
     */
    private volatile boolean mIsCanceled;
    private int mTotalPercent;
    /**
     * Success count and batch size: the batch succeeds when mUploadedPictures reaches this total,
     * for example on the third success out of three.
     */
    private int mTotalPictures;
    private int mUploadedPictures;
    /**
     * Blocks a second batch from starting; cleared by canceleAll and by the posted success
     * runnable.
     */
    private volatile boolean mIsUploading;
    /**
     * Posts listener callbacks to the main thread; the failure and success paths replace it with a
     * new main-looper handler before posting.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mBlaking;
    /**
     * Makes uploadFailed post onFailed at most once per batch, even when several pictures fail;
     * reset when a batch starts.
     */
    private volatile boolean mIsOnfailedCall;
    /**
     * Counts batches, so a completion from an earlier batch is not taken for the current one.
     */
    private volatile int mBatch;

    class MUpProgressHandler implements UpProgressHandler {
        private int currentPercent = 0;
        private int lastPercent = 0;

        @Override
        public void progress(String s, double v) {
        }
    }

    class MUpCancellationsSignal implements UpCancellationSignal {
        @Override
        public boolean isCancelled() {
            // The Qiniu SDK consults this during a put, so one canceleAll call reaches every
            // in-flight put at once.
            return mIsCanceled;
        }
    }

    class MUpCompleteHandler implements UpCompletionHandler {
        private final Picture picture;
        /**
         * Read when the handler is built, after upload has already incremented mBatch; handlers
         * made for batch 3 ignore completions once batch 4 has begun.
         */
        private final int batch = mBatch;

        public MUpCompleteHandler(Picture picture) {
            this.picture = picture;
        }

        @Override
        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
            if (batch != mBatch) {
                return;
            }
            if (responseInfo.isOK()) {
                uploadSuccess(picture, jsonObject);
            } else if (responseInfo.isCancelled()) {
                uploadFailed("上传被取消！");
            } else {
                // The fallback handler is created after the batch check passed, so it records the
                // same batch number.
                MartnUploader.upload(picture, new MyUploadHandler(picture));
            }
        }
    }

    /**
     * Receives the fallback HTTP result for one picture and drops it when its recorded batch is no
     * longer current.
     */
    class MyUploadHandler extends JsonHttpResponseHandler {

        private final Picture picture;
        private final int batch = mBatch;

        public MyUploadHandler(Picture picture) {
            this.picture = picture;
        }

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject
                errorResponse) {
            super.onFailure(i, headers, throwable, errorResponse);
            if (batch != mBatch) {
                return;
            }
            // Uses the throwable's message when there is one, such as the connectivity or settings
            // message from MartnUploader.upload; otherwise it uses a fixed text.
            String err;
            if (throwable != null) {
                err = throwable.getMessage();
            } else {
                err = "图片上传失败！";
            }
            uploadFailed(err);
        }

        @Override
        public void onSuccess(int i, Header[] headers, JSONObject responseObj) {
            super.onSuccess(i, headers, responseObj);
            // A null body or a stale batch is ignored. Only a status of succeed, in any letter
            // case, counts, and its qiniu_key is rewrapped under "key" before uploadSuccess stores
            // it.
            if (responseObj != null && batch == mBatch) {
                try {
                    String status = responseObj.optString("status");
                    if ("succeed".equalsIgnoreCase(status)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("key", responseObj.optString("qiniu_key"));
                        uploadSuccess(picture, jsonObject);
                    } else {
                        uploadFailed("图片上传失败!");
                    }
                } catch (JSONException e) {
                    uploadFailed(e.getMessage());
                }
            }
        }
    }

    public static QiniuUploader getInstance() {
        return instance;
    }

    /**
     * Returns the connectivity state; when offline it also posts onFailed to the given listener,
     * so callers only need to return on false.
     */
    private boolean checkNetwork(final OnUploadListener listener) {
        boolean network = EnvHelper.isNetworkConnected(BaseApplication.context());
        if (!network) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed("网络异常，请检查网络连接~~");
                }
            });
        }
        return network;
    }

    /**
     * Resets the listener, list, counters and flags to idle values; mBatch is left unchanged, so
     * stale handlers stay distinguishable.
     */
    private void release() {
        mIsUploading = false;
        mUploadListener = null;
        mNeedUploadPictures.clear();
        mTotalPercent = 0;
        mTotalPictures = 0;
        mUploadedPictures = 0;
        mIsUploading = false;
        mBlaking = false;
        mIsCanceled = false;
        mIsOnfailedCall = false;
    }

    /**
     * Cancels the whole batch first, so other in-flight puts stop and later successes are not
     * counted, then posts onFailed once. The listener is read when the runnable runs.
     */
    private void uploadFailed(final String mes) {
        canceleAll();
        if (!mIsOnfailedCall) {
            mIsOnfailedCall = true;
            System.gc();
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mUploadListener != null) {
                        mUploadListener.onFailed(mes);
                    }
                }
            });
        }

    }

    /**
     * Stores the response on every entry with a matching path, so duplicate paths share the last
     * result. Each success that is not cancelled adds one to the count; for entries a, a, b the
     * third success posts onProgress(100) and then onSuccess with the shared list, and clears
     * mIsUploading.
     */
    private void uploadSuccess(final Picture pic, JSONObject jsonObject) {
        for (Picture picture : mNeedUploadPictures) {
            if (pic.path.equals(picture.path)) {
                picture.extraData = jsonObject;
            }
        }
        if (!mIsCanceled) {
            mUploadedPictures++;
            if (mUploadedPictures >= mTotalPictures) {
                System.gc();
                mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsUploading = false;
                        if (mUploadListener != null) {
                            mUploadListener.onProgress(100);
                            mUploadListener.onSuccess(mNeedUploadPictures);
                        }
                    }
                });
            }
        }
    }


    /**
     * Pictures whose originalSize exceeds MAX_SIZE are compressed on an AsyncTask and put as
     * bytes; others are put directly by file path. An originalSize of 20000, for example, exceeds
     * 11111 and takes the compressed branch.
     */
    private void uploadIfNeedCompress(final String prefix, final Picture pic) {
        if (pic == null) {
            return;
        }

        if (pic.originalSize > UploaderConfig.MAX_SIZE) {
            // Built on the calling thread so it records the current batch before the background
            // work starts.
            final MUpCompleteHandler handler = new MUpCompleteHandler(pic);
            AsyncTask<Void, Void, byte[]> asyncTask = new AsyncTask<Void, Void, byte[]>() {
                @Override
                protected byte[] doInBackground(Void... voids) {
                    byte[] bytes = BitmapUtils.compressBitmap(pic.path, UploaderConfig
                            .MAX_SIZE, UploaderConfig.MAX_WIDTH, UploaderConfig.MAX_HEIGHT);
                    // An empty array is treated like null: no put is made, and onPostExecute
                    // reports the failure.
                    if (bytes == null || bytes.length == 0) {
                        bytes = null;
                    }
                    if (bytes != null) {
                        UploadOptions op = new UploadOptions(null, "image/png", false,
                                new MUpProgressHandler(), new MUpCancellationsSignal());
                        mQiniuUploadManager.put(bytes, QiniuConfig.getUploadFileName(prefix),
                                QiniuConfig.getToken(), handler, op);
                    }
                    return bytes;
                }

                @Override
                protected void onPostExecute(byte[] data) {
                    super.onPostExecute(data);
                    // Reports failure only when compression produced nothing and this handler's
                    // batch is still the current one.
                    if (data == null && handler.batch == mBatch) {
                        uploadFailed("获取图片失败！");
                    }
                }
            };

            asyncTask.execute();
        } else {
            UploadOptions op = new UploadOptions(null, "image/png", false,
                    new MUpProgressHandler(), new MUpCancellationsSignal());
            mQiniuUploadManager.put(pic.path, QiniuConfig.getUploadFileName(prefix),
                    QiniuConfig.getToken(), new MUpCompleteHandler(pic), op);
        }
    }

    /**
     * Turns each non-empty path into a Picture and skips any the parser rejects; for example, {"",
     * "a.jpg"} becomes a one-item list for the list overload. A single path goes through the
     * single-picture overload. A null or empty array returns silently, and a missing network
     * returns after onFailed is posted.
     */
    public void upload(OnUploadListener onUploadListener, String prefix, String[] paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        if (onUploadListener == null || !checkNetwork(onUploadListener)) {
            return;
        }
        if (paths.length == 1) {
            String singlePath = paths[0];
            if (!TextUtils.isEmpty(singlePath)) {
                Picture picture = PictureParser.parsePictureFromPath(singlePath);
                if (picture != null) {
                    upload(prefix, picture, onUploadListener);
                }
            }
        } else {
            ArrayList<Picture> pictures = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                if (!TextUtils.isEmpty(path)) {
                    Picture picture = PictureParser.parsePictureFromPath(path);
                    if (picture != null) {
                        pictures.add(picture);
                    }
                }

            }
            upload(prefix, pictures, onUploadListener);
        }
    }


    public void upload(String prefix, Picture picture, final OnUploadListener
            onUploadListener) {
        // A call during an active batch is ignored, with no callback.
        if (mIsUploading) {
            return;
        }
        if (picture == null) {
            return;
        }
        if (onUploadListener == null || !checkNetwork(onUploadListener)) {
            return;
        }
        // Uses the shared list as the batch list; the list overload recognises it by identity and
        // does not copy it.
        mNeedUploadPictures.clear();
        mNeedUploadPictures.add(picture);


        upload(prefix, mNeedUploadPictures, onUploadListener);
    }

    /**
     * Starts a batch: resets counters and flags, makes older handlers stale, queues onStart and
     * launches every picture's upload. It returns without starting while a batch is active, or
     * when the listener is null, the list is empty, or the network is down.
     */
    public void upload(String prefix, List<Picture> pictures, final OnUploadListener
            onUploadListener) {
        if (mIsUploading) {
            return;
        }
        if (pictures == null || onUploadListener == null || pictures.size() == 0) {
            return;
        }
        if (onUploadListener == null || !checkNetwork(onUploadListener)) {
            return;
        }

        System.gc();
        mUploadListener = onUploadListener;
        mUploadedPictures = 0;
        mTotalPercent = 0;
        mIsCanceled = false;
        mIsUploading = true;
        mIsOnfailedCall = false;
        // Must come before the handlers are created in uploadIfNeedCompress, because each one
        // records mBatch when it is built.
        mBatch++;
        // onStart is queued on the main thread, so it may run after the puts below have started.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUploadListener != null) {
                    mUploadListener.onStart();
                }
            }
        });
        // 上传列表统一保存在 mNeedUploadPictures 中
        if (pictures != mNeedUploadPictures) {
            // The copy is skipped when the caller passed the shared list itself, because clearing
            // it first would empty the source.
            mNeedUploadPictures.clear();
            mNeedUploadPictures.addAll(pictures);
        }
        // The total counts every entry, including duplicate paths, each of which must succeed
        // separately.
        mTotalPictures = mNeedUploadPictures.size();

        for (Picture picture : mNeedUploadPictures) {
            uploadIfNeedCompress(prefix, picture);
        }
    }

    /**
     * 需要停止是调用的方法
     */
    public void canceleAll() {
        // Only sets flags and posts nothing itself; a put that then ends as cancelled reaches
        // uploadFailed through MUpCompleteHandler. Clearing mIsUploading lets a new batch start
        // while the mBatch check drops older completions.
        mIsCanceled = true;
        mIsUploading = false;
    }


}
