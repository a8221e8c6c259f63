/*
 * Shows the contacts already picked for invitation in a grid and lets the user remove some before
 * returning them. The list arrives in the "selectUser" extra, is shown by HasInviteAdapter and
 * counted in the tip text. The right toolbar text toggles the isShowDel flag. The first tap turns
 * on edit mode, in which each cell shows a remove button and avatar taps delete entries. The
 * second tap sends the trimmed list back as the result and closes.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.SwipeBackActivity;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HasInviteActivity extends SwipeBackActivity implements BGAOnItemChildClickListener, View.OnClickListener {
    private TextView mCount;
    private GridView mGridView;
    private ArrayList<Contacts> mData = new ArrayList<>();
    /**
     * Edit mode of this screen; each opening starts outside it.
     */
    private boolean isShowDel = false;
    private HasInviteAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_has_invite);
        mGridView = (GridView) findViewById(R.id.lv_gridview);
        mCount = (TextView) findViewById(R.id.tv_invite_user_count);

        initBar();

        mData.clear();
        // The extra must be present and hold an ArrayList of Contacts, or this line fails. The
        // earlier clear only empties the placeholder list that is replaced here.
        mData = (ArrayList<Contacts>) getIntent().getExtras().get("selectUser");
        mAdapter = new HasInviteAdapter(this);
        mAdapter.setDatas(mData);
        mAdapter.setOnItemChildClickListener(this);
        mGridView.setAdapter(mAdapter);

        // The tip string takes the number of picked contacts, so it is rebuilt after every
        // removal.
        mCount.setText(String.format(getString(R.string.has_invite_tip), mData.size()));
    }

    private void initBar() {
        setTitle("已邀请");
        setLeftVis(true);
        setRightVis(true);
        setRightText("编辑", this);
        // Back closes without setting a result, so removals made in edit mode are not returned.
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onItemChildClick(View view, int i) {
        // Taps are ignored outside edit mode. In edit mode only the avatar frame registered in
        // setItemChildListener deletes an entry.
        if (isShowDel) {
            if (view.getId() == R.id.fl_user_avt_image) {
                // i is the grid position. The removal shows only while mData stays the list passed
                // to setDatas in onCreate.
                mData.remove(i);
                mAdapter.notifyDataSetChanged();
                mCount.setText(String.format(getString(R.string.has_invite_tip), mData.size()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.acbar_right_text) {
            if (!isShowDel) {
                isShowDel = true;
                setRightText("完成", this);
            } else {
                isShowDel = false;
                // Leaving edit mode always returns the list and closes, even if nothing was
                // removed.
                saveBack();
            }
            // fillData reads isShowDel, so redrawing shows or hides every cell's remove button to
            // match the new mode.
            mAdapter.notifyDataSetChanged();
        }
    }


    private void saveBack() {
        // Returns the edited list under the same "selectUser" key that onCreate reads, so a caller
        // can pass it straight back in.
        setResult(RESULT_OK, new Intent().putExtra("selectUser", mData));
        finish();
    }

    class HasInviteAdapter extends BGAAdapterViewAdapter<Contacts> {

        public HasInviteAdapter(Context context) {
            super(context, R.layout.item_gridview_edit_invite_user);
        }


        @Override
        protected void setItemChildListener(BGAViewHolderHelper bgaViewHolderHelper) {
            bgaViewHolderHelper.setItemChildClickListener(R.id.fl_user_avt_image);
        }

        @Override
        protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, Contacts model) {

            if (!TextUtils.isEmpty(model.head_img)) {
                ImageLoader.getInstance().displayImage(model.head_img, (ImageView) bgaViewHolderHelper.getView(R.id.iv_take_in_user_img), ImageLoaderOptions.avatar());
            } else {
                bgaViewHolderHelper.setImageResource(R.id.iv_take_in_user_img, R.drawable.ic_default_head);
            }
            bgaViewHolderHelper.setText(R.id.tv_take_in_user_name, model.link_name);
            // is_reg must be non-null. A value of "1" hides the iv_has_reg_mes marker, and any
            // other value shows it.
            if (model.is_reg.equals("1")) {
                bgaViewHolderHelper.setVisibility(R.id.iv_has_reg_mes, View.GONE);
            } else {
                bgaViewHolderHelper.setVisibility(R.id.iv_has_reg_mes, View.VISIBLE);
            }

            if (isShowDel) {
                bgaViewHolderHelper.setVisibility(R.id.btn_invite_remove, View.VISIBLE);
            } else {
                bgaViewHolderHelper.setVisibility(R.id.btn_invite_remove, View.GONE);
            }

        }
    }


}
