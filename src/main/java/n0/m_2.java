/*
 * Base class for the data sets that keeps two flags, y and z, both true by default; a float A; and
 * a DashPathEffect B that starts as null. A() and j0() report the flags, K() returns A, which the
 * constructor takes from w0.h_2.e(0.5f), and W() returns B. x0 sets both flags in one call.
 */
package n0;

import android.graphics.DashPathEffect;

import java.util.List;

public abstract class m_2 extends d_2 implements r0.f_2 {
    public boolean y = true;
    public boolean z = true;
    public float A = 0.5f;
    public DashPathEffect B = null;

    public m_2(List list, String label) {
        super(list, label);
        this.A = w0.h_2.e(0.5f);
    }

    @Override
    public boolean A() {
        return this.y;
    }

    @Override
    public float K() {
        return this.A;
    }

    @Override
    public DashPathEffect W() {
        return this.B;
    }

    @Override
    public boolean j0() {
        return this.z;
    }

    public void x0(boolean enabled) {
        z0(enabled);
        y0(enabled);
    }

    public void y0(boolean enabled) {
        this.z = enabled;
    }

    public void z0(boolean enabled) {
        this.y = enabled;
    }
}
