/*
 * Constant Android resource IDs for two fraction resources.
 */
package com.galvilio.skiphappy;

public final class R$fraction {
    public static final int card_scale_default = 2131296256;
    public static final int card_scale_focus = 2131296257;

    /**
     * Private constructor keeps this constants-only class from being instantiated.
     */
    private R$fraction() {
    }
}
