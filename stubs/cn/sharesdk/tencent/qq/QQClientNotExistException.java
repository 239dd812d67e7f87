// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQClientNotExistException: QQ is not installed.
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Exception {
}
