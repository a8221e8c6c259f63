package com.dornenex.juyixia.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks an avatar picture. Results come back to the activity's onActivityResult with
 * REQUEST_CAMERA (photo taken, to be cropped with startPhotoZoom), REQUEST_ZOOM (cropped) or
 * REQUEST_LOCAL_ZOOM (picked from the gallery and cropped); the picture is in the returned file.
 */
public class SelectPicUtils {

    public static final int REQUEST_CAMERA = 18;
    public static final int REQUEST_ZOOM = 20;
    public static final int REQUEST_LOCAL_ZOOM = 21;

    private static final int OUTPUT_SIZE = 300;

    private static SelectPicUtils instance;

    public static SelectPicUtils getInstance() {
        if (instance == null) {
            instance = new SelectPicUtils();
        }
        return instance;
    }

    public File selectPicFromCamera(Activity activity) {
        File file = newImageFile(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return file;
    }

    public File selectZoomPicFromLocal(Activity activity) {
        File file = newImageFile(activity);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        putCropExtras(intent, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_LOCAL_ZOOM);
        return file;
    }

    /**
     * Crops the picture at uri to a square and writes it back to uri.
     */
    public void startPhotoZoom(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        putCropExtras(intent, uri);
        activity.startActivityForResult(intent, REQUEST_ZOOM);
    }

    private static void putCropExtras(Intent intent, Uri output) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    private static File newImageFile(Activity activity) {
        return new File(activity.getExternalCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
    }
}
