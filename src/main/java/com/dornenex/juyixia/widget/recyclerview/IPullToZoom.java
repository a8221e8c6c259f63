package com.dornenex.juyixia.widget.recyclerview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * T is the concrete view type returned by getPullRootView. The header and zoom views are returned
 * only as plain View.
 */
public interface IPullToZoom<T extends View> {
	/**
	 * 处理属性
	 * 
	 * @param typedArray
	 *            属性数组
	 */
	void handleStyledAttributes(TypedArray typedArray);

	/**
	 * 获取HeaderView
	 * 
	 * @return HeaderView
	 */
	View getHeaderView();

	/**
	 * 获取ZoomView
	 * 
	 * @return ZoomView
	 */
	View getZoomView();

	/**
	 * 获取 T 类型的 View
	 * 
	 * @return T 类型的 View 的实例
	 */
	T getPullRootView();

	/**
	 * 是否隐藏Header
	 * 
	 * @return 如果隐藏则为 True
	 */
	boolean isHideHeader();

	/**
	 * 是否需要视察差
	 * 
	 * @return 如果需要视察差则为 True
	 */
	boolean isParallax();

	/**
	 * 是否启用PullToZoom
	 * 
	 * @return 如果启用则为 True.
	 */
	boolean isPullToZoomEnabled();

	/**
	 * 是否正在缩放
	 * 
	 * @return 如果正在缩放则为 True.
	 */
	boolean isZooming();
}
