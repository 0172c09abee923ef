// Stand-in for AutoSize (me.jessyan.autosize, not served): a screen with its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
