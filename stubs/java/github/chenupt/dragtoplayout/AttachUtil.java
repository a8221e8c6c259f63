// Stand-in for DragTopLayout's AttachUtil (github.chenupt, not served): whether a list is scrolled to its top.
package github.chenupt.dragtoplayout;

import android.widget.AbsListView;

public class AttachUtil {

    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }
}
