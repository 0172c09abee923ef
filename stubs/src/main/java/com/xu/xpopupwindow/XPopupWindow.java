// Stand-in for XPopupWindow (not served here): a PopupWindow that inflates its subclass's layout,
// lets it set up views and data, and runs its enter and exit animators on the layout's parent node.
package com.xu.xpopupwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class XPopupWindow extends PopupWindow {
    protected Context mContext;
    protected View mView;

    public XPopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public XPopupWindow(Context context, int width, int height) {
        super(width, height);
        mContext = context;
        mView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(mView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        if (animStyle() != -1) setAnimationStyle(animStyle());
        initViews();
        initData();
    }

    public abstract int getLayoutId();

    public abstract int getLayoutParentNodeId();

    public abstract void initViews();

    public abstract void initData();

    public abstract Animator startAnim(View view);

    public abstract Animator exitAnim(View view);

    public abstract int animStyle();

    private View parentNode() {
        View node = mView.findViewById(getLayoutParentNodeId());
        return node == null ? mView : node;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        Animator enter = startAnim(parentNode());
        if (enter != null) enter.start();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        Animator enter = startAnim(parentNode());
        if (enter != null) enter.start();
    }

    @Override
    public void dismiss() {
        Animator exit = exitAnim(parentNode());
        if (exit == null) {
            super.dismiss();
            return;
        }
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                XPopupWindow.super.dismiss();
            }
        });
        exit.start();
    }
}
