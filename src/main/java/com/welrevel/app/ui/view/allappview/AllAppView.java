/*
 * Shows installed apps in a RecyclerView grouped under the pinyin of each title's first character,
 * with a loading view added beneath the other children. After inflation the loading view and list
 * are set up; loadAppData hands a list to LoadAppsTask on a new thread. buildSectionList turns
 * appList into sorted letter sections plus a leading section of up to eight distinct packages, and
 * posts the result to the UI thread through ShowAppsTask. release clears the signs, the adapter
 * and the loading view.
 */
package com.welrevel.app.ui.view.allappview;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welrevel.app.R;
import com.welrevel.app.ui.view.SkipLoadingView;
import com.welrevel.app.util.PinyinUtils;
import com.welrevel.app.vo.allappview.AllAppBean;
import com.welrevel.app.vo.allappview.AppInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllAppView extends FrameLayout implements View.OnClickListener {

    /**
     * RecyclerView实例
     */
    RecyclerView recyclerView = null;
    /**
     * First-letter signs from the last buildSectionList, deduplicated and then sorted in place by
     * groupAppsBySign.
     */
    private List<String> sectionSigns = null;

    private Handler handler = null;

    AllAppAdapter adapter = null;
    SkipLoadingView loadingView = null;

    /**
     * Source apps for buildSectionList; buildRecentSection re-sorts this list by name in place.
     */
    ArrayList<AppInfo> appList = null;
    private int count = 0;

    public AllAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler();
    }

    public static AllAppView inflateLayout(Context context) {
        return (AllAppView) LayoutInflater.from(context).inflate(R.layout.activity_all_app_main, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated, so initViews can find lv_list_view.
        initViews();
    }

    public void setLoadView() {
        // Inflated once and reused; addView still runs on every call, so the view must be detached
        // before calling again.
        if (loadingView == null) {
            loadingView = (SkipLoadingView) View.inflate(getContext(), R.layout.loading_view, null);
        }
        // Index 0 places it beneath the other children in drawing order.
        addView(loadingView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadAppData() {
        try {
            // Any exception is printed and swallowed, so callers get no failure signal.
            getAppData();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {

        setLoadView();
        recyclerView = (RecyclerView) findViewById(R.id.lv_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 加载数据
     */
    final void buildSectionList() {

        try {
            //应用首字母集合
            sectionSigns = new ArrayList<String>();
            if (this.appList != null && this.appList.size() > 0) {

                for (AppInfo appInfo : this.appList) {
                    final CharSequence sourceTitle = appInfo.sourceTitle;
                    // An empty title falls back to "0" so that substring(0, 1) always has a
                    // character to take.
                    String str = "0";
                    if (!TextUtils.isEmpty(sourceTitle)) {
                        str = sourceTitle.toString();
                    }
                    String sign = PinyinUtils.getPinyin(str.substring(0, 1));
                    // Apps whose sign is null or empty keep their previous titlePinYin, so they
                    // join a section only if that older value matches a sign.
                    if (sign != null && sign.length() > 0) {
                        appInfo.titlePinYin = sign;
                        //加入首字母集合
                        sectionSigns.add(sign);
                    }
                }
                //需要去重处理
                this.dedupeList(sectionSigns);
                // Sections are filled in appList's current order and then sorted by name. appList
                // is sorted by name only after the recent section has taken its first apps.
                List<AllAppBean> groupApps = groupAppsBySign(sectionSigns, this.appList);
                final List<AllAppBean> sections = buildRecentSection(groupApps, this.appList);
                // post queues ShowAppsTask on the view's message queue, so the sections are shown
                // on the UI thread whatever thread builds them.
                this.post(new ShowAppsTask(this, sections));
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取手机安装应APP数据,放到集合中
     */
    private ArrayList<AppInfo> getAppData() {
        return loadInstalledApps(this.getContext());
    }

    /**
     * 获取手机安装应用
     *
     * @param context 上下文
     * @return 应用列表
     */
    public ArrayList<AppInfo> loadInstalledApps(final Context context) {

        final ArrayList<AppInfo> appInfo = new ArrayList<AppInfo>();
        // The list is returned as soon as the thread starts, so its contents depend on how far
        // LoadAppsTask has progressed.
        final Thread thread = new Thread(new LoadAppsTask(this, context, appInfo));
        thread.start();
        return appInfo;
    }

    /**
     * 设置列表顶部的应用分组（最多8个应用）
     *
     * @param apps  分组集合
     * @param runs  应用列表
     * @return 插入顶部分组后的结果集
     */
    private List<AllAppBean> buildRecentSection(List<AllAppBean> apps,
                                                final ArrayList<AppInfo> runs) {

        final AllAppBean section = new AllAppBean();
        section.setSign("");
        final List<AppInfo> data = new ArrayList<AppInfo>();
        // Takes apps in runs' current order, deduplicating by package after each add, until 8
        // distinct packages are held; e.g. runs a, a, b keeps [a, b].
        for (int i = 0; i < runs.size(); i++) {
            data.add(runs.get(i));
            //按包名去重
            removeDuplicatePackages(data);
            if (data.size() >= 8) {
                break;
            }
        }
        section.setData(data);
        // 将该分组插入在第一位
        apps.add(0, section);

        // 排序
        Collections.sort(runs, getAppNameComparator());
        return apps;
    }

    /**
     * 应用名称比较对象
     *
     * @return 应用名称比较结果
     */
    public static final Comparator<AppInfo> getAppNameComparator() {
        // A fresh Collator for the default locale is created on each call.
        final Collator collator = Collator.getInstance();
        return new AppNameComparator(collator);
    }

    /**
     * 按首字母分组应用
     *
     * @param signs 首字母集合
     * @param apps  应用集合
     * @return 按首字母分组的应用集合
     */
    private List<AllAppBean> groupAppsBySign(List<String> signs,
                                             final ArrayList<AppInfo> apps) {

        // The map lets each app find its section by titlePinYin in one lookup, while the list
        // keeps the sorted sign order.
        final Map<String, AllAppBean> map = new HashMap<String, AllAppBean>();
        final List<AllAppBean> list = new ArrayList<AllAppBean>();
        // 字典排序
        Collections.sort(signs);
        // 为每个首字母创建分段
        for (final String s : signs) {
            final AllAppBean section = new AllAppBean();
            section.setSign(s);
            section.setData(new ArrayList<AppInfo>());
            list.add(section);
            // Signs are expected to be distinct; a duplicate would leave an empty section in list
            // that the map no longer points to.
            map.put(s, section);
        }
        // 将应用加入对应分段
        for (final AppInfo app : apps) {
            // 获取分段
            final AllAppBean section = map.get(app.titlePinYin);
            // 加入分段
            if (section != null) {
                // Only reached when titlePinYin matches a sign; other apps appear in no letter
                // section.
                section.getData().add(app);
            }
        }
        for (final AllAppBean section : list) {
            // Each section ends up ordered by collated app name, independent of the apps' incoming
            // order.
            Collections.sort(section.getData(), getAppNameComparator());
        }
        return list;
    }

    /**
     * 去掉重复的字符串
     *
     * @param signs List<String>
     */
    private void dedupeList(final List<String> signs) {
        // HashSet drops duplicates but loses order, which groupAppsBySign restores by sorting.
        final Set<String> set = new HashSet<String>(signs);
        signs.clear();
        signs.addAll(set);
    }

    /**
     * @param systemPackageInfo 应用列表
     */
    public static void removeDuplicatePackages(
            final List<AppInfo> systemPackageInfo) {
        // A null packageName at an inner index throws, which is printed and leaves the list only
        // partly deduplicated.
        try {
            // 去掉重复的包名,需要两层循环
            for (int i = 0; i < systemPackageInfo.size() - 1; i++) {
                // Scanning j downward from the end means a removal only shifts entries already
                // checked; the first occurrence of each package is kept, e.g. [a, b, a, c, a]
                // becomes [a, b, c].
                for (int j = systemPackageInfo.size() - 1; j > i; j--) {
                    if (systemPackageInfo.get(j).packageName
                            .equals(systemPackageInfo.get(i).packageName)) {
                        systemPackageInfo.remove(j);
                    }
                }
            }
        } catch (final java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void onSkipFinished() {
        if (this.adapter != null) {
            // Ignored when no adapter is set or after release.
            this.adapter.notifySkipFinished();
        }
    }

    public void release() {
        // Each resource is nulled after cleanup, so a repeated release skips it, and setLoadView
        // afterwards inflates a new loading view.
        if (sectionSigns != null) {
            sectionSigns.clear();
            sectionSigns = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        if (loadingView != null) {
            removeView(loadingView);
            loadingView.destroy();
            loadingView = null;
        }
    }

    private void printLog(String str) {
        System.out.println(str);
    }

}
