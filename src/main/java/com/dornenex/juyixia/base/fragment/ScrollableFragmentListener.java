package com.dornenex.juyixia.base.fragment;

/**
 * An interface to be implemented if a Fragment is interested in scrollable children inside it which intercepts touches
 */
public interface ScrollableFragmentListener {

	/**
	 * Reports a scrollable child fragment and the position it was attached at.
	 */
	public void onFragmentAttached(ScrollableListener scrollableListenerFragment, int pos);
	
	/**
	 * Counterpart of onFragmentAttached, taking the same listener and position.
	 */
	public void onFragmentDetached(ScrollableListener scrollableListenerFragment, int pos);
}
