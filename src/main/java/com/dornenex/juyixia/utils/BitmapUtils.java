package com.dornenex.juyixia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

    /**
     * The drawable resId with text written in white on its upper middle (a numbered map pin).
     */
    public static Bitmap drawTextToBitmap(Context context, int resId, String text) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId)
                .copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bitmap.getWidth() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, paint);
        return bitmap;
    }

    /**
     * The picture at path scaled down to fit maxWidth x maxHeight, as JPEG whose quality is
     * lowered until it is at most maxSize bytes (or quality 10 is reached).
     */
    public static byte[] compressBitmap(String path, int maxSize, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = getBitmapOptions(path);
        if (options == null) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * The size of the picture at path without decoding it; null when it is not a picture.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 ? options : null;
    }
}
