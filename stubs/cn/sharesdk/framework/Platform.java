// Stand-in for ShareSDK's Platform: only passed to PlatformActionListener; the callers read nothing from it.
package cn.sharesdk.framework;

public class Platform {
}
