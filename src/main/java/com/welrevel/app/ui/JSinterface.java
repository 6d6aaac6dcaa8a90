/*
 * Each JS call that shows UI posts to a main-looper Handler, and showDialog keeps at most one task
 * dialog by dismissing the previous one before it shows the next. Button listeners and HTTP
 * callbacks get this bridge so they can reach taskDialog, the context and the helper methods.
 * downloadApp stores the URL in downloadUrl and posts a request whose callback gets the built
 * AdDownBean; runApp reads downloadUrl only when it has to download. share, downloadApp,
 * showTaskDetail and submitImages work on the calling thread without the handler.
 */
package com.welrevel.app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.service.DetectionService;
import com.welrevel.app.util.DownServiceManager;
import com.welrevel.app.util.PackageHelper;
import com.welrevel.app.vo.AdDownBean;
import com.zalvabex.down.bean.DownBean;

/**
 * 任务页面的 JS 桥（页面中名为 dyk）：领取/取消任务、提交账号/游戏账号/订单号、分享、下载并运行任务应用。
 * JS 方法在 WebView 的后台线程上调用，界面操作都转到主线程。
 */
public class JSinterface {

	/**
	 * Dialogs are built on this context, so it has to be one that can host windows, such as an
	 * Activity.
	 */
	Context context;
	/** 当前显示的任务小窗口 */
	Dialog taskDialog;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread the JS
	 * call arrived on.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/** 最近一次请求下载的应用地址 */
	private String downloadUrl;

	public JSinterface(Context context) {
		this.context = context;
	}

	/** 通知各任务页面重新加载 */
	void refreshWeb() {
		context.sendBroadcast(new Intent("com.welrevel.app.ui.WebActivity.REFRESH"));
	}

	/** 已安装就打开应用，否则下载；然后开始检测应用的运行时间 */
	void runApp(AdDownBean bean) {
		// An installed package is launched and nothing is downloaded; DetectionService is started
		// in both branches.
		PackageHelper packageHelper = new PackageHelper(context);
		if (packageHelper.isPackageInstalled(bean.getPackagename())) {
			packageHelper.launchApp(bean.getPackagename());
		} else {
			startDownload(bean);
		}
		Intent intent = new Intent(context, DetectionService.class);
		intent.putExtra("packagename", bean.getPackagename());
		context.startService(intent);
	}

	/** 交给 WebActivity 绑定的下载服务，WebActivity 显示进度并在下载完成后安装 */
	private void startDownload(AdDownBean bean) {
		DownBean downBean = new DownBean();
		// The app id fills id, appId and the tag, and the package name is used as both name and
		// file path.
		downBean.setId(bean.getId());
		downBean.setAppId(bean.getId());
		downBean.setTaskId(bean.getApp_task_id());
		downBean.setName(bean.getPackagename());
		downBean.setFilePath(bean.getPackagename());
		downBean.setDataType("1");
		// 当前页面地址含有这个标记时才显示进度
		downBean.setTag(bean.getId());
		// Reads downloadUrl, which each downloadApp call overwrites, so it holds the URL of the
		// latest request at the time this runs.
		downBean.setSourceUrl(downloadUrl);
		DownServiceManager.getInstance().getService().startTask(downBean);
	}

	/**
	 * Dismisses any dialog still showing, inflates the layout into a full-width dialog that
	 * ignores outside touches, gives key events to BackKeyListener, shows it, and returns the
	 * inflated view so the caller can wire its buttons.
	 */
	private View showDialog(int layout) {
		if (taskDialog != null) {
			taskDialog.dismiss();
		}
		View view = View.inflate(context, layout, null);
		taskDialog = new Dialog(context, R.style.paycenter_dialogstyle);
		taskDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		taskDialog.setCanceledOnTouchOutside(false);
		taskDialog.setOnKeyListener(new BackKeyListener(this));
		taskDialog.show();
		return view;
	}

