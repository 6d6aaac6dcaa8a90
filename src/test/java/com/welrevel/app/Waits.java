package com.welrevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: the app's HTTP callbacks arrive there from worker threads. */
public final class Waits {

	private Waits() {
	}

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 30 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until the requests, image loads and background tasks that the test's screens started have ended and
	 * their callbacks have run (quiet at two checks in a row), so that no answer lands in the next test.
	 */
	public static void answered() {
		int[] quiet = { 0 };
		until(() -> (quiet[0] = busy() ? 0 : quiet[0] + 1) == 2);
	}

	private static boolean busy() {
		if (!shadowOf(Looper.getMainLooper()).isIdle()) {
			return true;
		}
		for (Executor e : new Executor[] { pool(HttpUtils.class), pool(BitmapUtils.class), AsyncTask.THREAD_POOL_EXECUTOR }) {
			ThreadPoolExecutor pool = (ThreadPoolExecutor) e;
			if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static Executor pool(Class<?> owner) {
		try {
			Field f = owner.getDeclaredField("EXECUTOR");
			f.setAccessible(true);
			return (Executor) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
