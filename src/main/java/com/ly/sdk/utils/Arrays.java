package com.ly.sdk.utils;

public class Arrays {
	/**
	 * 判断数组中是否包含某项值
	 */
	public static boolean contain(Object[] array, Object element) {
		if (array == null || array.length == 0) {
			return false;
		}
		for (Object ele : array) {
			// A null slot matches only a null element.
			if (ele == null ? element == null : ele.equals(element)) {
				return true;
			}
		}
		return false;
	}
}
