/*
 * Builds, for one download request, several groups of candidate host URLs chosen by the request's
 * data type. The constructor first tries to fill a class-wide mirror IP list from a remote JSON
 * text, then configure assigns the six arrays that the getters expose. Because that list is
 * static, once a fetch yields a non-empty list, later instances reuse it without fetching again. A
 * failed or empty fetch leaves it unset and is retried by the next construction. Type "1" fills
 * every group, type "2" fills only the primary, download and IP groups, and any other type throws.
 */
package com.zalvabex.down;

import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.net.AppLogger;
import com.zalvabex.down.net.HttpClientHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据下载数据类型确定可用的下载地址列表
 */
public class DownloadHosts {

    /**
     * Shared by all instances; it stays null until a fetch returns a non-empty "iplist", so it is
     * assigned at most by successful fetches.
     */
    private static String[] mirrorIps;

    public DownloadHosts(DownBean downBean) throws Exception {

        // Order matters: configure reads mirrorIps for type "1", so the list has to be loaded
        // first.
        loadIpList();
        configure(downBean);
    }

    private void configure(DownBean downBean) throws Exception {
        if (downBean.getDataType().equals("1")) {
            primaryHosts = new String[]{"","","","",""};
            cdnHosts = new String[]{
                "https://apk.mirror.example",
                "https://apka.mirror.example",
                "https://apkb.mirror.example",
                "https://apkc.mirror.example",
                "https://apkd.mirror.example"
            };
            fallbackHosts = new String[]{"http://apke.mirror.example" };
            downloadHosts = new String[]{"http://down.mirror.example" };
            // Uses the fetched list when there is one, otherwise the built-in pair of IP hosts.
            if (mirrorIps != null && mirrorIps.length > 0) {
                ipHosts = mirrorIps;
            }
            else {
                ipHosts = new String[]{"http://203.0.113.165","http://203.0.113.167"};
            }
            backupHosts = new String[]{"","","" };
        }
        else if (downBean.getDataType().equals("2")) {
            primaryHosts = new String[]{"http://mpka.mirror.example","" };
            downloadHosts = new String[]{"http://down.mirror.example" };
            // For type "2" the IP group is the same array object as primaryHosts, so both getters
            // return identical entries.
            ipHosts = primaryHosts;
            // These groups are null for type "2", so callers of getCdnHosts, getFallbackHosts and
            // getBackupHosts must handle null.
            cdnHosts = null;
            fallbackHosts = null;
            backupHosts = null;
        }
        else {
            // Error code 8 marks an unknown data type; the host arrays keep their null defaults
            // when this throws.
            throw new DownloadException(8, "downBean dataType 属于未定义的类型");
        }
    }

    /**
     * 从服务器获取备用 IP 列表，已获取过则跳过
     */
    private void loadIpList() {
        if (mirrorIps != null && mirrorIps.length > 0) {
            return;
        }
        try {

            String result = HttpClientHelper.getInstance().get("http://xml.mirror.example/v18/iplist_for_hijacking.txt");

            log("" + result);

            JSONArray ipArray = new JSONObject(result).getJSONArray("iplist");
            int length = ipArray.length();

            if (length > 0) {
                String[] ipList = new String[length];
                for (int i = 0; i < ipList.length; i++) {
                    ipList[i] = "http://" + ipArray.getString(i);
                    log("" + ipList[i]);
                }
                // Assigned only after the whole array is built, so a parse failure partway through
                // the loop leaves the previous value in place.
                mirrorIps = ipList;
            }
        } catch (Exception e1) {
            // Network and JSON failures are only logged; construction continues and configure
            // falls back to the built-in IP hosts.
            logError(e1);
        }
    }

    private String[] primaryHosts = null;
	private String[] cdnHosts = null;
	private String[] backupHosts = null;
    private String[] fallbackHosts = null;
    private String[] downloadHosts = null;
    private String[] ipHosts = null;

    public String[] getPrimaryHosts() {
        return primaryHosts;
    }

    public String[] getCdnHosts() {
        return cdnHosts;
    }

    public String[] getBackupHosts() {
        return backupHosts;
    }

    public String[] getFallbackHosts() {
        return fallbackHosts;
    }

    public String[] getDownloadHosts() {
        return downloadHosts;
    }

    public String[] getIpHosts() {
        return ipHosts;
    }

    private void log(String msg) {
        AppLogger.logMessage(msg);
    }

    private void logError(Throwable e) {
        AppLogger.logError(e);
    }

}
