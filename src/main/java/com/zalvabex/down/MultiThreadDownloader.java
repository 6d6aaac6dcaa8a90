/*
 * Downloads one file by splitting it into byte ranges, one per worker, and runs them on an
 * ExecutorService the caller supplies. startDownload picks the thread count from the network type
 * and file size, builds the workers with ranges resumed from progress saved in progressStore, then
 * blocks in monitorWorkers. The monitor polls about once a second. It sums worker positions into a
 * progress total, restarts on a mirror any segment that stopped before being verified, reports
 * speed to the listener, and sets status 2 once every worker is verified. cancel stops the
 * polling; fifteen consecutive passes without new bytes raise a timeout exception.
 */
package com.zalvabex.down;

import android.content.Context;

import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.bean.SegmentWorker;
import com.zalvabex.down.listener.DownloadListener;
import com.zalvabex.down.listener.ListenerDispatcher;
import com.zalvabex.down.net.AppLogger;
import com.zalvabex.down.net.FormatUtils;
import com.zalvabex.down.net.NetworkUtils;

import java.net.URL;
import java.util.Random;
import java.util.concurrent.ExecutorService;

/**
 * 多线程
 */
public class MultiThreadDownloader {
	private final int maxThreads = 5;
	private final int idleTimeoutSeconds = 15;
	private boolean cancelled = false;
	private Context context;
	private ConnectionRequest settings = null;
	private DownBean taskInfo = null;
	private Downloader progressStore = null;

	/**
	 * Must be set through setListener before startDownload, because each polling pass calls
	 * onSpeedUpdate on it.
	 */
	private ListenerDispatcher listener;
	private DownloadStats speedTracker;
	private DownloadController downloader;

