// Stand-in for Y_DividerItemDecoration (not served here): a RecyclerView decoration that leaves
// room for and paints the side lines that getDivider() gives for each row.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract Y_Divider getDivider(int itemPosition);

    private int px(Y_Divider.SideLine line, float dp) {
        return line == null || !line.isHave ? 0 : Dp2Px.convert(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Y_Divider d = getDivider(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        if (d == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(px(d.left, w(d.left)), px(d.top, w(d.top)), px(d.right, w(d.right)), px(d.bottom, w(d.bottom)));
    }

    private static float w(Y_Divider.SideLine line) {
        return line == null ? 0 : line.widthDp;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider d = getDivider(((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition());
            if (d == null) continue;
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            if (d.left != null && d.left.isHave) {
                draw(c, d.left, l - px(d.left, d.left.widthDp), t + px(d.left, d.left.startPaddingDp), l, b - px(d.left, d.left.endPaddingDp));
            }
            if (d.top != null && d.top.isHave) {
                draw(c, d.top, l + px(d.top, d.top.startPaddingDp), t - px(d.top, d.top.widthDp), r - px(d.top, d.top.endPaddingDp), t);
            }
            if (d.right != null && d.right.isHave) {
                draw(c, d.right, r, t + px(d.right, d.right.startPaddingDp), r + px(d.right, d.right.widthDp), b - px(d.right, d.right.endPaddingDp));
            }
            if (d.bottom != null && d.bottom.isHave) {
                draw(c, d.bottom, l + px(d.bottom, d.bottom.startPaddingDp), b, r - px(d.bottom, d.bottom.endPaddingDp), b + px(d.bottom, d.bottom.widthDp));
            }
        }
    }

    private void draw(Canvas c, Y_Divider.SideLine line, int left, int top, int right, int bottom) {
        paint.setColor(line.color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
