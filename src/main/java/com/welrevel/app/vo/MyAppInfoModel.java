/*
 * Serializable description of one app. It holds the name, package, sizes, install time, icon,
 * version, system and SD-card flags, file directory, source MD5, memory size and a free-form tag.
 * Equality and hashing use only the package name and version code, so sets and maps treat two
 * entries for the same package at the same version as one. getShowSize builds the display size
 * from appSize the first time it is read.
 */
package com.welrevel.app.vo;

import android.graphics.drawable.Drawable;

import com.zalvabex.down.net.FormatUtils;

import java.io.Serializable;

public class MyAppInfoModel implements Serializable{
	private String appName;
	private String appPackageName;
	private double appSize;
	private String showSize;
	private long installDate;
	private Drawable appIcon;
	private String versionName;
	private long versionCode;
	private boolean isSystemApp;
	private boolean isInstallSD;
	private String fileDir;
	private String sourceMd5;
	private long memorySize;
	public Drawable getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppPackageName() {
		return appPackageName;
	}
	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
	public double getAppSize() {
		return appSize;
	}
	public void setAppSize(double appSize) {
		this.appSize = appSize;
	}
	public long getInstallDate() {
		return installDate;
	}
	public void setInstallDate(long installDate) {
		this.installDate = installDate;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	public long getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}
	public boolean isSystemApp() {
		return isSystemApp;
	}
	public void setIsSystemApp(boolean isSystemApp) {
		this.isSystemApp = isSystemApp;
	}
	public boolean isInstallSD() {
		return isInstallSD;
	}
	public void setIsInstallSD(boolean isInstallSD) {
		this.isInstallSD = isInstallSD;
	}
	public String getShowSize() {
		// The text is computed once from getAppSize() and then cached. A later setAppSize leaves
		// it unchanged unless setShowSize(null) clears it first.
		if(showSize==null){
			showSize = FormatUtils.formatSpeedKb(getAppSize());
		}
		return showSize;
	}
	public void setShowSize(String showSize) {
		this.showSize = showSize;
	}
	/**
	 * An untyped slot for caller data; toString prints it, but equals and hashCode ignore it.
	 */
	private Object tag ;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public String getFileDir() {
		return fileDir;
	}

	public void setFileDir(String fileDir) {
		this.fileDir = fileDir;
	}

	public String getSourceMd5() {
		return sourceMd5;
	}

	public void setSourceMd5(String sourceMd5) {
		this.sourceMd5 = sourceMd5;
	}

	public long getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(long memorySize) {
		this.memorySize = memorySize;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The getClass comparison means a subclass such as MarketModel never equals a plain
		// MyAppInfoModel, even with the same package and version.
		if (o == null || getClass() != o.getClass()) return false;

		MyAppInfoModel that = (MyAppInfoModel) o;

		if (versionCode != that.versionCode) return false;
		return appPackageName != null ? appPackageName.equals(that.appPackageName) : that.appPackageName == null;
	}

	@Override
	public int hashCode() {
		int result = appPackageName != null ? appPackageName.hashCode() : 0;
		// This folds the 64-bit versionCode into an int by XOR of its two halves. For example, a
		// null package with versionCode 5 hashes to 31*0 + 5 = 5.
		result = 31 * result + (int) (versionCode ^ (versionCode >>> 32));
		return result;
	}

	@Override
	public String toString() {
		// appIcon and tag appear through their own toString, and showSize prints as null if
		// getShowSize has not filled it yet.
		return "MyAppInfoModel{" +
				"appName='" + appName + '\'' +
				", appPackageName='" + appPackageName + '\'' +
				", appSize=" + appSize +
				", showSize='" + showSize + '\'' +
				", installDate=" + installDate +
				", appIcon=" + appIcon +
				", versionName='" + versionName + '\'' +
				", versionCode=" + versionCode +
				", isSystemApp=" + isSystemApp +
				", isInstallSD=" + isInstallSD +
				", fileDir='" + fileDir + '\'' +
				", sourceMd5='" + sourceMd5 + '\'' +
				", memorySize=" + memorySize +
				", tag=" + tag +
				'}';
	}
}
