package com.galvilio.skiphappy;

/**
 * Image ids resolved through getDrawable or a layout's src attribute, never instantiated.
 */
public final class R$mipmap {
  public static final int bg_skip_number = 2131689515;

  public static final int bg_skip_number_best = 2131689516;

  public static final int icon_ready_circle = 2131689933;

  public static final int icon_skip_happy = 2131689963;

  private R$mipmap() {}
}
