// Stand-in for AutoSize (me.jessyan.autosize, not served): which units the adaptation covers.
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean supportDP = true;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public boolean isSupportDP() {
        return supportDP;
    }
}
