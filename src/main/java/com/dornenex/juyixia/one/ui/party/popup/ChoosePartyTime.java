/*
 * Shows a bottom-anchored dialog for choosing a party's start and end times with three wheels: a
 * day offset from today, an hour, and a ten-minute step. A set button turns the current wheel
 * positions into a "yyyy-MM-dd  HH:mm" string through getTime and writes it into the start or end
 * label, after checking it against the current date or the start label. Finish parses both labels
 * back to milliseconds and passes them to the save listener. The labels hold the chosen state, so
 * preset, cleared and newly set times all meet in saveAndReturenDate. The wheels exist only after
 * onCreate.
 */
package com.dornenex.juyixia.one.ui.party.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.utils.DateHelper;
import com.dornenex.juyixia.utils.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

public class ChoosePartyTime extends Dialog implements View.OnClickListener {
	

	private TextView btnCacel,btnFinish,startDate,endDate;
	private ImageButton btnStartClear,btnEndClear;
	private SelectorTextView btnSetStart,btnSetEnd;
	/**
	 * Preformatted text for the start and end labels; left empty when the constructor receives 0,
	 * so a time of 0 shows as unset.
	 */
	private String mStartTime = "",mSndTime = "";
	private Calendar mCalendar;
	private WheelView mins,hours,day;
	/**
	 * Minute wheel labels; getTime reads this array by wheel index, so index 2 yields "20".
	 */
	private String[] min = new String[] { "00", "10", "20", "30", "40", "50" };
	/**
	 * Year of mCalendar when the wheels were built; getTime puts this year in front of every
	 * chosen day.
	 */
	private int curentYear;
	private int remainDay;
	Context mContext;

	private long mlongS,mendS;
	
	private ITimeChooseDialogSaveListener iTimeChooseDialogSaveListener;
	private DayArrayAdapter mDayAdapter;
	
