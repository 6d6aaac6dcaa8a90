/*
 * Holds four strings for one app: a detail URL, a logo URL, an AppEar value and an app id. The
 * only constructor sets all four together, and setters can change them later.
 */
package com.welrevel.app.vo;

public class LockEarBean {


    private String AppDetailUrl;
    private String AppLogoUrl;
    private String AppEar;
    private String AppId;

    /**
     * The argument order is detail URL, logo URL, ear, then id. All four are Strings, so swapped
     * arguments still compile.
     */
    public LockEarBean(String appDetailUrl, String appLogoUrl, String appEar, String appId) {
        AppDetailUrl = appDetailUrl;
        AppLogoUrl = appLogoUrl;
        AppEar = appEar;
        AppId = appId;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppDetailUrl() {
        return AppDetailUrl;
    }

    public void setAppDetailUrl(String appDetailUrl) {
        AppDetailUrl = appDetailUrl;
    }

    public String getAppLogoUrl() {
        return AppLogoUrl;
    }

    public void setAppLogoUrl(String appLogoUrl) {
        AppLogoUrl = appLogoUrl;
    }

    public String getAppEar() {
        return AppEar;
    }

    public void setAppEar(String appEar) {
        AppEar = appEar;
    }
}
