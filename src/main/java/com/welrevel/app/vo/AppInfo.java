/*
 * Plain holder of an app's name, package and version fields.
 */
package com.welrevel.app.vo;

/**
 * 安装包的信息
 */
public class AppInfo {
	public String appName = "";
	public String packageName = "";
	public String versionName = "";
	public int versionCode = 0;
}
