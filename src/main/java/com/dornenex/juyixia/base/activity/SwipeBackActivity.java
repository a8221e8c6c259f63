package com.dornenex.juyixia.base.activity;

/**
 * Screens with the title bar of BaseActivity.
 */
public class SwipeBackActivity extends BaseActivity {
}