	public MultiThreadDownloader(Context context, ConnectionRequest settings,
			Downloader progressStore, DownloadStats speedTracker,
			DownloadController downloader, DownBean taskInfo) {
		this.settings = settings;
		this.progressStore = progressStore;
		this.taskInfo = taskInfo;
		this.context = context;
		this.speedTracker = speedTracker;
		this.downloader = downloader;

	}

	
	
	
	/**
	 * Blocks the calling thread until every segment is verified, cancel is called, or an exception
	 * ends monitoring.
	 */
	public void startDownload(ExecutorService executorService) throws Exception {
		long fileSize = taskInfo.getFileSize();
		int finalThreadCount = chooseThreadCount(taskInfo.getUrl(),taskInfo.getFileSize());
		long blockSize = calcSegmentSize(taskInfo.getUrl(), finalThreadCount,fileSize);
		String[] uris = settings.getMirrorUrls(taskInfo.getUrl());
		
		SegmentWorker[] workers = createWorkers(downloader, executorService, fileSize, finalThreadCount,blockSize, uris);
		monitorWorkers(fileSize,finalThreadCount,blockSize,uris,workers, executorService);
	}

	
	/**
	 * 该方法用于创建启动工作线程进行下载的方法
	 * 每个线程在下载中，记录自己的错误次数
	 * @param fileSize          | 文件大小
	 * @param finalThreadCount  | 线程数量
	 * @param blockSize         | 线程下载的分片大小
	 * @param uris              | 下载地址
	 * @throws Exception
	 */
	private SegmentWorker[] createWorkers(DownloadController downloader,
			ExecutorService executorService, long fileSize, int finalThreadCount,long blockSize,
			String[] uris) throws Exception {

		// 节点进行随机化
		int mirrorOffset = new Random().nextInt(100);

		// 已经下载完成的进度信息
		long[] savedPositions = progressStore.getProgress(taskInfo.getName(),taskInfo.getTaskId());

		log( downloader.getIndex() + " 号下载器," + taskInfo.getName() + "  本次任务为："+ finalThreadCount + "线程下载");

		// savedPositions is indexed by thread number and must hold at least finalThreadCount
		// entries; mirrorOffset, from 0 to 99, varies which mirror segment 0 uses between runs.
		SegmentWorker[] workers = new SegmentWorker[finalThreadCount];
		for (int i = 0; i < finalThreadCount; i++) {

			// segmentStart keeps the segment's unresumed start, so the log shows how many
			// bytes earlier runs already saved.
			long segmentStart = 0 ;
			if( i == 0 ){
				segmentStart = 0 ;
			}else{
				// Segments after the first start one byte past the previous segment's end.
				segmentStart =  blockSize * i + 1;
			}
			long startPosition = 0;
			
			if( i == 0 ){
				startPosition = 0; 
			}else{
				startPosition = blockSize * i + 1 ;
			}
			// A saved position at or past the segment start resumes from there; a smaller one is
			// ignored.
			if (savedPositions[i] >= startPosition) {
				startPosition = savedPositions[i];
			}			
				
			// Example: 10 bytes over 3 threads gives blockSize 4 and ranges 0 to 4, 5 to 8 and 9
			// to 10; the last segment always ends at fileSize.
			long endPosition = blockSize * (i + 1);
			if (endPosition > fileSize) {
				endPosition = fileSize;
			}
			if (i == finalThreadCount - 1) {
				endPosition = fileSize;
			}
			
			log( downloader.getIndex() + " 号下载器,"+taskInfo.getName()+"   "+ i +" 号，线程下载到的数据大小为 -> " +(startPosition - segmentStart)
					 +"  tem_startPosition = "+ segmentStart + "  startPosition =  "+startPosition
					 +"    endPosition = "+  endPosition);

			// Mirrors are assigned round-robin starting at mirrorOffset; an empty mirror array
			// would make this modulo throw ArithmeticException.
			String uri = uris[(i + mirrorOffset) % uris.length];
			URL segmentUrl = new URL(uri);
			DownloadThread thread = new DownloadThread(downloader, settings,
					progressStore, taskInfo, i, segmentUrl, taskInfo.getFile(),
					startPosition, endPosition, startPosition);
			workers[i] = new SegmentWorker(i, 0, thread);

			// A segment that is already fully saved is not submitted but is marked verified, so
			// the monitor counts it as done without running a thread.
			if (endPosition > startPosition) {
				workers[i].setStartPosition(startPosition);
				executorService.execute(workers[i].getThread());
			} else {
				workers[i].getThread().setVerified(true);
			}
			log( downloader.getIndex() + " 号下载器,"+taskInfo.getName()+"   " + i + "号线程，数据源  \n-> " + uri + "\n");
		}
		return workers;
	}

