// Stand-in for bga-adapter's old API (cn.bingoogolapple:bga-adapter; the served versions have another API): child view click callback.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(View v, int position);
}
