// Stand-in for Android-PickerView (not served here): the wheels' positions, given on confirm.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, int options4, int options5, View v);
}
