// Stand-in for the ShareSDK Wechat error WechatTimelineNotSupportedException (not served).
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Exception {
}
