package com.zalvabex.down.listener;

import com.zalvabex.down.DownloadController;

/**
 * Adds file-lifecycle callbacks on top of DownloadListener. ListenerDispatcher implements this
 * interface. It passes the extra callbacks defined here only to its secondary listener, never to
 * the primary one. Completion and reset are redeclared here and still reach both listeners.
 */
public interface ExtendedListener extends DownloadListener {
    
    /**
     * Called when the download file has been successfully downloaded.
     */
    @Override
    void onTaskCompleted(DownloadController downloader);
    
    /**
     * Called when the downloader reset before next download task.
     */
    @Override
    void onTaskReset(DownloadController downloader);
    
    /* Extended callbacks */
    
    /**
     * Called when the downloader was put to the queue before running.
     */
    void onTaskQueued(DownloadController downloader);
    
    /**
     * Called when the downloader was been running for a retry.
     */
    void onTaskRetry(DownloadController downloader);
    
    /**
     * Called when something has been connected timeout.
     */
    void onTaskTimeout(DownloadController downloader);
    
    /**
     * Called when a task was skipped.
     */
    void onTaskSkipped(DownloadController downloader);
    
    /**
     * Called when the downloader was appending the downloaded file.
     */
    void onTaskMerged(DownloadController downloader);
    
    /**
     * Called when the downloaded file has been verified.
     */
    void onTaskVerified(DownloadController downloader);
    
    /**
     * Called when the downloaded file has been deleted from disk.
     */
    void onTaskDeleted(DownloadController downloader);
    
    /**
     * Called when the downloaded file has been archived.
     */
    void onTaskArchived(DownloadController downloader);
    
    /**
     * Called when the downloaded file has been renamed.
     */
    void onTaskRenamed(DownloadController downloader);
    
    /**
     * Called when the downloaded file has been moved.
     */
    void onTaskMoved(DownloadController downloader);
    
    /**
     * Called when the downloaded file has been copied or backup.
     */
    void onTaskCopied(DownloadController downloader);
    
    /**
     * Called when the downloaded file has been locked.
     */
    void onTaskLocked(DownloadController downloader);
}
