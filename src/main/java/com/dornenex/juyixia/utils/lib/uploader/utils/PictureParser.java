package com.dornenex.juyixia.utils.lib.uploader.utils;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.dornenex.juyixia.utils.BitmapUtils;
import com.dornenex.juyixia.utils.lib.uploader.model.Picture;

import java.io.File;
import java.io.IOException;

public class PictureParser {

	
	/**
	 * Returns null if the file is missing, or if EXIF gives no positive size and bitmap options
	 * can't be read. Width and height come from EXIF, else from the bitmap bounds.
	 */
	public static Picture parsePictureFromPath(String path) {
		if (TextUtils.isEmpty(path)) {

		}
		int width = 0;
		 int height = 0;
		
		File picfile = new File(path);
		Picture picture = null;
		if(!picfile.exists() ){
			return picture;
		}
		picture = new Picture();
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {
			// A default of -1 marks a missing tag so the size check below goes on to read the
			// bitmap bounds.
			width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
			height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);
		}

		if (width <= 0 || height <= 0) {
			BitmapFactory.Options options = BitmapUtils.getBitmapOptions(path);
			if (options == null) {
				picture = null;
				return picture;
			}
			width = options.outWidth;
			height = options.outHeight;
		}
		picture.originalSize = picfile.length();
		picture.path = path;
		picture.width = width;
		picture.height = height;

		return picture;

	}
}
