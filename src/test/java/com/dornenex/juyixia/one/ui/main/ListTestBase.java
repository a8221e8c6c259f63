package com.dornenex.juyixia.one.ui.main;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.dornenex.juyixia.AppTestBase;
import com.dornenex.juyixia.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Opens a main tab and finds and taps rows in the list pages it holds. */
abstract class ListTestBase extends AppTestBase {

    /** Taps the main screen's tab and returns the screen it shows. */
    static Fragment openTab(MainActivity01 main, int index) {
        ((View) ((TabLayout) main.findViewById(R.id.view_tabs)).getTabAt(index).getCustomView().getParent()).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        throw new AssertionError("no tab shown");
    }

    static ListView list(FragmentManager pages, Class<?> page) {
        for (Fragment f : pages.getFragments()) {
            if (page.isInstance(f)) return (ListView) f.getView().findViewById(R.id.home_listview);
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The list of a tab's page once rows came in. */
    static ListView page(Fragment tab, Class<?> page) {
        ListView list = list(tab.getChildFragmentManager(), page);
        waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    /** The row on screen that shows the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        fail("no row " + text);
        return null;
    }

    /** What the popup window opened last shows. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Deletes the row through its swipe button and the confirm dialog. */
    static void delete(ListView list, String text) {
        row(list, text).findViewById(R.id.tv_item_swipe_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_peach_positive).performClick();
        waitFor(() -> !shows(list, text));
    }

    static void tap(ListView list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }
}
