/*
 * Fragment counterpart of the base activity. onCreateView inflates the shared activity_base frame
 * and, when a subclass returns a layout through getResId, inserts that layout into root_layout and
 * binds the app-bar views. It keeps the same app-bar setters, single-field loading dialog and
 * error handling, and uses the Activity saved in onAttach as the dialog's context. onCreate opens
 * an ACache for the host activity; on destroy the fragment is handed to a leak watcher when one
 * exists, and RequestManager.cancelAll is called with it.
 */
package com.dornenex.juyixia.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.juyixia.App;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.api.http.RequestManager;
import com.dornenex.juyixia.model.ApiError;
import com.dornenex.juyixia.myview.LeiFuLoading;
import com.dornenex.juyixia.one.cache.ACache;
import com.dornenex.juyixia.utils.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.leakcanary.RefWatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

public class BaseFragment extends Fragment {
    static final String TAG = BaseFragment.class.getName();
    protected Activity activity;
    private LeiFuLoading loading;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView acbar_Title;
    private FrameLayout acbar_fl_right;
    private FrameLayout acbar_rl_left;
    private ImageButton acbar_right_btn;
    private ImageButton acbar_left_btn;
    private TextView acbar_right_text;
    private TextView acbar_left_text;
    protected ACache mCache;

    /**
     * Unlike the activity version, every lookup here is scoped to the passed view.
     */
    private void initAppBar(View view) {
        acbar_Title = (TextView) view.findViewById(R.id.acbar_Title);
        acbar_right_btn = (ImageButton) view.findViewById(R.id.acbar_right_btn);
        acbar_left_btn = (ImageButton) view.findViewById(R.id.acbar_left_btn);
        acbar_right_text = (TextView) view.findViewById(R.id.acbar_right_text);
        acbar_left_text = (TextView) view.findViewById(R.id.acbar_left_text);
        acbar_fl_right = (FrameLayout) view.findViewById(R.id.acbar_fl_right);
        acbar_rl_left = (FrameLayout) view.findViewById(R.id.acbar_rl_left);
    }
     public void loadFirst() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = ACache.get(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getRefWatcher may return null, and then no leak watch is registered.
        RefWatcher refWatcher = App.getRefWatcher(getActivity());
        if (refWatcher!=null) {
            refWatcher.watch(this);
        }
        RequestManager.cancelAll(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager field on every detach.
            // If the bundled support library lacks the field or refuses access, detaching fails
            // with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the frame's root layout attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.activity_base,null);
        // With the default getResId of 0, the bare frame is returned with nothing added and the
        // app-bar fields stay null, so the setters below must not be called.
        if (getResId() != 0) {
            LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
            if (rootLayout != null) {
                rootLayout.addView(inflater.inflate(getResId(), null),
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                initAppBar(rootLayout);
            }
        }
        return view;
    }

    /**
     * Subclasses return their content layout here; 0 means none.
     */
    protected int getResId() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the attached activity for the loading dialogs; before onAttach the field is null.
        this.activity = getActivity();
    }

    /**
     * Same rule as the activity: a null parse result returns false. Otherwise the first message is
     * toasted, each error with code 610 logs the user out, and true is returned.
     */
    public boolean showErrors(JSONObject object) {
        boolean hasError = false;
        ArrayList<ApiError> errorList = ApiError.parseErrors(object);
        if (errorList != null) {
            Helper.showToast(errorList.get(0).message);
            for (ApiError error : errorList) {
                // 错误码610时退出登录
                switch (error.code) {
                    case 610:
                        AccountUtils.logout();
                        break;
                }
            }
            hasError = true;
        }
        return hasError;
    }

    /**
     * Only one dialog is tracked, so further calls do nothing until dismissLoading clears the
     * field. Exceptions from showing are printed and swallowed.
     */
    public void showLoading() {
        try {

            if (loading == null) {
                loading = new LeiFuLoading(activity);
                loading.show();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Like showLoading, but passes false to the LeiFuLoading constructor.
     */
    public void showLockableLoading() {
        try {
            if (loading == null) {
                loading = new LeiFuLoading(activity,false);
                loading.show();

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Dismisses the dialog only if it is still showing, but always clears the field, so the next
     * show call builds a new dialog.
     */
    public void dismissLoading() {
        try {
            if (loading != null) {
                if (loading.isShowing()) {
                    loading.dismiss();

                }
                loading = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        acbar_Title.setText(title);
    }
    /**
     * Needs the app bar bound in onCreateView. A resId of 0 or less keeps the current image, a
     * null listener keeps the previous one, and the right text is hidden so only the button shows.
     */
    public void setRightBtn(int resId, View.OnClickListener onClickListener) {
        if (resId > 0) {
            acbar_right_btn.setImageResource(resId);
        }
        if (onClickListener != null) {
            acbar_right_btn.setOnClickListener(onClickListener);
        }
        acbar_right_btn.setVisibility(View.VISIBLE);
        acbar_right_text.setVisibility(View.GONE);
    }

    /**
     * Left-side twin of setRightBtn: the button is shown and the left text hidden.
     */
    public void setLeftBtn(int resId, View.OnClickListener onClickListener) {
        if (resId > 0) {
            acbar_left_btn.setImageResource(resId);
        }
        if (onClickListener != null) {
            acbar_left_btn.setOnClickListener(onClickListener);
        }
        acbar_left_btn.setVisibility(View.VISIBLE);
        acbar_left_text.setVisibility(View.GONE);
    }

    //标题栏左边文字
    public void setLeftText(String text, View.OnClickListener onClickListener) {
        acbar_left_text.setText(text);
        if (onClickListener != null) {
            acbar_left_text.setOnClickListener(onClickListener);
        }
        // Showing the text hides the left button, keeping one item per side.
        acbar_left_text.setVisibility(View.VISIBLE);
        acbar_left_btn.setVisibility(View.GONE);
    }

    //标题栏右边文字
    public void setRightText(String text, View.OnClickListener onClickListener) {
        acbar_right_text.setText(text);
        if (onClickListener != null) {
            acbar_right_text.setOnClickListener(onClickListener);
        }
        acbar_right_text.setVisibility(View.VISIBLE);
        acbar_right_btn.setVisibility(View.GONE);
    }

    public void setRightVis(boolean vis){
        // Toggles the whole right container regardless of which item it holds.
        if (vis) acbar_fl_right.setVisibility(View.VISIBLE);
        else acbar_fl_right.setVisibility(View.GONE);
    }
    public void setLeftVis(boolean vis){
        if (vis) acbar_rl_left.setVisibility(View.VISIBLE);
        else acbar_rl_left.setVisibility(View.GONE);
    }

}
