// Plain stand-in for MobTech ShareSDK (third-party sign-in and share; not served): it lets the
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
