/*
 * Downloads one byte range of a remote file into a target file, as a Runnable run on its own
 * thread. run opens a GET connection, asking for a Range when the ConnectionRequest reports range
 * support, and checks the status, length and final URL. It then copies the stream into a
 * RandomAccessFile starting at resumeOffset until the range is covered, the stream ends, or paused
 * or finished is set from outside. Progress goes to the Downloader store only after an fsync, on
 * the 21st read of each cycle and once at the end. Failures are recorded as an error type on the
 * DownBean or passed with the controller to DownloadErrorHandler.
 */
package com.zalvabex.down;

import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.net.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 处理 文件下载的整个逻辑
 * 
 */
public class DownloadThread implements Runnable {

    /** 片段下载是否全部完成 */
    private volatile boolean finished = false;
    /** 当前片段被下载的文件大小 */
    private long bytesWritten = 0;
    /** 线程编号 */
    private int threadId = 0;
    /** 当前写入字节 */
    private long syncedBytes;
    /** 读取缓冲区大小 */
    private static final int BUFFER_SIZE = 5 * 4096;
    /**
     * A one-element array so the count of bytes written since the last progress report can be
     * shared by reference; it is reset to 0 after each saveProgress.
     */
    private long[] pendingBytes = new long[] { 0 };
    /**
     * Counts reads since the last periodic sync; the sync runs when it has reached 20, that is on
     * the 21st read.
     */
    private long syncCounter = 0;
    private volatile boolean verified = false;


    /**
     * Volatile because another thread sets it to stop the copy loop, which checks it before every
     * read.
     */
    private volatile boolean paused = false;
    private boolean cancelled = false;

    private String urlString = null;
    private String lastError = null;

    private DownloadController downloader;
    private ConnectionRequest request;
    private Downloader progressStore;
    private DownBean downBean = null;
    private URL url;

    /** 下载文件目标 */
    private File targetFile;
    /**
     * startPosition and endPosition are the range sent in the Range header; curPosition starts at
     * startPosition and grows by each read, while resumeOffset is where writing begins in the
     * file.
     */
    private long startPosition;
    private long curPosition;
    private long endPosition;
    private long resumeOffset;

    private String hostAddress = null;

    /**
     * Only stores the arguments; no network or file work happens until run.
     */
    public DownloadThread(DownloadController downloader,
                          ConnectionRequest request, Downloader progressStore, DownBean downBean,
                          int threadId, URL url, File targetFile, long startPosition,
                          long endPosition, long resumeOffset) {
        this.downloader = downloader;
        this.request = request;
        this.progressStore = progressStore;
        this.downBean = downBean;
        this.threadId = threadId;
        this.url = url;

        this.targetFile = targetFile;
        this.startPosition = startPosition;
        this.curPosition = startPosition;
        this.endPosition = endPosition;
        this.resumeOffset = resumeOffset;

    }

