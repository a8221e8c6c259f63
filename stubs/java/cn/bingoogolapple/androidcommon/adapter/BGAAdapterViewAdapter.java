// Stand-in for bga-adapter's old API (cn.bingoogolapple:bga-adapter; the served versions have another API): ListView/GridView adapter.
package cn.bingoogolapple.androidcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BGAAdapterViewAdapter<M> extends BaseAdapter {
    protected Context mContext;
    protected List<M> mDatas = new ArrayList<>();
    private final int mItemLayoutId;
    private BGAOnItemChildClickListener mOnItemChildClickListener;

    public BGAAdapterViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    protected abstract void setItemChildListener(BGAViewHolderHelper helper);

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public M getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BGAViewHolderHelper helper;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            helper = new BGAViewHolderHelper(convertView);
            convertView.setTag(helper);
        } else {
            helper = (BGAViewHolderHelper) convertView.getTag();
        }
        // as the library does, on every bind: listeners may depend on the adapter's state
        setItemChildListener(helper);
        helper.setPosition(position);
        helper.setOnItemChildClickListener(mOnItemChildClickListener);
        fillData(helper, position, getItem(position));
        return convertView;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setDatas(List<M> datas) {
        mDatas = datas != null ? datas : new ArrayList<M>();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }
}
