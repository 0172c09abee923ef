// Plain stand-in for the one-key phone-number login SDK (com.mobile.auth.gatewayauth; not served):
// the delegate of a custom layout of the sign-in page: it is handed the inflated view.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View view;

    public abstract void onViewCreated(View view);

    public void setRootView(View view) {
        this.view = view;
        onViewCreated(view);
    }

    public View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }
}
