/*
 * Shows an installed app's icon and label as a tile with a delete button, and can launch that app.
 * initViews inflates the layout and routes delete clicks to the listener given by
 * setOnClickDeleteBtnListner. setPackageName fills the icon and label through the PackageManager,
 * or shows an add-app placeholder when the name is empty. loadAppIcon and loadAppLabel share one
 * PackageManager, cached on first use.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrevel.app.R;

public class QuickPanelApp extends LinearLayout{

	private PackageManager packageManager;
	private ImageView iconView;
	private TextView labelView;
	private Button deleteButton;
	private String packageName;

	public QuickPanelApp(Context context) {
		this(context, null);
	}

	/**
	 * The listener is read at click time, so it can be set after construction; if it is null,
	 * delete clicks do nothing.
	 */
	OnDeleteClickListener deleteListener;
	public interface OnDeleteClickListener
	{
		void onClick();
	}

	public void setOnClickDeleteBtnListner(OnDeleteClickListener deleteListener){
		this.deleteListener = deleteListener;
	}
	public QuickPanelApp(Context context, String pkgName, boolean isInstall) {
		// Chaining through this(context) inflates the views first. Only the name is stored here,
		// and the icon and label stay unset until setPackageName is called.
		this(context);
		packageName = pkgName;
	}

	public QuickPanelApp(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuickPanelApp(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.QuickPanelItem, defStyleAttr, 0);
		array.recycle();
		initViews();
	}

	private void initViews() {
		View.inflate(getContext(), R.layout.layout_quickpanel_app, this);
		iconView = (ImageView) findViewById(R.id.iv_quick_item);
		labelView = (TextView) findViewById(R.id.tv_quick_item);
		deleteButton = (Button) findViewById(R.id.btn_quick_item_del);

		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) deleteListener.onClick();
			}
		});
	}

	public void showDeleteButton() {
		deleteButton.setVisibility(View.VISIBLE);
	}

	public void hideDeleteButton() {
		deleteButton.setVisibility(View.GONE);
	}

	public boolean isDeleteButtonShown() {
		return deleteButton.getVisibility() == View.VISIBLE;
	}

	public void setPackageName(String packageName) {
		// A null or empty name is stored as "", so getPackageName returns "" rather than null
		// afterwards.
		if (TextUtils.isEmpty(packageName)) {
			this.packageName = "";
			iconView.setImageResource(R.drawable.iv_quickpanel_add_app);
			labelView.setText(getResources().getString(R.string.quick_panel_add_app_name));
		} else {
			this.packageName = packageName;
			// For a package that is not found, both loaders return null, which leaves the icon
			// empty and the label blank.
			iconView.setImageDrawable(loadAppIcon(packageName));
			labelView.setText(loadAppLabel(packageName));
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public void launchCurrentApp() {
		if (packageName != null) {
			launchApp(packageName);
		}

	}

	/**
	 * 加载app图标
	 */
	private Drawable loadAppIcon(String packageName) {
		PackageManager pm;
		ApplicationInfo appInfo;
		Drawable appIcon = null;
		try {
			// The PackageManager is fetched once and reused by loadAppLabel.
			if (packageManager == null) {
				packageManager = getContext().getPackageManager();
			}
			pm = packageManager;
			appInfo = pm.getApplicationInfo(packageName, 0);
			appIcon = appInfo.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appIcon;
	}

	/**
	 * 加载app名
	 */
	private String loadAppLabel(String packageName) {
		PackageManager pm;
		ApplicationInfo appInfo;
		String appLabel = null;
		try {
			if (packageManager == null) {
				packageManager = getContext().getPackageManager();
			}
			pm = packageManager;
			appInfo = pm.getApplicationInfo(packageName, 0);
			// loadLabel returns a CharSequence, which may be styled text; its plain text is kept.
			appLabel = appInfo.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appLabel;
	}

	public void launchApp(String packageName) {
		try {
			PackageManager packageManager = getContext().getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			System.out.println(intent);
			// Any exception thrown while looking up or starting the launch activity is caught here
			// and reported with a long toast.
			getContext().startActivity(intent);
		} catch (Exception actNotFound) {
			Toast.makeText(getContext(), "没有安装", Toast.LENGTH_LONG).show();
		}
	}
}
