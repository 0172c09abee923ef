/*
 * Holds OnListener, a callback with one no-argument method, onBottom.
 */
package com.galvilio.norleRix.utils.recycle;

public class OnRecyclerListener {
    public OnRecyclerListener() {
    }
    public interface OnListener {
        void onBottom();
    }
}
