package com.dornenex.juyixia.one.ui.main;

/**
 * 某个tab重新选择
 */
public interface OnTabReselectListener {

    /**
     * Called when a tab that is already selected is selected again.
     */
    void onTabReselect();
}
