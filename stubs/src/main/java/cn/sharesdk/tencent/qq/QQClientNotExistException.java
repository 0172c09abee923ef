// Plain stand-in for MobTech ShareSDK (third-party sign-in and share; not served): it lets the
// code run; an authorization answers as a user who cancels, since no platform app is here.
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Exception {
}
