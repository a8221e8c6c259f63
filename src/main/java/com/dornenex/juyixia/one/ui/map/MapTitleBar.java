package com.dornenex.juyixia.one.ui.map;

/**
 * 顶部栏
 *
 */
public class MapTitleBar {
}
