/*
 * Shows counts up to 10000 as plain digits and larger ones in 万 with one truncated decimal; for
 * example, 12345 gives 1.2万 and 20000 gives 2万.
 */
package com.zaltatro.cx.child.common.util;

public class NumberFormatUtil {

  public static String formatCount(long count) {
    if (count <= 10000) {
      return String.valueOf(count);
    } else {
      if (count % 10000 / 1000 == 0) {
        return count / 10000 + "万";
      } else {
        return count / 10000 + "." + count % 10000 / 1000 + "万";
      }
    }
  }
}
