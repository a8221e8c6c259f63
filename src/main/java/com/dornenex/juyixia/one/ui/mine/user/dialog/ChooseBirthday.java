/*
 * Bottom-anchored, full-width dialog holding a year wheel with cancel and save buttons. It
 * inflates its own layout in onCreate, then looks up the views and sets up the wheel and a
 * calendar. A nested adapter can draw numeric wheel items in sans-serif and highlight a chosen
 * entry.
 */
package com.dornenex.juyixia.one.ui.mine.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dornenex.juyixia.R;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ChooseBirthday extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView btnCacel, btnSave;

    private WheelView yearW;

    private Calendar mCalendar;
    private ITimeChooseDialogSaveListener iTimeChooseDialogSaveListener;

    /**
     * Delegates to the theme constructor with DialogChooseTime, then keeps the context and the
     * save listener.
     */
    public ChooseBirthday(Context context, String birth, ITimeChooseDialogSaveListener listener) {
        this(context, R.style.DialogChooseTime);
        mContext = context;
        this.iTimeChooseDialogSaveListener = listener;
    }

    public ChooseBirthday(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected ChooseBirthday(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below; requesting a window feature after content is added
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.dialog_choose_birthday, null);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Setting the width to the display width makes the bottom-gravity dialog span the whole
        // screen instead of wrapping its content.
        lp.width = display.getWidth(); // 设置宽度
        getWindow().setAttributes(lp);
        // Views are looked up before init because init registers a listener on yearW, which would
        // be null otherwise.
        findViews(view);

        init();
    }

    private void init() {
        mCalendar = Calendar.getInstance(Locale.US);

        yearW.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        // Two-digit format pads single values, so 5 appears as "05"; the range 0 to 59 gives 60
        // entries.
        NumericWheelAdapter minAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        minAdapter.setItemResource(R.layout.wheel_text_item);
        minAdapter.setItemTextResource(R.id.text);

    }

    private void findViews(View view) {
        btnCacel = (TextView) view.findViewById(R.id.btn_cancel);
        btnSave = (TextView) view.findViewById(R.id.btn_save);

        yearW = (WheelView) view.findViewById(R.id.year);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Callback for the chosen time, passed as a long.
     */
    public interface ITimeChooseDialogSaveListener {
        void saveTime(long time);
    }

    /**
     * Numeric adapter that records which index is being built so its text view can be styled for
     * that item.
     */
    class DateNumericAdapter extends NumericWheelAdapter {
        public static final int DEFAULT_MAX_YEAR = 2050;
        public static final int DEFAULT_MIN_YEAR = 1930;
        int currentItem;
        int currentValue;
        boolean isHighlight;

        public DateNumericAdapter(Context context, int minValue, int maxValue, int current, boolean isHighlight) {
            super(context, minValue, maxValue);
            currentValue = current;
            this.isHighlight = isHighlight;
            // Every item from this adapter is drawn at size 24.
            setTextSize(24);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only when highlighting is on and the item being configured matches currentValue does
            // the text turn dark gray; other items keep the default color.
            if (currentItem == currentValue && isHighlight) {
                view.setTextColor(0xFF4C4C4C);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Stored before super.getItem builds the view, so configureTextView sees the index of
            // the item currently being drawn.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

}