    @Override
    public void run() {

        BufferedInputStream input = null;
        RandomAccessFile oSavedFile = null;

        try {
            // 创建可在HTTP中使用的URL连接对象
            byte buffer[] = new byte[BUFFER_SIZE];

            urlString = url.toString();
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // Connect and read timeouts are 7000 ms each.
            con.setConnectTimeout(7000);
            con.setReadTimeout(7000);
            con.setRequestProperty("Accept", "*/*");

            con.setRequestProperty("Referer", url.toString());

            con.setRequestProperty("Charset", "UTF-8");
            // Asks for an uncompressed body so the byte count read matches the bytes written to
            // the file.
            con.setRequestProperty("Accept-Encoding", "identity");

            if(this.request.isRangeSupported()){
            	//类型为 String 的 range 属性以字节为单位，定义了请求资源的范围。
                //如果服务器不支持 Range 属性，那么服务器会忽略这个属性，并且返回一个完整的资源，响应码将是200（ OK ）而不是206（Partial content）。
                con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
            }

            con.setAllowUserInteraction(true);
            int responseCode = con.getResponseCode();

            log(threadId + "" + con.getURL().toString() + "  返回的状态码: " + responseCode);

            // Accepts 200 and 206; any other status records the host and code on the DownBean with
            // error type 208 and returns before the file is opened.
            if (responseCode != HttpURLConnection.HTTP_OK
                    && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                log("" + urlString + "" + responseCode);
                downBean.setErrorMessage("" + hostAddress + ",code=" + responseCode);
                downBean.setErrorType(208);
                return;
            }

            request.prepare(downBean);
            // 获取所有头字段
            Map<String, List<String>> map = con.getHeaderFields();
            Iterator<Entry<String, List<String>>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, List<String>> entry = iterator.next();
                String key = entry.getKey();
                List<String> value = entry.getValue();
                log(threadId + " " + downBean.getName() + ": " + key + " = " + (value));
            }

            // Resolved after the response arrives; a failed lookup yields null instead of aborting
            // the download.
            hostAddress = resolveHost(url);
            downBean.setHostAddress(hostAddress);

            log(threadId + "" + hostAddress);

            String contentRange = con.getHeaderField("Content-Range");
            log(threadId + " Content_Range " + contentRange);

            log(threadId + " startPosition " + startPosition);
            log(threadId + " endPosition " + endPosition);

                log(threadId + " 服务返回的数据大小  " + con.getContentLength() + "    需要下载的数据大小：" + (this.endPosition - startPosition));

                // Allows a gap of at most 2 bytes: range 0 to 1000 with content length 998 gives 2
                // and passes, 997 gives 3 and fails with 2010. An unknown length of -1 gives 1001
                // and fails.
                int difference = (int) Math.abs(this.endPosition - startPosition - con.getContentLength());
                log("数据大小差距 :" + difference);
                if (difference > 2) {
                    log("数据大小差距 " + difference + " 差太远了，不能使用这份数据。");
                    downBean.setErrorType(2010);
                    return;
                }
                // Error 203 applies only when the final URL after any redirects fails the
                // request's check and the bean is not resumable.
                if (!request.isUrlValid(con.getURL().toString()) && !downBean.isResumable()) {
                    downBean.setErrorType(203);
                    return;
                }
            InputStream inputStream = con.getInputStream();
            if (inputStream == null) {
                // Error 209 marks a missing body stream.
                downBean.setErrorType(209);
                return;
            } else {
                input = new BufferedInputStream(inputStream, BUFFER_SIZE);
            }
            log("file = " + targetFile.getAbsolutePath());
            String fileMode = "";
            oSavedFile = new RandomAccessFile(targetFile, fileMode);

            // 定位到指定位置开始写文件
            oSavedFile.seek(resumeOffset);
            finished = false;

            log(threadId + " thread start  " + startPosition + "  ->  " + endPosition + "   " + paused);

            Thread.sleep(100);

            progressStore.setStatus(1, downBean.getName(), downBean.getTaskId());
            // Stops when curPosition reaches endPosition, when paused is set externally, or when
            // finished is set by end of stream, by passing endPosition, or through setFinished.
            while (curPosition < endPosition && !paused && !finished) {
                int len = input.read(buffer, 0, buffer.length);
                // A read of 0 bytes is treated the same as end of stream.
                if (len == -1 || len == 0) {
                    log(threadId + " read data size " + len + "   当前读到的位置  curPosition=" + curPosition
                            + "   endPosition=" + endPosition);
                    finished = true;
                    break;
                }
                oSavedFile.write(buffer, 0, len);

                curPosition = curPosition + len;

                // 判断有没有下载完，下载完了 毫无疑问 已经超过了 endPosition ，那么 curPosition > endPosition

                if (curPosition > endPosition) {

                    // Only the part up to endPosition is counted: with endPosition 1000,
                    // curPosition 990 and a 20-byte read, curPosition becomes 1010 and the
                    // counters grow by 20 - 10 = 10. All 20 bytes were still written to the file.
                    bytesWritten += len - (curPosition - endPosition);
                    this.pendingBytes[0] += len - (curPosition - endPosition);

                    log(threadId + " 号线程，文件同步开始");
                    // 防止 没有同步数据。
                    oSavedFile.getFD().sync();
                    log(threadId + " 号线程，文件同步成功");

                    log(threadId + " 号线程，你这个时候应该退出了!! 当前读到的位置  curPosition=" + curPosition + "   endPosition="
                            + endPosition);
                    finished = true;
                } else {
                    bytesWritten += len;
                    this.pendingBytes[0] += len;// 更新未同步数
                }

                /**
                 * 暂停时不用再提交新任务
                 */
                if (!paused && syncCounter == 20) {// 每21次读取同步并通知一次进度
                    // syncedBytes absorbs the pending count, the file is fsynced, and only then is
                    // curPosition saved, so a stored position never runs ahead of the data on
                    // disk.
                    this.syncedBytes += pendingBytes[0];
                    log(threadId + " 号线程，文件同步开始");
                    oSavedFile.getFD().sync();
                    log(threadId + " 号线程，文件同步成功");
                    log(threadId + ""
                            + curPosition + "   endPosition=" + endPosition);
                    // 已经同步到硬盘才通知
                    progressStore.saveProgress(curPosition, downBean.getName(), downBean.getTaskId(), threadId, this);
                    // Cleared only after the report, so pendingBytes always holds the bytes not
                    // yet reported.
                    pendingBytes[0] = 0;
                    syncCounter = 0;
                } else {
                    syncCounter++;
                }
            }

            log(threadId + " 号线程，文件同步开始");
            // A final fsync happens however the loop ended, including on pause.
            oSavedFile.getFD().sync();
            log(threadId + " 号线程，文件同步成功");
            log(threadId + " 号线程，已经退出，当前读到的位置  curPosition=" + curPosition + "   endPosition="
                    + endPosition);

            // A paused thread skips this report, so the stored position stays at the last periodic
            // save, up to 21 reads behind curPosition, and pendingBytes keeps the unreported
            // count.
            if (!paused) {
                // 最后更新1次
                progressStore.saveProgress(curPosition, downBean.getName(), downBean.getTaskId(),threadId,this);
                pendingBytes[0] = 0;
            }

            log(threadId + " 下载线程是否被主动暂停： " + paused);

        } catch (Exception e) {
            log(threadId + " 号，线程下载异常" + e);
            // Marks the thread paused and finished so pollers stop waiting, then passes the
            // exception with the controller to DownloadErrorHandler.
            paused = true;
            finished = true;
            DownloadErrorHandler.handleError(e, downloader);
        } finally {
            try {
                // Sync and close errors here are only logged, and finished is then forced true, so
                // isFinished reports true after every exit path, including the early returns.
                log(threadId + " 号，在 finally 中 同步数据开始");
                if (oSavedFile != null)
                    oSavedFile.getFD().sync();
                log(threadId + " 号，在 finally 中 同步数据成功");
                if (oSavedFile != null)
                    oSavedFile.close();
                if (input != null)
                    input.close();
            } catch (Exception e) {
                e.printStackTrace();
                log(threadId + " 号，在 finally 中 线程下载异常" + e);
            }
            finished = true;
        }
    }

    /**
     * Looks up the URL's host and returns its textual IP address, or null when the lookup throws.
     */
    private String resolveHost(URL downloadUrl) {
        String hostAddress = null;
        try {
            InetAddress address = InetAddress.getByName(downloadUrl.getHost());
            hostAddress = address.getHostAddress();
        } catch (Exception e1) {
            log("");
            logError(e1);
        }
        return hostAddress;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Returns the live array, so changes a caller makes are seen by the running loop.
     */
    public long[] getPendingBytes() {
        return pendingBytes;
    }

    /**
     * The loop reads and writes index 0 of the new array, so it needs at least one element.
     */
    public void setPendingBytes(long[] pendingBytes) {
        this.pendingBytes = pendingBytes;
    }

    /**
     * Holds the sum of pending bytes at each periodic sync; the final sync after the loop does not
     * add to it.
     */
    public long getSyncedBytes() {
        return syncedBytes;
    }

    public URL getUrl() {
        return url;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public long getCurPosition() {
        return curPosition;
    }

    public long getResumeOffset() {
        return resumeOffset;
    }

    public void setResumeOffset(long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public String getUrlString() {
        return urlString;
    }

    // 日志输出已关闭
    private void log(String msg) {
    }

    private void logError(Throwable e) {
        AppLogger.logError(e);
    }

    public String getLastError() {
        return lastError;
    }

}
