package com.dornenex.juyixia.utils.base;

/**
 * <p>
 * PACKAGE_NAME com.dornenex.juyixia.utils.base.WheelUtils
 */
public class WheelUtils {
}
