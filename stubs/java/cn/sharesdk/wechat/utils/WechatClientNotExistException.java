// Stand-in for the ShareSDK Wechat error WechatClientNotExistException (not served).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
