/*
 * Feeds a grid of theme pictures in which the first cell opens the photo album, the second shows
 * an image with a selection button, and every later cell shows text with its own button. getCount
 * adds one cell to the string list for the album opener. getItemViewType picks one of three
 * layouts by position alone. getView inflates that layout once per recycled view and caches its
 * widgets in a holder stored as the view's tag. Taps on the album cell go to the
 * OnThemePicSelectedListener, which has to be set through setOnPhotoSelectedListener before that
 * cell can be tapped.
 */
package com.dornenex.juyixia.one.ui.party.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.juyixia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 自定义主题包里面的图片
 */
class ThemePicListAdapter extends BaseAdapter {
    /**
     * The three type constants also serve as the view type indices reported to the list, so they
     * have to stay within 0 to getViewTypeCount minus one.
     */
    final int TYPE_1 = 0;// 打开相册选择照片
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    public static List<Integer> mSelectedImage = new LinkedList<Integer>();
    /**
     * 图片展示
     */
    class ViewHolder {
        ImageView id_item_image;
        ImageButton id_item_select;
    }

    /**
     * 外部添加 == 用于添加
     */
    class ViewHolder2 {
        RelativeLayout rl_go_album;

    }
    class ViewHolder3 {
        TextView id_item_text;
        ImageButton id_item_select1;
    }

    private Context mContext;

    private List<String> mDatas = new ArrayList<String>();

    public OnThemePicSelectedListener onPicSelectedListener;
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * after notifyDataSetChanged.
     */
    public ThemePicListAdapter(Context context, List<String> mDatas) {
        mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // One more than the data size, to make room for the album cell; with three strings the
        // grid has four cells, typed 0, 1, 2 and 2.
        return mDatas.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, never on the data: 0 is the album opener, 1 is the
        // image cell, and anything from 2 up is a text cell.
        int type = 0;
        if (position == 0) {
            type = TYPE_1;
        } else if (position == 1) {
            type = TYPE_2;
        } else {
            type = TYPE_3;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so the list recycles a
        // view only into a cell of the same type; that is what keeps the getTag casts below
        // matching the holder class.
        return 3;
    }

    /**
     * Inflating without a parent ignores any layout params on the item layout's root; the
     * annotation silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        int type = getItemViewType(position);
        // A new view is inflated and its holder attached as the tag only when there is nothing to
        // recycle; otherwise the holder created earlier for the same type is read back.
        if (convertView == null) {

            switch (type) {
                case TYPE_1:

                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_gridview_open_photo, null);
                    holder2 = new ViewHolder2();
                    holder2.rl_go_album = (RelativeLayout) convertView
                            .findViewById(R.id.rl_go_album);

                    convertView.setTag(holder2);
                    break;
                case TYPE_2:

                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_gridview_theme_imageview, null);
                    holder = new ViewHolder();
                    holder.id_item_image = (ImageView) convertView
                            .findViewById(R.id.id_item_image);
                    holder.id_item_select = (ImageButton) convertView
                            .findViewById(R.id.id_item_select);
                    convertView.setTag(holder);
                    break;
                case TYPE_3:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_gridview_theme_textview, null);
                    holder3 = new ViewHolder3();
                    holder3.id_item_text = (TextView) convertView
                            .findViewById(R.id.id_item_text);
                    holder3.id_item_select1 = (ImageButton) convertView
                            .findViewById(R.id.id_item_select01);
                    convertView.setTag(holder3);
                    break;

                default:
                    break;
            }

        } else {
            switch (type) {
                case TYPE_1:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE_2:
                    holder = (ViewHolder) convertView.getTag();

                    break;
                case TYPE_3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                default:
                    break;
            }

        }
        // Binding runs on both new and recycled views, so listeners and backgrounds are set again
        // each time a cell is shown.
        switch (type) {
            case TYPE_1:

                //打开相册，选择照片的跳转
                holder2.rl_go_album.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener field is dereferenced directly, so this throws if
                        // setOnPhotoSelectedListener was never called.
                        onPicSelectedListener.goInAlbum();
                    }
                });
                break;
            case TYPE_2:
                // Resets the selection button to its unselected background on every bind, so a
                // recycled image cell never shows an earlier state.
                holder.id_item_select
                        .setBackgroundResource(R.drawable.party_theme_bg_noselect);
                // A fresh listener capturing this holder and position is attached on each bind, so
                // a reused view carries its current position.
                holder.id_item_image
                        .setOnClickListener(new MyOnClickListener(holder, position));

                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 设置图片被选中时的回调接口
     *
     * @param listener
     */
    public void setOnPhotoSelectedListener(
            OnThemePicSelectedListener listener) {

        // Stores the listener that the album cell calls; set it before the grid is shown.
        this.onPicSelectedListener = listener;
    }
    class MyOnClickListener implements View.OnClickListener {

        ViewHolder holder;
        int position;

        public MyOnClickListener(ViewHolder holder, int position) {

            super();
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * goInAlbum fires when the album cell is tapped.
     */
    public interface OnThemePicSelectedListener {

        void photoClick(List<String> photos);
        void goInAlbum();

    }



}
