/*
 * Runs one background thread that queues download and cancel requests and hands them to at most
 * three DownloadController slots. addTask sorts each request by type into a waiting queue or a
 * cancel queue, then wakes the thread. Each loop pass drops duplicate requests, applies
 * cancellations to waiting or running work, and starts waiting requests on empty or idle slots.
 * The thread blocks on its own monitor while both queues are empty; while work remains it rechecks
 * every second. quit ends the loop, after which stopAll marks waiting requests with state 2 and
 * pauses running controllers.
 */
package com.zalvabex.down;

import com.zalvabex.down.bean.DownBean;
import com.zalvabex.down.bean.DownloadRequest;
import com.zalvabex.down.listener.ListenerDispatcher;
import com.zalvabex.down.net.AppLogger;
import com.zalvabex.down.service.DownService;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 *    下载任务调度器
 */
public class DownloadScheduler extends Thread {

	private ConcurrentLinkedQueue<DownloadRequest> waitingQueue = null;
	private ConcurrentLinkedQueue<DownloadRequest> cancelQueue = null;
	/**
	 * dispatchTasks creates the slots only when first needed and reuses one once its controller
	 * stops running; a null slot has never been used.
	 */
	private DownloadController[] downloaders = null;
	private int maxDownloaders = 3;
	private volatile boolean running = false;
	private ListenerDispatcher callback = null;
	private DownService	service;

	/**
	 * 任务调度器初始化
	 */
	public DownloadScheduler(DownService service) {
		waitingQueue = new ConcurrentLinkedQueue<DownloadRequest>();
		cancelQueue = new ConcurrentLinkedQueue<DownloadRequest>();
		downloaders = new DownloadController[maxDownloaders];
		this.service = service;
	}

	/**
	 * 任务调度结果回调注册
	 */
	public void setCallback(ListenerDispatcher callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		running = true;
		while (running) {
			try {
				// 1.删除重复的下载任务
				removeDuplicateTasks();

				// 2.将要删除的任务，进行删除
				processCancelRequests();

				// 3.将要下载的任务进行下载
				dispatchTasks();

				// 4.当目前没有多余的下载任务，进入阻塞状态
				if (cancelQueue != null && cancelQueue.isEmpty()
						&& waitingQueue != null && waitingQueue.isEmpty()) {
					// Blocks until addTask, stopAll or quit calls notify. While work remains, the loop
					// instead polls once a second.
					synchronized (this) {
						// Rechecking running and both queues inside the lock means a notify sent
						// by addTask or quit just before this block is not lost, which would
						// otherwise leave the thread waiting with work queued or after quit.
						if (running && cancelQueue.isEmpty() && waitingQueue.isEmpty()) this.wait();
					}

				} else {
					Thread.sleep(1000);
				}

			} catch (Exception e) {
				// Any exception in a pass is logged and the loop carries on, so one failing
				// request does not end the scheduler thread.
				AppLogger.logError(e);
			}
		}

		// shutdown the scheduler, pause all downloads.
		stopAll();
	}


	/** 添加下载任务
	 */
	public void addTask(DownloadRequest entry) {
		// Types 1 and 3 queue a download and type 2 queues a cancellation; any other type is
		// dropped, but the thread is still woken.
		switch (entry.getType()) {

			// 添加到下载队列
			case 1:
			case 3:
				waitingQueue.offer(entry);
				break;
			case 2:
				cancelQueue.offer(entry);
				log(entry.getBean().getName() + " 任务，已经添加到队列");
				break;
		}

		synchronized (this) {
			this.notify();
		}
	}

	/**
	 * Ends the run loop, which then pauses all downloads.
	 */
	public void quit() {
		running = false;
		synchronized (this) {
			this.notify();
		}
	}

	public void stopAll() {

		// clean the waiting queue, mark all waiting task aborted.
		while (waitingQueue != null && waitingQueue.peek() != null) {
			DownloadRequest request = waitingQueue.poll();
			// Each waiting request drained here gets state 2 and is never dispatched.
			request.setState(2);
		}
		synchronized (this) {
			this.notify();
		}

		if (downloaders != null && downloaders.length > 0) {

			// stop all downloaders.
			for (int index = 0; index < downloaders.length; index++) {
				// Only controllers that are running and not already paused get pause; idle and
				// never-created slots are left alone.
				if (downloaders[index] != null
						&& downloaders[index].isRunning()) {

					if (!downloaders[index].isPaused()) {
						downloaders[index].pause();
					}
				}
			}
		}
	}

	/**
	 * 删除重复任务
	 */
	private void removeDuplicateTasks() {
		if (waitingQueue != null && !waitingQueue.isEmpty())
			removeDuplicates(waitingQueue);
		if (cancelQueue != null && !cancelQueue.isEmpty())
			removeDuplicates(cancelQueue);
	}