	/**
	 * 对线程进行监控的方法，并且对异常进行处理
	 * @param fileSize
	 * @param finalThreadCount
	 * @param blockSize
	 * @param uris
	 * @param workers
	 * @throws Exception
	 */
	private void monitorWorkers(long fileSize, int finalThreadCount,long blockSize, 
			String[] uris,SegmentWorker[] workers, ExecutorService executorService) throws Exception {
		
		boolean completed = false;
		int elapsedSeconds = 0;
		int idleSeconds = 0;			
		long totalDownloaded = 0;
		// Seeded with the same base the loop uses, so the first pass measures a gain of zero.
		long preTotalDownloaded = fileSize % finalThreadCount;
		Random rand = new Random();


		
		// Each pass takes about one second, so elapsedSeconds counts them for the speed
		// calculation and the final log.
		while (!completed && !isCancelled()) {

			elapsedSeconds++;
			// Each pass starts from fileSize % finalThreadCount; worker 0 adds its position and
			// each later worker adds its position minus the previous worker's end. Example:
			// fileSize 10, 3 threads, blockSize 4; base 1, worker 0 at 2 adds 2, worker 1 at 6
			// minus 4 adds 2, worker 2 at 9 minus 8 adds 1, total 6.
			totalDownloaded = fileSize % finalThreadCount;
			
			for (int i = 0; i < workers.length; i++) {
				
				if (i == 0) { 
					totalDownloaded += (workers[i].getThread().getCurPosition() - 0);
					workers[i].setCurrentPosition(workers[i].getThread().getCurPosition());
				} else {
					totalDownloaded += (workers[i].getThread().getCurPosition()- workers[i - 1].getThread().getEndPosition()	);
					workers[i].setCurrentPosition(workers[i].getThread().getCurPosition());
				}

				// A thread that finished without being verified stopped before completing its
				// range; it is restarted only while the network is up, otherwise the task gets
				// error type 205 and the check repeats on the next pass.
				if (!isCancelled() && workers[i].getThread().isFinished()&& !workers[i].getThread().isVerified()) {

					if (NetworkUtils.isNetworkAvailable(context)) {
						
						long[] savedPositions = progressStore
								.getProgress(taskInfo.getName(),taskInfo.getTaskId());

						int errorThreadId = workers[i].getThread().getThreadId();

						// The worker is looked up by the thread's id, which matches its array
						// index as set in createWorkers.
						workers[errorThreadId].setErrorCount(workers[errorThreadId].getErrorCount() + 1);

						long startPos = errorThreadId == 0 ? 0 : (blockSize * (errorThreadId)) + 1;
						if (savedPositions[errorThreadId] >= startPos) {
							startPos = savedPositions[errorThreadId];
						}
						// No last-segment rule is needed here: blockSize is rounded up, so
						// blockSize times the thread count is at least fileSize, and the cap gives
						// the last segment fileSize.
						long endPos = blockSize * (errorThreadId + 1);
						if (endPos > fileSize) {
							endPos = fileSize;
						}
						if ( startPos < endPos) {
							log( downloader.getIndex() + " 号下载器,"+taskInfo.getName()+"   " + errorThreadId+ "号线程，错误次数： "+ workers[errorThreadId].getErrorCount()+
									" 未完成分配的下载任务提前停止，现重新开启，继续下载..\n");
							String oldUrl = workers[errorThreadId].getThread()
									.getUrl().toString();
							//随机生成一个地址
							String mirrorUrl = uris[rand.nextInt(11) % uris.length];
							//把上次的数据源，进行对比服务器的上次的数据源
							String last = speedTracker.getLastUrl();
							if (last != null && last.length() > 0
									&& !oldUrl.equals(last)) {
								log(errorThreadId + "号线程，使用高速地址...\n");
								mirrorUrl = last;							
							}
							log( downloader.getIndex() + " 号下载器,"+taskInfo.getName()+"   " + errorThreadId+ "号线程，数据源 \n-> " + mirrorUrl + "\n");
							DownloadThread thread = new DownloadThread(downloader, settings, progressStore,
											taskInfo, errorThreadId,new URL(mirrorUrl), taskInfo.getFile(),
											startPos, endPos, startPos);

							// The new thread replaces the old one in the same worker, which keeps
							// its error count, and the worker's status is reset to 0 before
							// resubmission.
							workers[errorThreadId].setStartPosition(startPos);
							workers[errorThreadId].setThread(thread );
							workers[errorThreadId].setStatus(0);

							executorService.execute(workers[errorThreadId].getThread());						
						
						} else {
							// Saved progress already reaches the range end, so the segment counts
							// as verified instead of being restarted.
							workers[i].getThread().setVerified(true);
						}
					} else {
						
						taskInfo.setErrorType(205);
					}
				}
			}
			
			for (int i = 0; i < workers.length; i++) {
				
				// completed ends true only if every worker is verified; a zero-length file
				// finishes here on the first pass, before the percentage below divides by
				// fileSize.
				if (!workers[i].getThread().isVerified()) {
					completed = false;
					break;
				}
				completed = true;
			}
			if (completed) {
				progressStore.setStatus(2, taskInfo.getName(),
						taskInfo.getTaskId());
				break;
			}

			int cost = 0;
			
			// On the first pass preTotalDownloaded takes the current total, so cost is 0 and the
			// pass counts as idle; later passes measure the bytes gained since the previous pass.
			if (elapsedSeconds == 1) {
				preTotalDownloaded = totalDownloaded;
				cost = (int) (totalDownloaded - preTotalDownloaded);
			} else {
				cost = (int) (totalDownloaded - preTotalDownloaded);
			}

			preTotalDownloaded = totalDownloaded;

			// Non-positive gains add to idleSeconds and feed 0 to the speed calculation; any gain
			// resets the counter, so the timeout needs 15 consecutive idle passes.
			if (cost <= 0) {
				idleSeconds++;
				cost = 0;
			} else {
				idleSeconds = 0;
			}			

			// 计算本次下载速度
			int speed = speedTracker.calcSpeed(elapsedSeconds, cost);

			// 速度,进度进行显示
			speedTracker.update(workers);
			log( downloader.getIndex() + " 号下载器,"+ taskInfo.getName() +"下载进度：" + totalDownloaded * 100 / fileSize
					+ "  下载速度：  "+FormatUtils.formatSpeedBits(speed));
			taskInfo.setSpeed(speed);
			taskInfo.setDownloadedBytes(totalDownloaded);
			listener.onSpeedUpdate(downloader, speed, totalDownloaded,fileSize);

			if (isCancelled())
				break;

			if (idleSeconds >= idleTimeoutSeconds) {
				// the download task is idle, raise an exception.
				String errorMsg = taskInfo.getName() + "连续" + idleTimeoutSeconds
						+ "秒 没有任何的数据";
				taskInfo.setErrorType(DownloadListener.ERROR_TIMEOUT);
				throw new DownloadException(7,errorMsg);
			}

			// sleep a while, then fetch current downloading progress again.
			Thread.sleep(1000);
		}

		//关闭操作
		for (int i = 0; i < workers.length; i++) {
			// Pausing every worker's thread after the loop covers both completion and
			// cancellation.
			workers[i].getThread().setPaused(true);
		}
		log(downloader.getIndex()+" 号下载器," +taskInfo.getName()+": 消耗了："+elapsedSeconds+"秒");

		if (!completed && !isCancelled())
			throw new Exception(taskInfo.getName()+ " 检测到下载已经结束，但是任务却没有完成!!");
	}

