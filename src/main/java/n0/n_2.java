/*
 * f and w return null for every index; w calls v only for index 0. v passes the first element of i
 * to com.bumptech.glide.c_2.a.
 */
package n0;

import com.github.mikephil.charting.data.Entry;

public class n_2 extends i_2 {
    @Override
    public Entry j(p0.d_2 highlight) {
        v();
        highlight.h();
        throw null;
    }

    @Override
    public r0.c_2 f(int index) {
        w(index);
        return null;
    }

    public r0.g_2 v() {
        com.bumptech.glide.c_2.a(this.i.get(0));
        return null;
    }

    public r0.g_2 w(int index) {
        if (index == 0) {
            v();
        }
        return null;
    }

    public float x() {
        v();
        throw null;
    }
}