	/**
	 * 处理任务取消队列
	 */
	private void processCancelRequests() {
		if (cancelQueue != null && !cancelQueue.isEmpty()) {
			while (cancelQueue.peek() != null) {
				int index = -1;
				DownloadRequest request = cancelQueue.poll();

				// 任务处于等待中的话，就从队列中删除
				if (waitingQueue != null && !waitingQueue.isEmpty()&& waitingQueue.contains(request)) {
					waitingQueue.remove(request);
					AppLogger.logMessage(request.getBean().getName()+ " 还在下载等待队列中，  已经被取消");
				}

				// A cancelled request may also be running, so the controller holding an equal bean
				// is found and paused as well.
				index = findDownloaderIndex(request.getBean());
				if (index != -1) {

					// notify the downloader to abort the downloading task.
					downloaders[index].pause();
					AppLogger.logMessage(request.getBean().getName() + " 在 " + index+ " 中， 已通知该下载器取消该任务");
				} else if( index == -1 && (waitingQueue==null || waitingQueue.isEmpty() )){
					AppLogger.logMessage(request.getBean().getName()+" 在下载器 和 下载队列中，均未发现该任务，直接取消");
				}
			}
		}
	}

	private void dispatchTasks() {
		if (waitingQueue != null && !waitingQueue.isEmpty()) {
			while (waitingQueue.peek() != null) {
				// Each pass makes at most one change: it drops the head request if it is already
				// running elsewhere, or gives it to the first null or idle slot. Example: slots 0
				// and 1 running, slot 2 null, one request waiting; slot 2 gets a new controller
				// with the scheduler's callback and starts that request.
				for (int i = 0; i < maxDownloaders; i++) {
					 //获得下一次要下载的任务
					DownloadRequest request = waitingQueue.peek();

					int index = findDownloaderIndex(request.getBean());

					if (index != -1) {
						waitingQueue.poll();
						AppLogger.logMessage( request.getBean().getName()+ " 任务,已经在  " + index+ " 号下载器中下载，改任务无需分配新下载器，只退出下载任务队列");
						break;
					}
					if (downloaders[i] == null) {
						downloaders[i] = new DownloadController(i, service);
						downloaders[i].setListener(callback);
						// 开启下载任务
						DownloadRequest next = waitingQueue.poll();
						downloaders[i].start(next);
						AppLogger.logMessage( "创建 " + i + " 下载器，下载 "+next.getBean().getName()+" 任务");
						break;
					}
					if (!downloaders[i].isRunning()) {

						DownloadRequest next = waitingQueue.poll();
						downloaders[i].start(next);
						AppLogger.logMessage(i + " 下载器 空闲中，分配去下载 "+next.getBean().getName()+ " 任务");
						break;
					}

				}
				// 下载器都在忙时，等下一轮再分配
				if (countBusy() >= maxDownloaders) break;
			}
		}
	}

	/**
	 * Keeps the first of each group of equal entries in queue order and removes later ones through
	 * the iterator; equality comes from the entries' equals and hashCode.
	 */
	private void removeDuplicates(ConcurrentLinkedQueue<?> entries) {
		Set<Object> seen = new HashSet<Object>();
		Iterator<?> iterator = entries.iterator();
		while (iterator.hasNext()) {
			Object entry = iterator.next();
			if (!seen.add(entry)) {
				iterator.remove();
			}
		}
	}

	// 通过下载任务找到下载器，下载器数组范围[0& 3)
	public int findDownloaderIndex(DownBean bean) {
		// Returns the first slot whose controller is running and whose task equals bean, or -1; a
		// null bean always gives -1.
		for (int i = 0; i < maxDownloaders; i++) {
			if (downloaders[i] != null) {
				DownloadController downloader = downloaders[i];
				DownBean dlBean = downloader.getTask();
				if (downloader.isRunning() && bean != null && dlBean.equals(bean))
					return i;
			}
		}
		return -1;
	}

	/**
	 * Same search as findDownloaderIndex, but matches on the task's name and skips controllers
	 * without a task.
	 */
	public int findIndexByName(String name) {
		for (int i = 0; i < downloaders.length; i++) {
			if (downloaders[i] != null) {
				DownloadController down = downloaders[i];
				DownBean dlBean = down.getTask();
				if (down.isRunning() && dlBean != null&& dlBean.getName().equals(name))
					return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the highest index whose controller is not running, or -1; every slot must be
	 * non-null here.
	 */
	private int findLastIdleIndex(DownloadController[] downloaders) {
		int index = -1;
		for (int i = 0; i < downloaders.length; i++) {
			if (!downloaders[i].isRunning()) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Counts non-null running controllers; dispatchTasks compares this with maxDownloaders to
	 * decide whether to keep assigning.
	 */
	public int countBusy() {
		int busy = 0;
		for (DownloadController item : downloaders) {
			if (item != null && item.isRunning())
				busy++;
		}
		return busy;
	}

	/**
	 * Returns the live slot array rather than a copy, so changes made through it affect
	 * scheduling.
	 */
	public DownloadController[] getDownloaders() {
		return downloaders;
	}

	public boolean isIdle() {
		// Idle means nothing is waiting and no controller is running; pending cancel requests are
		// not considered.
		boolean result = waitingQueue.isEmpty();
		if (result) {
			for (DownloadController item : downloaders) {
				if (item == null || !item.isRunning()) {
					continue;
				}
				result = false;
				break;
			}
		}
		return result;
	}

	public ConcurrentLinkedQueue<DownloadRequest> getWaitingQueue() {
		return waitingQueue;
	}

	private void log(String content) {
		AppLogger.logMessage(content);
	}

}
