/*
 * j looks up the highlight's d() index through f and passes the result to
 * com.bumptech.glide.c_2.a.
 */
package n0;

import com.github.mikephil.charting.data.Entry;

public class o_2 extends i_2 {
    @Override
    public Entry j(p0.d_2 highlight) {
        com.bumptech.glide.c_2.a(f(highlight.d()));
        highlight.h();
        throw null;
    }
}
