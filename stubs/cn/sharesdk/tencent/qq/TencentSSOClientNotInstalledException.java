// Stand-in for ShareSDK's cn.sharesdk.tencent.qq.TencentSSOClientNotInstalledException.
package cn.sharesdk.tencent.qq;

public class TencentSSOClientNotInstalledException extends Exception {
}
