// Stand-in for Android-PickerView (not served here): the wheels' positions, given while they turn.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3, int options4, int options5);
}
