/*
 * Opens the multi-image picker from either an Activity or a support Fragment. Each shorter
 * overload fills in defaults and passes them to the five-argument form for the same host type, and
 * only that form calls MultiImageSelector.show. The result comes back to the host under the given
 * request code.
 */
package com.dornenex.juyixia.helper;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import me.nereo.multi_image_selector.utils.MultiImageSelector;

public class PhotoPickerHelper {
	public static void show(Activity activity, int requestcode) {
		// Defaults: camera entry shown, at most one image, no preselected paths.
		show(activity, true, 1, requestcode);
	}

	public static void show(Activity activity, ArrayList<String> defaultList, int requestcode) {
		// Same defaults as above, except that defaultList is passed on as the preselected images.
		show(activity, true, 1, defaultList, requestcode);
	}

	public static void show(Activity activity, boolean showCamera, int maxNum, int requestCode) {
		show(activity, showCamera, maxNum, null, requestCode);
	}

	public static void show(Activity activity, boolean showCamera, int maxNum, ArrayList<String> defaultList,
			int requestCode) {
		MultiImageSelector.show(activity, showCamera, maxNum, defaultList, requestCode);
	}

	/**
	 * The Fragment overloads mirror the Activity ones with identical defaults, so the two chains
	 * must change together.
	 */
	public static void show(Fragment fragment, int requestcode) {
		show(fragment, true, 1, requestcode);
	}

	public static void show(Fragment fragment, ArrayList<String> defaultList, int requestcode) {
		show(fragment, true, 1, defaultList, requestcode);
	}

	public static void show(Fragment fragment, boolean showCamera, int maxNum, int requestCode) {
		show(fragment, showCamera, maxNum, null, requestCode);
	}

	public static void show(Fragment fragment, boolean showCamera, int maxNum, ArrayList<String> defaultList,
			int requestCode) {
		MultiImageSelector.show(fragment, showCamera, maxNum, defaultList, requestCode);
	}
}
