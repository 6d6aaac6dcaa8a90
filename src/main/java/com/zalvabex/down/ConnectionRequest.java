/*
 * Opens the task's address with a Range request and learns from the status code whether the server
 * serves partial content. Once bindTask has built DownloadHosts for a task, the class decides
 * which hosts count as known and which addresses segmented downloading may use. connect needs
 * setUrl first. getMirrorUrls reads hosts, so bindTask must come before it unless the task's
 * domain is unknown or temporary.
 */
package com.zalvabex.down;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.listener.ListenerDispatcher;
import com.zalvabex.down.net.AppLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 连接下载地址，得到真实地址和文件长度，并按下载数据类型给出分段下载用的镜像地址
 */
public class ConnectionRequest {

	private DownloadController controller;
	private DownBean task;
	private ListenerDispatcher listener;
	private String url;
	/**
	 * Set only by connect; stays false until a connection has answered.
	 */
	private boolean rangeSupported = false;
	private DownloadHosts hosts;

	public ConnectionRequest(DownloadController controller, DownBean task) {
		this.controller = controller;
		this.task = task;
	}

	public void setListener(ListenerDispatcher listener) {
		this.listener = listener;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 请求下载地址（跟随跳转），只读响应头；同时得知服务器是否支持 Range
	 */
	public HttpURLConnection connect() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(7000);
		conn.setReadTimeout(7000);
		conn.setRequestProperty("Accept", "*/*");
		// Identity encoding asks the server not to compress the body, so the bytes received are
		// the file's own bytes.
		conn.setRequestProperty("Accept-Encoding", "identity");
		// Asking for everything from byte 0 lets a 206 reply show that ranges work, while a 200
		// reply still delivers the full body.
		conn.setRequestProperty("Range", "bytes=0-");
		int code = conn.getResponseCode();
		AppLogger.logMessage(task.getId() + " 连接 " + url + " 返回的状态码: " + code);
		// Only 200 and 206 are accepted. Any other code, such as 404, records the URL and code on
		// the task with error type 208 and closes the connection before throwing.
		if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
			task.setErrorMessage(url + ",code=" + code);
			task.setErrorType(208);
			conn.disconnect();
			throw new IOException(url + " 返回的状态码: " + code);
		}
		// 206 means the server honoured Range, so segments can be requested; 200 means it ignored
		// Range.
		rangeSupported = code == HttpURLConnection.HTTP_PARTIAL;
		return conn;
	}

	/** 绑定任务，取得该数据类型的下载地址列表 */
	public void bindTask(DownBean task) throws Exception {
		this.task = task;
		this.hosts = new DownloadHosts(task);
	}

	public boolean isRangeSupported() {
		return rangeSupported;
	}

	/** 分段连接成功，开始接收数据 */
	public void prepare(DownBean task) {
		AppLogger.logMessage(task.getId() + " 分段连接成功");
	}

	/**
	 * 最终地址的域名是否属于下载地址列表或任务自己的地址（否则视为被劫持）
	 */
	public boolean isUrlValid(String finalUrl) {
		try {
			String host = new URL(finalUrl).getHost();
			// Compares host names only, ignoring case, scheme, port and path; a final address
			// passes if its host matches the host of any listed entry.
			for (String known : knownHosts()) {
				if (host.equalsIgnoreCase(new URL(known).getHost())) {
					return true;
				}
			}
		} catch (Exception e) {
			// An address that cannot be parsed is logged and treated as not valid.
			AppLogger.logError(e);
		}
		return false;
	}

	/**
	 * 分段下载用的地址：未知或临时域名只用原地址，否则把路径放到 IP 列表的各个地址上
	 */
	public String[] getMirrorUrls(String url) throws Exception {
		// For these domains the single original address is returned and no mirrors are built.
		if (task.isUnknownDomain() || task.isTempDomain()) {
			return new String[]{url};
		}
		URL u = new URL(url);
		// getFile keeps both the path and the query. They are appended to each IP entry exactly as
		// they are, so an entry ending in a slash would produce a double slash.
		String file = u.getFile();
		List<String> urls = new ArrayList<String>();
		for (String host : nonBlank(hosts.getIpHosts())) {
			urls.add(host + file);
		}
		// If no IP host is non-empty, the result is an empty array, not the original address.
		return urls.toArray(new String[0]);
	}

	public boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) controller.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both count as not on Wi-Fi.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private List<String> knownHosts() {
		List<String> known = new ArrayList<String>();
		if (hosts != null) {
			known.addAll(nonBlank(hosts.getPrimaryHosts()));
			known.addAll(nonBlank(hosts.getCdnHosts()));
			known.addAll(nonBlank(hosts.getBackupHosts()));
			known.addAll(nonBlank(hosts.getFallbackHosts()));
			known.addAll(nonBlank(hosts.getDownloadHosts()));
			known.addAll(nonBlank(hosts.getIpHosts()));
		}
		// The task's own addresses are added even when hosts is null, so before bindTask only
		// these addresses are accepted.
		known.addAll(nonBlank(new String[]{task.getSourceUrl(), task.getDownloadUrl(), task.getUrl()}));
		return known;
	}

	/** 空的地址（未给出的）跳过 */
	private static List<String> nonBlank(String[] list) {
		List<String> out = new ArrayList<String>();
		if (list != null) {
			for (String s : list) {
				if (s != null && s.length() > 0) {
					out.add(s);
				}
			}
		}
		return out;
	}
}
