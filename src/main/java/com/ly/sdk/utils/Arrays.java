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
			// Only the array slots are dereferenced, so a null slot throws; a null element just
			// compares unequal.
			if (ele.equals(element)) {
				return true;
			}
		}
		return false;
	}
}
