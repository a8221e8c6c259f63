// Stand-in for MultipleModel's ModelListAdapter (github.chenupt, not served): the app only declares a field of this type.
package github.chenupt.multiplemodel;

import android.widget.BaseAdapter;

public abstract class ModelListAdapter extends BaseAdapter {
}
