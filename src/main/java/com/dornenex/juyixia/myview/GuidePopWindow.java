/*
 * Shows a full-screen picture loaded from the app's assets over an activity's window and closes it
 * on a tap. init must run before show: it decodes the asset into an ImageView, wires the tap to
 * dismiss the popup and then call the optional listener, and builds the PopupWindow that show
 * later places over the activity's decor view.
 */
package com.dornenex.juyixia.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dornenex.juyixia.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * A full-screen guide picture (from the assets) over an activity; a tap closes it and reports
 * the click.
 */
public class GuidePopWindow {

    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private OnGuideClickListener mListener;

    public interface OnGuideClickListener {
        void onGuideClick();
    }

    public void init(Context context, String assetName) {
        // The context must be an Activity or this cast throws; show needs it for the window and
        // for the finishing check.
        mActivity = (Activity) context;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            InputStream in = context.getAssets().open(assetName);
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            Logger.e(e);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                if (mListener != null) {
                    mListener.onGuideClick();
                }
            }
        });
        mPopupWindow = new PopupWindow(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnGuideClickListener(OnGuideClickListener listener) {
        this.mListener = listener;
    }

    public void show() {
        // A finishing activity gets no popup, since its window is on its way out; the call then
        // does nothing.
        if (!mActivity.isFinishing()) {
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
