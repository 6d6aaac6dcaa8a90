/*
 * Puts a new AllAppAdapter for the grouped sections on the RecyclerView. Then view.onSkipFinished
 * runs either at once when there is no loading view, or through onFinish once the loading view
 * finishes dismissing.
 */
package com.welrevel.app.ui.view.allappview;

import com.welrevel.app.ui.view.SkipLoadingView;
import com.welrevel.app.vo.allappview.AllAppBean;

import java.util.List;

/**
 * 在主线程里把分好组的应用交给列表，然后结束加载动画；动画结束时列表才显示出来
 */
class ShowAppsTask implements Runnable, SkipLoadingView.OnFinishListener {

    final AllAppView view;
    final List<AllAppBean> sections;

    ShowAppsTask(AllAppView view, List<AllAppBean> sections) {
        this.view = view;
        this.sections = sections;
    }

    @Override
    public void run() {
        AllAppAdapter adapter = new AllAppAdapter(view.getContext(), sections);
        view.recyclerView.setAdapter(adapter);
        view.adapter = adapter;
        if (view.loadingView != null) {
            // The listener is set before dismiss so the finish callback cannot be missed.
            view.loadingView.setOnFinishListener(this);
            view.loadingView.dismiss();
        } else {
            view.onSkipFinished();
        }
    }

    @Override
    public void onFinish() {
        view.onSkipFinished();
    }
}
