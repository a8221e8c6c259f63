/*
 * Shows a bottom-anchored, full-width dialog where the user picks a budget from a fixed list of
 * labels on a wheel that does not wrap, then passes the chosen label to a save listener. onCreate
 * inflates the layout, stretches the window to the display width and wires the views. The wheel
 * adapter and onClick both index the same budgetS array, so a wheel position maps straight to the
 * string given to saveBudget. Cancel only dismisses.
 */
package com.dornenex.juyixia.one.ui.party.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dornenex.juyixia.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ChooseBudget extends Dialog implements View.OnClickListener {
	/**
	 * Serves as both the wheel labels and the values reported to the listener, so adding or
	 * reordering entries changes both together. The last entry is a label rather than a number, so
	 * callers receive strings, not amounts.
	 */
	private String[] budgetS = { "50","100","150","200","250","300","350","400","450","500","600","700","800","900","1000","1200","1500","1800","2000","2000以上"};
	private Context mContext;

	private WheelView budget;
	
	private IBudgetChooseDialogSaveListener iBudgetChooseDialogSaveListener;
	
	public ChooseBudget(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected ChooseBudget(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}
	
	/**
	 * Uses the same DialogChooseTime style as the party time dialog and keeps the listener that
	 * onClick reports to.
	 */
	public ChooseBudget(Context context,IBudgetChooseDialogSaveListener listener) {
		this(context, R.style.DialogChooseTime);
		mContext = context;
		iBudgetChooseDialogSaveListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = getLayoutInflater().inflate(R.layout.dialog_choose_budget, null);
		setContentView(contentView);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager vm = getWindow().getWindowManager(); // 设置对话筐布局
		Display d = vm.getDefaultDisplay(); // 获取屏幕基本参数
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 为获取筐的属性(WindowManager.LayoutParams)
		// Display.getWidth gives the full screen width in pixels, so with bottom gravity the
		// dialog spans the whole bottom edge.
		p.width = d.getWidth(); // 设置宽度
		getWindow().setAttributes(p);

		findViews(contentView);
	}

	private void findViews(View contentView) {
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
		budget = (WheelView) contentView.findViewById(R.id.bugget);
		BudgetArrayAdapter minAdapter = new BudgetArrayAdapter(mContext);
		budget.setViewAdapter(minAdapter);
		// Not cyclic, so the wheel stops at the first and last budget instead of wrapping around.
		budget.setCyclic(false);
	}

	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			// The current item is the row index, which is also the budgetS index; for example, row
			// 3 saves "200".
			iBudgetChooseDialogSaveListener.saveBudget(budgetS[budget.getCurrentItem()]);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public interface IBudgetChooseDialogSaveListener {
		public void saveBudget(String budget);
	}
	
	private class BudgetArrayAdapter extends AbstractWheelTextAdapter {
		
		protected BudgetArrayAdapter(Context context ) {
			super(context, R.layout.wheel_text_item, NO_RESOURCE);
			setItemTextResource(R.id.text);
		}

		/**
		 * Returns an empty string because getItem sets each row's text itself from budgetS.
		 */
		@Override
		protected CharSequence getItemText(int index) {
			return "";
		}



		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View view = super.getItem(index, convertView, parent);
			TextView minT = (TextView) view.findViewById(R.id.text);
			minT.setText(budgetS[index]);
			return view;
		}
		

		public int getItemsCount() {
			// One row per budgetS entry, since getItem and onClick index budgetS
			// directly.
			return budgetS.length;
		}
	}
}
