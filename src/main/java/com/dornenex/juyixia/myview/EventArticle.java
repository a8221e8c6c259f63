/*
 * A RelativeLayout that inflates include_event_article into itself and wraps the single button
 * found there. The title, click listener and visibility setters all act on that button. This makes
 * the view usable like one labelled button, whether it is built in code or from XML.
 */
package com.dornenex.juyixia.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dornenex.juyixia.R;

public class EventArticle extends RelativeLayout {

	private Button eventBtn;
	
	public EventArticle(Context context) {
		super(context);
		initEventArticle(context);	
	}
	
	public EventArticle(Context context,AttributeSet attrs) {
		super(context,attrs);
		initEventArticle(context);
	}

	/**
	 * Must run before any setter, because eventBtn stays null until findViewById finds it in the
	 * inflated layout; both constructors call it.
	 */
	private void initEventArticle(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.include_event_article, this);
		eventBtn = (Button) this.findViewById(R.id.inc_event_aricle);
		
	}
	public void setEventClickListener(View.OnClickListener listener){
		eventBtn.setOnClickListener(listener);
	}
	public void setEventTitle(String title){
		eventBtn.setText(title);
	}
	/**
	 * Applies the same visibility to the container and to the button, so the button cannot stay
	 * visible inside a hidden container or the reverse.
	 */
	public void setEventVisibility(int visibility){
		this.setVisibility(visibility);
		eventBtn.setVisibility(visibility);
	}
}
