// Plain stand-in for MobTech ShareSDK (third-party sign-in and share; not served): it lets the
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
