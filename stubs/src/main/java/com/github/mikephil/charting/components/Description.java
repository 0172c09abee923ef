// Stand-in for MPAndroidChart (not served here): the chart's description; this stand-in draws
// none, and the app turns it off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {}