	public ChoosePartyTime(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected ChoosePartyTime(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}
	
	/**
	 * Formats preset times with the same pattern that saveAndReturenDate parses, including the
	 * double space, so preset values survive the round trip through the labels.
	 */
	public ChoosePartyTime(Context context, long timeS, long endS, ITimeChooseDialogSaveListener listener) {
		this(context, R.style.DialogChooseTime);
		mContext = context;
		iTimeChooseDialogSaveListener = listener;
		
		mlongS = timeS;
		mendS = endS;
		if (mlongS != 0) {
			mStartTime = DateHelper.format(new Date(mlongS), "yyyy-MM-dd  HH:mm");
		}
		if (mendS != 0) {
			mSndTime = DateHelper.format(new Date(mendS), "yyyy-MM-dd  HH:mm");
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog stays open when saving fails, so the user can fill in the missing time.
		case R.id.btn_finish:
			if (saveAndReturenDate()) {
				dismiss();
			}
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_clear_start_time:
			// Clearing only empties the label; saveAndReturenDate then refuses to save until a
			// time is set again.
			startDate.setText("");
			break;
		case R.id.btn_clear_end_time:
			endDate.setText("");
			break;
		case R.id.btn_set_start_time:
			String getTime = getTime();
			// Compares the picked time with DateHelper.getData() through DateHelper.bigger; when
			// the check fails, a toast is shown and the label keeps its old text.
			if (DateHelper.bigger(DateHelper.parseFromString(getTime, "yyyy-MM-dd  HH:mm"), DateHelper.getData())) {
				startDate.setText(getTime());
			} else {
				Helper.showToast("不能设置之前的时间哦");
			}
			break;
		case R.id.btn_set_end_time:
			String endTime = getTime();
			// An end time needs a start time already in the label, because the comparison below
			// parses that label.
			if (TextUtils.isEmpty(startDate.getText())) {
				Helper.showToast("先输入开始时间");
			} else {
				// Rejects the end time when DateHelper.bigger ranks the start above it; otherwise
				// the end label is overwritten.
				if (DateHelper.bigger(DateHelper.parseFromString(startDate.getText().toString(), "yyyy-MM-dd  HH:mm"), DateHelper.parseFromString(endTime, "yyyy-MM-dd  HH:mm"))) {
					Helper.showToast("不能比开始时间小");
				} else {
					endDate.setText(endTime);
				}
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * The date part is mCalendar's date plus the day wheel index, written as MM-dd after
	 * curentYear rather than that date's own year. The hour index is zero-padded, and the minute
	 * comes from min, so hour index 9 with minute index 3 gives "09:30". Two spaces separate the
	 * date and time so the result matches the parsing pattern.
	 */
	public String getTime() {
		Date date = DateHelper.addDays(mCalendar.getTime(), day.getCurrentItem());
		StringBuilder timeString = new StringBuilder();
		timeString.append(curentYear)
				.append("-").append(DateHelper.format(date, "MM-dd"))
				.append("  ")
				.append(String.format("%02d", hours.getCurrentItem()))
				.append(":")
				.append(min[mins.getCurrentItem()]);
		return timeString.toString();
	}

	/**
	 * Returns true only when both labels are non-empty; both are then parsed with the shared
	 * pattern and the listener gets their millisecond values. It does not compare start and end
	 * itself; that check happens only when the end button is pressed.
	 */
	private boolean saveAndReturenDate() {
		boolean isTrue = false;
		if (TextUtils.isEmpty(startDate.getText().toString()) || TextUtils.isEmpty(endDate.getText().toString())) {
			Helper.showToast("时间信息不完整呀！");
			isTrue = false;
		} else {
			Date sD = DateHelper.parseFromString(startDate.getText().toString(), "yyyy-MM-dd  HH:mm");
			Date eD = DateHelper.parseFromString(endDate.getText().toString(), "yyyy-MM-dd  HH:mm");
			iTimeChooseDialogSaveListener.saveTime(sD.getTime(), eD.getTime());
			isTrue = true;
		}
		return isTrue;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as in the budget dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = getLayoutInflater().inflate(R.layout.dialog_choose_party_time, null);
		setContentView(contentView);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager vm = getWindow().getWindowManager(); // 设置对话筐布局
		Display d = vm.getDefaultDisplay(); // 获取屏幕基本参数
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 为获取筐的属性(WindowManager.LayoutParams)
		p.width = d.getWidth(); // 设置宽度
		getWindow().setAttributes(p);
		
		// findViews creates the wheels and fills the labels; init then attaches click handlers to
		// the views it found, so this order is required.
		findViews(contentView);
		init();
	}

	private void init() {
		initListener();
	}

	private void initListener() {
		btnCacel.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		btnStartClear.setOnClickListener(this);
		btnSetStart.setOnClickListener(this);
		btnEndClear.setOnClickListener(this);
		btnSetEnd.setOnClickListener(this);
	}

	private void findViews(View view) {
		btnCacel = (TextView) view.findViewById(R.id.btn_cancel);
		btnFinish = (TextView) view.findViewById(R.id.btn_finish);
		startDate = (TextView) view.findViewById(R.id.tv_start_date);
		btnStartClear = (ImageButton) view.findViewById(R.id.btn_clear_start_time);
		btnSetStart = (SelectorTextView) view.findViewById(R.id.btn_set_start_time);
		endDate = (TextView) view.findViewById(R.id.tv_end_date);
		btnEndClear = (ImageButton) view.findViewById(R.id.btn_clear_end_time);
		btnSetEnd = (SelectorTextView) view.findViewById(R.id.btn_set_end_time);
		
		startDate.setText(mStartTime);
		endDate.setText(mSndTime);
		
		hours = (WheelView) view.findViewById(R.id.hour);
		// Hour wheel showing 0 to 23 with two digits; its row index equals the hour, which getTime
		// relies on.
		NumericWheelAdapter minAdapter =  new NumericWheelAdapter(mContext, 0, 23,
                "%02d");
		minAdapter.setItemResource(R.layout.wheel_text_item);
		minAdapter.setItemTextResource(R.id.text);
		hours.setViewAdapter(minAdapter);
		hours.setCyclic(true);

		mins = (WheelView) view.findViewById(R.id.mins);
		MINArrayAdapter minsAdapter = new MINArrayAdapter(mContext);
		mins.setViewAdapter(minsAdapter);
		mins.setCyclic(true);

		// Snapshot of the current time. It is the base for the day wheel and getTime, and it seeds
		// the hour and minute wheels so the picker opens at the present moment.
		mCalendar = Calendar.getInstance(Locale.US);
		hours.setCurrentItem(mCalendar.get(Calendar.HOUR_OF_DAY));

		// the minute wheel has one item per ten minutes
		mins.setCurrentItem(mCalendar.get(Calendar.MINUTE) / 10);
		
		curentYear = mCalendar.get(mCalendar.YEAR);
		
		// Takes the DateHelper.between result for 31 December of the current year and makes it
		// non-negative; this sets how many days follow today on the day wheel.
		remainDay = Math.abs(DateHelper.between(DateHelper.parseFromString(curentYear+"-12-31", "yyyy-MM-dd")));

		day = (WheelView) view.findViewById(R.id.day);
		// The adapter receives mCalendar itself but clones it for each row, so the shared calendar
		// is never moved.
		mDayAdapter = new DayArrayAdapter(mContext, mCalendar);
		day.setViewAdapter(mDayAdapter);
	
	}
	
	public interface ITimeChooseDialogSaveListener {
		public void saveTime(long startTime,long endTime);
	}
	
	/**
	 * Day adapter
	 */
	private class DayArrayAdapter extends AbstractWheelTextAdapter {

		Calendar calendar;
		TextView weekday;

		protected DayArrayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time2_day, NO_RESOURCE);
			this.calendar = calendar;

			setItemTextResource(R.id.time2_monthday);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			int day = index ;

			Calendar newCalendar = (Calendar) calendar.clone();
			// roll changes only the day of the year and wraps within the same year instead of
			// carrying into the next one; the row labels come from this shifted copy.
			newCalendar.roll(Calendar.DAY_OF_YEAR, day);

			View view = super.getItem(index, cachedView, parent);
			TextView weekday = (TextView) view.findViewById(R.id.time2_weekday);
			// Row 0 is today: it gets no weekday and the "today" string, while other rows show the
			// short weekday and the month and day.
			if (day == 0) {
				weekday.setText("");
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("EEE");
				weekday.setText(sdf.format(newCalendar.getTime()));
			}
			
			TextView monthday = (TextView) view.findViewById(R.id.time2_monthday);
			if (day == 0) {
				monthday.setText(BaseApplication.resources().getString(R.string.today));
				// Today uses a different text color from the other days. Because rows can be
				// recycled through cachedView, each branch sets both the text and the color.
				monthday.setTextColor(0xFF4EDABA);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
				monthday.setText(sdf.format(newCalendar.getTime()));
				monthday.setTextColor(0xFF4C4C4C);
			}

			return view;
		}

		@Override
		public int getItemsCount() {
			// Today plus remainDay following days.
			return remainDay + 1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}
	}
	
	private class MINArrayAdapter extends AbstractWheelTextAdapter {
		TextView weekday;

		protected MINArrayAdapter(Context context ) {
			super(context, R.layout.wheel_text_item, NO_RESOURCE);
			setItemTextResource(R.id.text);
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}



		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			TextView minT = (TextView) view.findViewById(R.id.text);
			// The row index equals the index into min, matching how getTime reads the minute.
			minT.setText(min[index]);
			return view;
		}
		

		public int getItemsCount() {
			return min.length;
		}
	}
	
}
