/*
 * Shows a map, hosted in MapFragment01, either to pick a party location or only to show one passed
 * in. The From extra chooses the mode. In the two picking modes the search bar opens
 * MapSearchActivity, and the right button returns the chosen address, name and coordinates. In
 * show mode the coordinates and address come from the extras, and the right button just closes the
 * screen. The chosen location is held in the public fields mSelectLocation, MarkAdress and
 * MarkName, which the right button reads.
 */
package com.dornenex.juyixia.one.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseNoToolbarActivity;
import com.dornenex.juyixia.utils.Helper;

/**
 * 聚会下定位地点
 */
public class MapActivity extends BaseNoToolbarActivity implements View.OnClickListener{
    public static final String EXT_ADRESS = "address";
    public static final String EXT_LAT = "latitude";
    public static final String EXT_LON = "longitude";

    public static final String EXT_NAME = "name";

    /**
     * Values of the From extra; any other value, or no From extra at all, leaves the screen in
     * picking mode with no active position.
     */
    public static final int MAP_FROM_POSTION = 1;
    public static final int MAP_FROM_ACTIVE_SELECT_POSTION = 2;
    public static final int MAP_FROM_SHOW_POSTION = 3;
	private MapFragment01 mapFragment;

    public TextView btn_more;
    /**
     * A value of -1 means no position was passed in; only the active-select mode sets it, and it
     * is then echoed back in the result.
     */
    private int activePos = -1;

    public String MarkAdress = null;
    public LatLng mSelectLocation = null;
    public String MarkName = null;

    /**
     * True only in show mode; it leaves the search bar without a click listener and makes the
     * right button close without a result.
     */
    public boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("From")) {
            switch (bundle.getInt("From")) {
                case MAP_FROM_POSTION:
                    isShow = false;
                    break;
                case MAP_FROM_ACTIVE_SELECT_POSTION: {
                    activePos = bundle.getInt("active_pos");
                    isShow = false;
                    break;
                }
                case MAP_FROM_SHOW_POSTION: {
                    isShow = true;
                    // Show mode reads the coordinates as doubles from EXT_LAT and EXT_LON, while
                    // the result below puts them back as strings.
                    mSelectLocation = new LatLng(bundle.getDouble(EXT_LAT), bundle.getDouble(EXT_LON));
                    MarkAdress = bundle.getString(EXT_ADRESS);
                    break;
                }

            }
        }
        // findViews runs after the mode is chosen, because it wires the search bar only when
        // isShow is false.
        findViews();
        mapFragment = new MapFragment01();
        changeFragment(mapFragment);
    }

    private void changeFragment(Fragment fragment) {
        // Replacing under the tag mapfragment leaves a single map fragment in content_frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "mapfragment").commit();
    }

    private void findViews() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        if (!isShow) {
            findViewById(R.id.ll_search).setOnClickListener(this);
        }
        findViewById(R.id.btn_right).setOnClickListener(this);
        btn_more = (TextView) findViewById(R.id.btn_more);
        btn_more.setVisibility(View.GONE);
        findViewById(R.id.tv_search_postion).setVisibility(View.VISIBLE);
        findViewById(R.id.et_search_postion).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.ll_search:
                //搜索地点
                Intent intent = new Intent();
                intent.putExtra("Form", "loc");
                intent.setClass(this, MapSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_right:
                if (!isShow) {
                    // Both a location and an address must be set before a result is returned;
                    // otherwise a toast asks the user to choose a position.
                    if (mSelectLocation != null && MarkAdress != null) {
                        Intent intent1 = new Intent();
                        if (activePos != -1) {
                            intent1.putExtra("active_pos", activePos);
                        }
                        intent1.putExtra(EXT_ADRESS, MarkAdress);
                        intent1.putExtra(EXT_NAME, MarkName);
                        // Coordinates go out as decimal strings from String.valueOf, e.g. 31.2
                        // becomes "31.2".
                        intent1.putExtra(EXT_LAT, String.valueOf(mSelectLocation.latitude));
                        intent1.putExtra(EXT_LON, String.valueOf(mSelectLocation.longitude));
                        setResult(RESULT_OK, intent1);
                        finish();
                    } else {
                        Helper.showToast("请选中聚会活动位置");
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly, so no result is set and the caller receives the default canceled
        // result.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
