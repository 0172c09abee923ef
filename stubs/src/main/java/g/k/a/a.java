// Stand-in for XPopupWindow (not served here) under the R8 name the shrunk code extends: d() the
// layout, b() its parent node, f()/g() the set-up of views and data, c()/j() the enter and exit
// animators; h dims the screen behind the popup to the alpha f, and i() shows it in the middle of
// the screen.
package g.k.a;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.xu.xpopupwindow.XPopupWindow;

public abstract class a extends XPopupWindow {
    public boolean h;
    public float f = 1f;

    public a(Context context, int width, int height) {
        super(context, width, height);
    }

    public abstract int d();

    public abstract int b();

    public abstract void f();

    public abstract void g();

    public abstract Animator c(View view);

    public abstract Animator j(View view);

    @Override
    public int getLayoutId() { return d(); }

    @Override
    public int getLayoutParentNodeId() { return b(); }

    @Override
    public void initViews() { f(); }

    @Override
    public void initData() { g(); }

    @Override
    public Animator startAnim(View view) { return c(view); }

    @Override
    public Animator exitAnim(View view) { return j(view); }

    @Override
    public int animStyle() { return -1; }

    /** Shows the popup in the middle of the screen of its activity (the layout it is shown over is that screen's). */
    public void i(int layoutId) {
        Activity activity = (Activity) mContext;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (h) dim(activity, f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (h) dim((Activity) mContext, 1f);
    }

    private static void dim(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
