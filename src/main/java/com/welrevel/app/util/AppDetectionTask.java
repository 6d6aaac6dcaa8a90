/*
 * Background thread that checks about once a second whether a target app is in the foreground and,
 * after counting enough foreground passes, reports the ad download task as done. The constructor
 * looks up the task bean in AppConstants.adDownloadTasks by package name and takes its required
 * run time. Loop passes post a one-time prompt and, while the app is away, a warning toast to the
 * UI thread through UiThreadHandler. When the count reaches the run time it calls requestSignIn or
 * reportTaskSuccess, whose callbacks remove the task on a status of "1"; past 1.5 times the run
 * time it stops DetectionService.
 */
package com.welrevel.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.service.DetectionService;
import com.welrevel.app.util.processes.AndroidAppProcess;
import com.welrevel.app.util.processes.RunningProcesses;
import com.welrevel.app.vo.AdDownBean;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

/*
 * Task for detecting job task app activity
 *
 */
public class AppDetectionTask extends Thread {
    private String packageName = "";
    /**
     * Set on the first pass so the run prompt is posted only once per task.
     */
    private boolean promptShown = false;
    Context context = null;
    /**
     * Volatile because stopTask clears it from another thread; the loop checks it before each
     * pass.
     */
    private volatile boolean running = true;
    /**
     * Counts loop passes, foreground or not, and drives both the warning delay and the timeout.
     */
    private int elapsedSeconds = 0; // 秒
    /**
     * Counts only passes where the target app was in the foreground.
     */
    private int detectCount = 0; // 检测数，每1秒钟加1
    private int runTime = 0;
    AdDownBean adBean = null;
    /**
     * Set by ReturnToAppToast on the UI thread and cleared here when the app is back in front,
     * which limits warnings while the app stays away.
     */
    Boolean toastShown = false;

    public AppDetectionTask(Context ctx, String packageName) {
        this.context = ctx;
        this.packageName = packageName;

        adBean = AppConstants.adDownloadTasks.get(packageName);
        // A missing bean leaves adBean null and a non-numeric run time throws
        // NumberFormatException, so the task must be registered in adDownloadTasks before
        // construction.
        runTime = Integer.valueOf(adBean.getRunTime());
    }

    public Context getContext() {
        return context;
    }

    public void stopTask() {
        running = false;
    }
    private int pendingCount = 0;

    @Override
    public void run() {
        while (running) {
            try {
                LogUtils.i(elapsedSeconds+"-------------------");

                // Warnings start only once elapsedSeconds exceeds 4, giving the target app about
                // five passes to come to the front, and stop once the goal is reached.
                if (!isAppRunning(context, packageName) && elapsedSeconds > 4) {
                    if (detectCount < runTime) {
                        LogUtils.i("当前应用不是我需要的！你大爷的");
                        if(!toastShown && running){
                            UiThreadHandler.getInstance(context).post(new ReturnToAppToast(this));
                        }
                    }
                }
                // 显示运行提示信息
                if (!promptShown) {
                    promptShown = true;

                    final String prompt = adBean.getPrompt();
                    UiThreadHandler.getInstance(context).post(new ShowRunPromptTask(this,prompt));

                }
                // 运行任务
                if (isAppRunning(context, packageName)) {
                    // Each foreground pass adds one, so time spent away pauses progress rather
                    // than resetting it.
                    detectCount += 1;

                    if(toastShown)
                        toastShown = false;

                    LogUtils.i(packageName+ "" + detectCount + "");
                }
                // The test is equality and running is cleared before the request, so the report is
                // sent once and the loop ends after this pass; for example runTime 180 needs 180
                // foreground passes, about three minutes.
                if (detectCount == runTime) {
                    if(running){
                        // An isSign of "1" selects the sign-in request and any other value the
                        // plain success report; a null value throws and lands in the catch below.
                        if(adBean.getIsSign().equals("1")){
                            // 需要签到，执行签到
                            LogUtils.d("签到获取积分咯");
                            running = false;
                            requestSignIn(adBean);
                        }else{
                            LogUtils.d("");

                            // 上报成功
                            running = false;
                            reportTaskSuccess(adBean);
                        }
                    }
                }

                // 停止服务
                if (elapsedSeconds > runTime* 1.5) {
                    elapsedSeconds = 0;
                    running = false;
                    context.stopService(new Intent(context, DetectionService.class));
                }

                // Each pass sleeps about a second, so the counters approximate seconds but stretch
                // with the work done per pass.
                elapsedSeconds += 1;
                Thread.sleep(1000);

            } catch (Exception e) {
                // A failing pass is logged and retried after a second; elapsedSeconds is not
                // advanced on this path, so passes that throw extend the timeout.
                LogUtils.e("DevInstallGetterTask", e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }



    /**
     * Builds parallel name and value arrays matched by position: id, app task id, task type and
     * options from the bean; SignInCallback handles the reply.
     */
    private void requestSignIn(AdDownBean adBean) {
        String[] params1 = new String[4];
        params1[0] = "appid";
        params1[1] = "app_task_id";
        params1[2] = "task_type";
        params1[3] = "xoperation";

        String[] param_values = new String[4];
        param_values[0] = adBean.getId();
        param_values[1] = adBean.getApp_task_id();
        param_values[2] = adBean.getTask_type();
        param_values[3] = adBean.getOptions();

        LogUtils.i(adBean.getId()+adBean.getApp_task_id()+adBean.getTask_type());

        RequestApiProvider.getRequestApi().post(params1, param_values, "http://api.example/public3.0/getchecked.php", new SignInCallback(this,adBean));
    }

    /**
     * Sends the bean's did, a fixed "1" as the second value, and the options, again matched by
     * position; ReportSuccessCallback handles the reply.
     */
    private void reportTaskSuccess(AdDownBean adBean) {
        String[] params2 = new String[3];
        params2[0] = "did";
        params2[1] = "";
        params2[2] = "xoperation";

        String[] param_values2 = new String[3];
        param_values2[0] = this.adBean.getDid();
        param_values2[1] = "1";
        param_values2[2] = adBean.getOptions();

        RequestApiProvider.getRequestApi().post(params2, param_values2, "http://api.example/public3.0/success.php", new ReportSuccessCallback(this));
    }

    // 判断某进程内时候有某activity正在运行
    public boolean isAppRunning(Context ctx, String packageName) {
        // Below API 21 it scans ActivityManager's process list for a foreground-importance process
        // named after the package; from API 21 it uses RunningProcesses and its foreground flag
        // instead.
        if (Build.VERSION.SDK_INT < 21) {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses can return null, which throws in the loop and is caught by
            // run's handler.
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (appProcess.processName.equals(packageName)) {
                        return true;
                    }
                }
            }

            return false;
        }

        boolean isRunning = false;
        List<AndroidAppProcess> processes = RunningProcesses.getRunningAppProcesses(ctx);
        for (AndroidAppProcess process: processes) {
            // Matching is by process name, which equals the package name only for an app's main
            // process.
            if (process.foreground && process.name.equals(packageName)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

}
