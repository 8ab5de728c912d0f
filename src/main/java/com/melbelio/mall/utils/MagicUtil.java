/*
 * reverse returns 1 - a, flipping 0 and 1; bool is true only when a is exactly 1.
 */
package com.melbelio.mall.utils;

public class MagicUtil {

	public static int reverse(int a) {
		return (1 - a);
	}

	public static boolean bool(int a) {
		return (1 == a);
	}
}
