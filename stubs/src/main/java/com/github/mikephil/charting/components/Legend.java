// Stand-in for MPAndroidChart (not served here): the legend's form; this stand-in draws no legend
// and the app sets its form to NONE.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;

    /** Sets the form. */
    public void K(LegendForm form) { this.form = form; }
}
