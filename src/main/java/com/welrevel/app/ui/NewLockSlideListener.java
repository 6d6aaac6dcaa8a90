/*
 * Turns a swipe on a lock-screen notification row into broadcasts. A left swipe dismisses the
 * notification and a right swipe opens it. Either one also broadcasts a window-close action whose
 * isopen flag says whether the message was opened. Afterwards, an expanded list drops its first
 * child view, or clears its remove-all flag when it is empty.
 */
package com.welrevel.app.ui;

import android.content.Intent;

import com.welrevel.app.util.AppConstants;
import com.welrevel.app.ui.view.SlideCutListView;
import com.welrevel.app.vo.NotificationMessageModel;
import com.umeng.analytics.MobclickAgent;

class NewLockSlideListener implements SlideCutListView.SlideCutListener {

    final NewLockActivity activity;

    NewLockSlideListener(NewLockActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSlideCut(SlideCutListView.SlideDirection direction, int position) {
        if (direction == SlideCutListView.SlideDirection.LEFT) {
            // The list is re-read from the adapter so the position indexes current data. The
            // message is taken before removeAt shifts the later rows.
            activity.notifications = activity.notificationAdapter.getMessages();
            NotificationMessageModel message = activity.notifications.get(position);
            activity.notificationAdapter.removeAt(position);
            Intent closeIntent = new Intent(AppConstants.NOTIFICATION_CLOSE_ACTION);
            closeIntent.putExtra("message", message);
            activity.sendBroadcast(closeIntent);
            Intent close = new Intent(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
            close.putExtra("isopen", false);
            activity.sendBroadcast(close);
        } else if (direction == SlideCutListView.SlideDirection.RIGHT) {
            // Unlike the left branch, errors here are caught and printed, so a bad position skips
            // the remaining broadcasts.
            try {
                MobclickAgent.onEvent(activity, "right_scroll_open_message");
                activity.notifications = activity.notificationAdapter.getMessages();
                NotificationMessageModel message = activity.notifications.get(position);
                Intent openIntent = new Intent(AppConstants.NOTIFICATION_OPEN_ACTION);
                openIntent.putExtra("message", message);
                activity.sendBroadcast(openIntent);
                // In this branch the open broadcast is sent before the row is removed.
                activity.notificationAdapter.removeAt(position);
                Intent close = new Intent(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
                close.putExtra("isopen", true);
                activity.sendBroadcast(close);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs for every direction, including any that matches neither branch above.
        if (activity.notificationList.isExpanded()) {
            if (activity.notificationList.getCount() > 0) {
                activity.notificationList.removeViewAt(0);
            } else {
                activity.notificationList.setRemoveAllItem(false);
            }
        }
    }

}
