// Stand-in for MultiImageSelector (me.nereo, not served): asks the system's image picker for the result instead of its own gallery screen.
package me.nereo.multi_image_selector.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MultiImageSelector {

    public static void show(Activity activity, boolean showCamera, int maxNum, ArrayList<String> defaultList,
            int requestCode) {
        activity.startActivityForResult(pickIntent(maxNum), requestCode);
    }

    public static void show(Fragment fragment, boolean showCamera, int maxNum, ArrayList<String> defaultList,
            int requestCode) {
        fragment.startActivityForResult(pickIntent(maxNum), requestCode);
    }

    private static Intent pickIntent(int maxNum) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNum > 1);
        return intent;
    }
}
