/*
 * Holds the attribute ids of the AutofitTextView styleable, plus the index of each attribute
 * within that array.
 */
package me.grantland.widget;

public final class b_2 {
  public static final int AutofitTextView_minTextSize = 0;
  public static final int AutofitTextView_precision = 1;
  public static final int AutofitTextView_sizeToFit = 2;
  // attribute resource ids of the AutofitTextView styleable
  public static final int[] AutofitTextView = new int[]{
    2130968943,
    2130968966,
    2130968997
  };
}
