package com.galvilio.skiphappy;

/**
 * Each int[] lists the attribute ids passed to obtainStyledAttributes. The int constants that
 * follow are positions in that array, not attribute ids.
 */
public final class R$styleable {
  public static final int[] ICMCommonTextView;

  public static final int ICMCommonTextView_IcmTypeface = 0;

  public static final int ICMCommonTextView_tv_text_size = 1;

  public static final int[] ICMStrokeGradientTextView;

  public static final int ICMStrokeGradientTextView_SG_Typeface = 0;

  public static final int[] ICMStrokeGradientTextView2;

  public static final int ICMStrokeGradientTextView2_SG2_Typeface = 0;

  public static final int[] ICMStrokeTextView;

  public static final int ICMStrokeTextView_STT_StrokeWidth = 0;

  public static final int ICMStrokeTextView_STT_Typeface = 1;

  static {
    // Order matters: ICMCommonTextView_IcmTypeface = 0 reads ICMCommonTextView[0], which is
    // 2130968576. Reordering an array without renumbering its index constants makes the TypedArray
    // return the wrong attribute.
    ICMCommonTextView = new int[] { 2130968576, 2130970247 };
    ICMStrokeGradientTextView = new int[] { 2130968594 };
    ICMStrokeGradientTextView2 = new int[] { 2130968593 };
    ICMStrokeTextView = new int[] { 2130968595, 2130968596 };
  }

  private R$styleable() {}
}