	/**
	 * Not cancelable, so the back key cannot close it; it is only created here and handed to the
	 * click listeners.
	 */
	private ProgressDialog createProgressDialog() {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在提交...");
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/** 领取任务：小窗口先显示“正在领取”，领取成功后显示截止时间 */
	@JavascriptInterface
	public void getTask(final String appid, final String tid) {
		// The dialog is shown before the request is posted, and EndTimeCallback gets this dialog's
		// end-time and loading views.
		handler.post(new Runnable() {
			public void run() {
				View view = showDialog(R.layout.dialog_web_gettask);
				view.findViewById(R.id.bt_dialog_gettask_ok).setOnClickListener(
						new DialogDismissClickListener(JSinterface.this));
				// Names and values are parallel arrays: "appid" pairs with appid and "tid" with
				// tid.
				RequestApiProvider.getRequestApi().post(new String[] { "appid", "tid" },
						new String[] { appid, tid },
						"http://api.example/public3.0/common/gettask.php?",
						new EndTimeCallback(JSinterface.this, handler,
								(TextView) view.findViewById(R.id.tv_endtime),
								(TextView) view.findViewById(R.id.tv_dialog_gettask_loading),
								(LinearLayout) view.findViewById(R.id.ll_dialog_gettask_loading2)));
			}
		});
	}

	/** 领取失败：显示原因，可返回或重新领取 */
	@JavascriptInterface
	public void showGetTaskError(final String appid, final String tid, final String message) {
		handler.post(new Runnable() {
			public void run() {
				// The re-get button passes the same appid and tid to TaskStartClickListener.
				View view = showDialog(R.layout.dialog_web_errorgettask);
				((TextView) view.findViewById(R.id.dialog_content)).setText(message);
				view.findViewById(R.id.bt_dialog_back).setOnClickListener(
						new DialogResetListener(JSinterface.this));
				view.findViewById(R.id.bt_dialog_reget).setOnClickListener(
						new TaskStartClickListener(JSinterface.this, appid, tid));
			}
		});
	}

	/** 取消任务：确认后取消，或继续做任务 */
	@JavascriptInterface
	public void cancelTask(final String appid, final String tid) {
		handler.post(new Runnable() {
			public void run() {
				View view = showDialog(R.layout.dialog_task_cancel);
				// The cancel button gets the ids; the go-on button only needs the bridge.
				view.findViewById(R.id.bt_dialog_cancel_cancel).setOnClickListener(
						new TaskCancelClickListener(JSinterface.this, appid, tid));
				view.findViewById(R.id.bt_dialog_cancel_goon).setOnClickListener(
						new DialogDismissListener(JSinterface.this));
			}
		});
	}

	/** 提交账号、密码和区服 */
	@JavascriptInterface
	public void submitAccount(final String appid, final String taskType, final String appTaskId,
			final String bbtId) {
		handler.post(new Runnable() {
			public void run() {
				View view = showDialog(R.layout.dialog_account_layout);
				// A new progress dialog per call, shared by this form's OK and cancel listeners.
				ProgressDialog progressDialog = createProgressDialog();
				view.findViewById(R.id.tv_ok).setOnClickListener(new SubmitClickListener(
						JSinterface.this, (EditText) view.findViewById(R.id.account),
						(EditText) view.findViewById(R.id.password),
						(EditText) view.findViewById(R.id.serverstats), progressDialog, appid,
						taskType, appTaskId, bbtId));
				view.findViewById(R.id.tv_cancel).setOnClickListener(
						new SubmitFailClickListener(JSinterface.this, progressDialog));
			}
		});
	}

	/** 提交游戏账号和密码 */
	@JavascriptInterface
	public void submitGameAccount(final String appid, final String taskType, final String appTaskId,
			final String bbtId) {
		handler.post(new Runnable() {
			public void run() {
				View view = showDialog(R.layout.dialog_gameaccount_layout);
				// Same pattern as submitAccount without the server field.
				ProgressDialog progressDialog = createProgressDialog();
				view.findViewById(R.id.tv_ok).setOnClickListener(new JsGameSubmitListener(
						JSinterface.this, (EditText) view.findViewById(R.id.account),
						(EditText) view.findViewById(R.id.password), progressDialog, appid,
						taskType, appTaskId, bbtId));
				view.findViewById(R.id.tv_cancel).setOnClickListener(
						new JsSubmitCancelListener(JSinterface.this, progressDialog));
			}
		});
	}

	/** 提交订单号 */
	@JavascriptInterface
	public void submitOrder(final String appid, final String taskType, final String appTaskId,
			final String bbtId) {
		handler.post(new Runnable() {
			public void run() {
				View view = showDialog(R.layout.dialog_order_layout);
				ProgressDialog progressDialog = createProgressDialog();
				view.findViewById(R.id.tv_ok).setOnClickListener(new JsOrderSubmitListener(
						JSinterface.this, (EditText) view.findViewById(R.id.order), progressDialog,
						appid, taskType, appTaskId, bbtId));
				// Unlike the two account forms, cancel here gets no progress dialog.
				view.findViewById(R.id.tv_cancel).setOnClickListener(
						new JsDismissDialogListener(JSinterface.this));
			}
		});
	}

	/** 取得分享地址后打开分享页 */
	@JavascriptInterface
	public void share(String imgUrl, String title, String shareString) {
		// Posted from the JS thread with no parameter arrays; JsShareCallback keeps the image,
		// title and text.
		RequestApiProvider.getRequestApi().post(null, null, "http://api.example/public3.0/share.php",
				new JsShareCallback(this, imgUrl, title, shareString));
	}

	/** 请求下载任务应用，结果由 DownloadRequestCallback 交给 runApp */
	@JavascriptInterface
	public void downloadApp(String appid, String appTaskId, String taskType, String options,
			String runTime, String isSign, String prompt, String packagename, String bbtId,
			String url) {
		// Only appid, app_task_id and task_type go to the server; the other fields stay in the
		// bean for the callback.
		AdDownBean bean = new AdDownBean();
		bean.setId(appid);
		bean.setApp_task_id(appTaskId);
		bean.setTask_type(taskType);
		bean.setOptions(options);
		bean.setRunTime(runTime);
		bean.setIsSign(isSign);
		bean.setPrompt(prompt);
		bean.setPackagename(packagename);
		bean.setBbt_id(bbtId);
		// Stored before the request is posted, so the URL is in place whenever the callback runs.
		downloadUrl = url;
		RequestApiProvider.getRequestApi().post(new String[] { "appid", "app_task_id", "task_type" },
				new String[] { appid, appTaskId, taskType },
				"http://api.example/public3.0/download.php", new DownloadRequestCallback(this, bean));
	}

	/** 打开任务详情 */
	@JavascriptInterface
	public void showTaskDetail(String appid, String appTaskId) {
		// Starts the activity directly from the calling thread; no dialog is involved.
		Intent intent = new Intent(context, DetailTaskActivity.class);
		intent.putExtra("appid", appid);
		intent.putExtra("app_task_id", appTaskId);
		context.startActivity(intent);
	}

	/** 打开截图提交页 */
	@JavascriptInterface
	public void submitImages(String prompt, String appid, String appTaskId, String taskType,
			String isleft, String bbtId) {
		// Every argument is passed on as an extra; bbtId goes under "bbt_id".
		Intent intent = new Intent(context, ImgSubmitActivity.class);
		intent.putExtra("prompt", prompt);
		intent.putExtra("appid", appid);
		intent.putExtra("app_task_id", appTaskId);
		intent.putExtra("task_type", taskType);
		intent.putExtra("isleft", isleft);
		intent.putExtra("bbt_id", bbtId);
		context.startActivity(intent);
	}
}