	private boolean isCancelled() {
		return cancelled;
	}

	// cancel the current downloading task.
	public void cancel() {
		// Only sets a flag; the monitor sees it at its next check, about a second later at most,
		// and then stops without throwing.
		cancelled = true;
	}

	/**
	 * @param filesize  | 文件大小
	 * @param threadNum | 线程数量
	 * @param surl      | 下载地址
	 */
	private long calcSegmentSize(String surl, int threadNum, long filesize) {
		// Ceiling division: 10 bytes over 3 threads gives 4, and 9 bytes over 3 threads gives 3.
		return filesize % threadNum == 0 ? filesize / threadNum : filesize
				/ threadNum + 1;
	}

	/**
	 * 根据网络状态来，用于选择下载任务线程数量;
	 */
	public int chooseThreadCount(String url, long size) {
		// wifi环境下根据文件大小决定线程数量，否则单线程下载
		if (settings.isWifi()) {
			return sizeBasedThreadCount(url, size);
		} else {
			return 1;
		}
	}

	/**
	 * 根据文件大小， 来定位下载线程数量
	 */
	private int sizeBasedThreadCount(String surl, long size) {
		int num = maxThreads;
		long mb = 1024 * 1024;
		// Size is truncated to whole megabytes: under 1 MB uses 1 thread, 1 to 8 MB uses 3, and 9
		// MB or more uses maxThreads, 5. For example, 8.9 MB truncates to 8 and gets 3 threads.
		size = size / mb;

		// 小于1M, 文件下载线程为1
		if (1 > size) {
			num = 1;
		} else if (9 > size) {
			num = 3;
		} else {
			num = maxThreads;
		}
		return num;
	}

	public void setListener(ListenerDispatcher listener) {
		this.listener = listener;
	}

	private void log(String content) {
		AppLogger.logMessage(content);
	}

	private void logError(Throwable t) {
		AppLogger.logError(t);
	}
}
