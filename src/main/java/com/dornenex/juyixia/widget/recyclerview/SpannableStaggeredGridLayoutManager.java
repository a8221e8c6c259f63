/*
 * Declares a layout manager that adds no layout logic and returns null default params.
 */
package com.dornenex.juyixia.widget.recyclerview;

import android.support.v7.widget.RecyclerView;

public class SpannableStaggeredGridLayoutManager extends RecyclerView.LayoutManager {

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return null;
	}

}
