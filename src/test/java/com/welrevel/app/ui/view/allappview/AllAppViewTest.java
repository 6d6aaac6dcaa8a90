/*
 * Robolectric test of AllAppView, plus the install helper that QuickPanelFragmentTest also uses.
 * Four apps with Latin and Chinese labels are installed, the view loads its data, and the test
 * polls until the RecyclerView has items, then binds each section to read its sign and the labels
 * in its grid. Picking an item in a grid adds its package to the common-app preference and
 * broadcasts QUICK_PANNEL_COMMON_APP_CHANGE_ACTION; a second pick removes it again.
 */
package com.welrevel.app.ui.view.allappview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.Waits;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.PrefUtils;
import com.welrevel.app.vo.allappview.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/** The all-apps view groups the launchable apps by the pinyin initial of their label; a pick toggles a common app. */
@RunWith(RobolectricTestRunner.class)
public class AllAppViewTest {

	@Test
	public void groupsAppsByInitialAndPickTogglesCommonApp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		install(activity, "com.tencent.mm", "微信");
		install(activity, "com.eg.alipay", "支付宝");
		install(activity, "com.eg.weather", "Weather");
		install(activity, "com.eg.qq", "QQ");
		AllAppView view = AllAppView.inflateLayout(activity);
		// The view is put in the activity before loading so its adapter gets set on an attached
		// RecyclerView.
		activity.setContentView(view);
		view.loadAppData();
		RecyclerView list = (RecyclerView) view.findViewById(R.id.lv_list_view);
		// Loading finishes later, so each poll advances the main looper by 100 ms before checking
		// the adapter.
		Waits.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
		});

		Map<String, TreeSet<String>> groups = new TreeMap<String, TreeSet<String>>();
		GridView w = null;
		// Position 0 is skipped; each later position is bound with view type 0 and read as a
		// section with a tv_sign and a gv_app grid.
		for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
			RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
			list.getAdapter().bindViewHolder(holder, i);
			GridView grid = (GridView) holder.itemView.findViewById(R.id.gv_app);
			TreeSet<String> labels = new TreeSet<String>();
			for (int j = 0; j < grid.getAdapter().getCount(); j++) {
				labels.add(((AppInfo) grid.getAdapter().getItem(j)).sourceTitle.toString());
			}
			String sign = ((TextView) holder.itemView.findViewById(R.id.tv_sign)).getText().toString();
			// Sections are keyed by sign; a repeated sign would replace the earlier one's labels.
			groups.put(sign, labels);
			if (sign.equals("W")) {
				w = grid;
			}
		}
		assertEquals("[QQ]", groups.get("Q").toString());
		// containsAll is used because the W section may hold more than these two labels; 微信 must
		// sit under W with the Latin label, and 支付宝 alone under Z.
		assertTrue(groups.get("W").containsAll(Arrays.asList("Weather", "微信")));
		assertEquals("[支付宝]", groups.get("Z").toString());

		int weixin = 0;
		// Finds the index of the weixin package in the W grid; it is passed as both position and
		// id, with a null view.
		while (!"com.tencent.mm".equals(((AppInfo) w.getAdapter().getItem(weixin)).packageName)) {
			weixin++;
		}
		w.performItemClick(null, weixin, weixin);
		// The first pick saves a one-item list and the last broadcast sent is the change action.
		assertEquals("[com.tencent.mm]", PrefUtils.getStringList(activity, "lock_screen_quick_panel_common_app", null).toString());
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(AppConstants.QUICK_PANNEL_COMMON_APP_CHANGE_ACTION, sent.get(sent.size() - 1).getAction());
		// A fresh item view, built with no convertView, shows the check mark for the picked app.
		View item = w.getAdapter().getView(weixin, null, w);
		assertEquals(View.VISIBLE, item.findViewById(R.id.all_app_common_app_check).getVisibility());

		w.performItemClick(null, weixin, weixin);
		// The second pick removes the package, leaving an empty string rather than no value.
		assertEquals("", PrefUtils.getString(activity, "lock_screen_quick_panel_common_app", null));
	}

	/** Installs an app with one launcher activity. */
	public static void install(Context context, String pkg, String label) {
		// Registers a package whose label is set as nonLocalizedLabel, then an activity pkg +
		// ".Main" with the same label and a MAIN/LAUNCHER filter, so launcher queries resolve it;
		// "com.eg.qq" gives component com.eg.qq/com.eg.qq.Main.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}
}
