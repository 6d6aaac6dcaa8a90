package com.welrevel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandinServer;

/**
 * The start command (README "Start"): launches the manifest's launcher activity with the stand-in server
 * running, lets the splash delay pass, opens the screen it starts, prints each screen shown with its visible
 * texts and saves a PNG of each under target/screens. On a first open the lock screen comes up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	private final File dir = new File(System.getProperty("screens", "target/screens"));

	@Before
	public void setUp() {
		StandinServer.start();
		StandinServer.reset();
	}

	@Test
	public void start() throws Exception {
		warmUpNativeGraphics();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(launch);
		settle();
		show("1-" + name(splash), splash.getWindow().getDecorView());
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			show("2-" + name(splash) + "-dialog", d.getWindow().getDecorView());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = null;
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
				next = i;
			}
		}
		System.out.println(name(splash) + (splash.isFinishing() ? " finished" : " still open"));
		Activity screen = open(next);
		settle();
		// The lock screen is a window of its own over the activity's.
		int n = 3;
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (!window.getClass().getSimpleName().equals("DecorView")) {
				show(n++ + "-" + name(screen) + "-window", window);
			}
		}
		if (n == 3) {
			show("3-" + name(screen), screen.getWindow().getDecorView());
		}
		assertEquals("com.welrevel.app.ui.NewLockActivity", next.getComponent().getClassName());
	}

	/**
	 * The native graphics runtime sets itself up on the first image file read; done on an image thread of the
	 * app it aborts the JVM, so one is read here on the test's thread first.
	 */
	private void warmUpNativeGraphics() throws Exception {
		dir.mkdirs();
		File png = new File(dir, "warm-up.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BitmapFactory.decodeFile(png.getPath());
		png.delete();
	}

	private static String name(Activity a) {
		return a.getClass().getSimpleName();
	}

	private Activity open(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		System.out.println("screen opened: " + c.getName());
		return a;
	}

	/** Runs the main looper for two seconds of real time, so that the screen's HTTP answers and images arrive. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private void show(String name, View root) throws Exception {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		System.out.println("[" + name + "] texts: " + texts);
		if (root.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		root.draw(canvas);
		dir.mkdirs();
		File png = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[" + name + "] saved " + png.getAbsolutePath());
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
