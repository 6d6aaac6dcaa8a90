/*
 * Fans each download event out to up to two listeners: a primary DownloadListener and a secondary
 * ExtendedListener. Each forward is null-checked, so an unset listener is skipped instead of
 * failing. Events fall into three groups: some go to both listeners, some only to the primary, and
 * the extended ones only to the secondary. For most shared events the primary is called first.
 * Completion and reset run the secondary first.
 */
package com.zalvabex.down.listener;

import com.zalvabex.down.DownloadController;
import com.zalvabex.down.bean.DownloadRequest;

public class ListenerDispatcher implements ExtendedListener {
    
    /**
     * Speed, failure, finish, verification and queued-request events reach only the primary listener.
     */
    private DownloadListener primary = null;
    /**
     * Gets the extended file-handling events such as queued, retry, merge, rename and move, plus
     * the events both listeners share.
     */
    private ExtendedListener secondary = null;
    
    /**
     * Passing null turns off delivery to that listener; a replacement is used from the next
     * callback on, since each method reads the field when it runs.
     */
    public void setPrimaryListener(DownloadListener l) {
        primary = l;
    }
    
    public void setSecondaryListener(ExtendedListener l) {
        secondary = l;
    }
    
    /**
     * Shared event: the primary sees it first, then the secondary.
     */
    @Override
    public void onTaskCreated(DownloadController downloader) {
        if (primary != null) primary.onTaskCreated(downloader);
        if (secondary != null) secondary.onTaskCreated(downloader);
    }
    
    @Override
    public void onTaskStopped(DownloadController downloader, DownloadRequest request) {
        if (primary != null)
            primary.onTaskStopped(downloader, request);
        
        if (secondary != null)
            secondary.onTaskStopped(downloader, request);
    }
    
    @Override
    public void onTaskStarted(DownloadController downloader) {
        if (primary != null) primary.onTaskStarted(downloader);
        if (secondary != null) secondary.onTaskStarted(downloader);
    }
    
    @Override
    public void onSpeedUpdate(DownloadController downloader, long speedBytesPerSecond, long downloadedBytes, long totalBytes) {
        if (primary != null)
            primary.onSpeedUpdate(downloader, speedBytesPerSecond, downloadedBytes, totalBytes);
    }
    
    @Override
    public void onDownloadFinished(DownloadController downloader) {
        if (primary != null) primary.onDownloadFinished(downloader);
    }
    
    @Override
    public void onVerifySucceeded(DownloadController downloader) {
        if (primary != null) primary.onVerifySucceeded(downloader);
    }
    
    @Override
    public void onVerifyFailed(DownloadController downloader) {
        if (primary != null) primary.onVerifyFailed(downloader);
    }
    
    @Override
    public void onTaskFailed(DownloadController downloader, int retryCount, int errorType) {
        if (primary != null) primary.onTaskFailed(downloader, retryCount, errorType);
    }
    
    @Override
    public void onRequestQueued(DownloadRequest request) {
        if (primary != null) {
            primary.onRequestQueued(request);
        }
    }
    
    /**
     * Extended-only events from here on are dropped entirely when no secondary is set, even if a
     * primary exists.
     */
    @Override
    public void onTaskQueued(DownloadController downloader) {
        if (secondary != null) secondary.onTaskQueued(downloader);
    }
    
    @Override
    public void onTaskRetry(DownloadController downloader) {
        if (secondary != null) secondary.onTaskRetry(downloader);
    }
    
    @Override
    public void onTaskTimeout(DownloadController downloader) {
        if (secondary != null) secondary.onTaskTimeout(downloader);
    }
    
    @Override
    public void onTaskSkipped(DownloadController downloader) {
        if (secondary != null) secondary.onTaskSkipped(downloader);
    }
    
    @Override
    public void onTaskMerged(DownloadController downloader) {
        if (secondary != null)
            secondary.onTaskMerged(downloader);
    }
    
    @Override
    public void onTaskVerified(DownloadController downloader) {
        if (secondary != null)
            secondary.onTaskVerified(downloader);
    }
    
    @Override
    public void onTaskDeleted(DownloadController downloader) {
        if (secondary != null)
            secondary.onTaskDeleted(downloader);
    }
    
    @Override
    public void onTaskRenamed(DownloadController downloader) {
        if (secondary != null)
            secondary.onTaskRenamed(downloader);
    }
    
    @Override
    public void onTaskMoved(DownloadController downloader) {
        if (secondary != null)
            secondary.onTaskMoved(downloader);
    }
    
    @Override
    public void onTaskCopied(DownloadController downloader) {
        if (secondary != null)
            secondary.onTaskCopied(downloader);
    }
    
    @Override
    public void onTaskLocked(DownloadController downloader) {
        if (secondary != null)
            secondary.onTaskLocked(downloader);
    }
    
    @Override
    public void onTaskCompleted(DownloadController downloader) {
        if (secondary != null)
            secondary.onTaskCompleted(downloader);
        
        if (primary != null)
            primary.onTaskCompleted(downloader);
    }
    
    @Override
    public void onTaskArchived(DownloadController downloader) {
        if (secondary != null)
            secondary.onTaskArchived(downloader);
    }
    
    @Override
    public void onTaskReset(DownloadController downloader) {
        
        if (secondary != null)
            secondary.onTaskReset(downloader);
        
        if (primary != null)
            primary.onTaskReset(downloader);
    }
    
    @Override
    public void onStateChanged(DownloadController downloader, boolean canceled) {
        if (primary != null)
            primary.onStateChanged(downloader, canceled);
        
        if (secondary != null)
            secondary.onStateChanged(downloader, canceled);
        
    }
}
