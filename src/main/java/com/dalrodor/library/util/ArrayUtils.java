/*
 * Reverses a byte array in place by swapping mirrored pairs up to the midpoint; an odd middle
 * element stays put.
 */
package com.dalrodor.library.util;

public class ArrayUtils {

    /**
     * 数组逆序（原地反转）
     */
    public static void arrayReverse(byte[] arr) {
        int len = arr.length;
        for (int i = 0; i < len / 2; i++) {
            byte temp = arr[i];
            arr[i] = arr[len - i - 1];
            arr[len - i - 1] = temp;
        }
    }
}
