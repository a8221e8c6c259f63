package com.dornenex.juyixia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import com.android.providers.contacts.PhoneContacts;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (not part of the test run): starts the backend replacement, launches the
 * manifest's launcher activity under Robolectric, follows the screens it opens, and for each prints
 * the texts it shows and writes target/screenshots/NN-Name.png. Optional -Dexample.steps="a,b=text":
 * after the start, click the view with id a, or type text into the view with id b, one step at a time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    private int shot;

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("juyixia.host", "http://127.0.0.1:" + server.port());
        // The host's part: the phone's contacts (none) and nothing else.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(BaseApplication.context().getPackageName());
            ResolveInfo info = BaseApplication.context().getPackageManager().queryIntentActivities(main, 0).get(0);
            Activity activity = follow(Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get());
            for (String step : System.getProperty("example.steps", "").split(",")) {
                if (step.isEmpty()) continue;
                String[] kv = step.split("=", 2);
                View view = activity.findViewById(activity.getResources()
                        .getIdentifier(kv[0], "id", activity.getPackageName()));
                if (kv.length == 2) ((EditText) view).setText(kv[1]);
                else view.performClick();
                System.out.println("== step: " + step);
                activity = follow(activity);
            }
        } finally {
            server.stop();
        }
    }

    /** Waits for the screen to settle, shows it, and goes on to any screen it started. */
    private Activity follow(Activity activity) throws Exception {
        while (true) {
            for (int i = 0; i < 20; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(50);
            }
            show(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) return activity;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private void show(Activity activity) throws Exception {
        if (activity.isFinishing()) return;
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + file + ")");
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
