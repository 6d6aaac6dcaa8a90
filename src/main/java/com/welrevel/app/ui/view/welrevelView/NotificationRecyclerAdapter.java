/*
 * Feeds a RecyclerView of lock-screen notification messages and reacts to drag and swipe gestures
 * delivered through ItemTouchCallback. It keeps one list of message models and binds each into a
 * holder inflated from the notification item layout. Where it can, it reports changes with
 * fine-grained notify calls. Swiping an item left or right sends two broadcasts, one about the
 * lock window and one carrying the message as an extra, then removes the item. Dragging swaps two
 * entries in place.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.vo.NotificationMessageModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏界面的消息通知适配器
 */

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.RecyclerHolder> implements ItemTouchCallback {
    /**
     * Never null after construction, because the constructor routes through setMessages.
     */
    private List<NotificationMessageModel> messages;
    private Context context;

    public NotificationRecyclerAdapter(Context context, List<NotificationMessageModel> messages) {
        this.context = context;
        this.setMessages(messages);
    }

    public List<NotificationMessageModel> getMessages() {
        if (messages == null) {
            messages = new ArrayList<NotificationMessageModel>();
        }
        return messages;
    }

    /**
     * An equal entry is removed first, so the message is never listed twice. Only an insertion at
     * position is reported to the view.
     */
    public void insertMessage(NotificationMessageModel message, int position) {
        if (messages == null) {
            messages = new ArrayList<NotificationMessageModel>();
        }
        int index = messages.indexOf(message);
        if (index != -1) {
            messages.remove(index);
        }
        messages.add(position, message);
        this.notifyItemInserted(position);
    }

    /**
     * notifyItemRemoved is called only when the message was found, and it gets the index from before removal.
     */
    public void removeMessage(NotificationMessageModel message) {
        if (messages == null) {
            messages = new ArrayList<NotificationMessageModel>();
        }
        int index = messages.indexOf(message);
        if (index != -1) {
            messages.remove(index);
            this.notifyItemRemoved(index);
        }
    }

    /**
     * The entry at location is removed whatever it is, the given message is placed at index 0, and
     * a full refresh follows.
     */
    public void moveToTop(NotificationMessageModel message,int location){
        if (messages == null) {
            messages = new ArrayList<NotificationMessageModel>();
        }
        messages.remove(location);
        messages.add(0,message);
        this.notifyDataSetChanged();
    }

    public void setMessages(List<NotificationMessageModel> messages) {
        if (messages == null) {
            messages = new ArrayList<NotificationMessageModel>();
        }
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated against the parent but not attached to it, so the item layout's parameters are
        // resolved for the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_item, viewGroup, false);

        RecyclerHolder holder = new RecyclerHolder(view);
        return holder;
    }

    /**
     * 数据的绑定显示
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        holder.imageView.setImageDrawable(this.messages.get(position).getImg());
        holder.titleView.setText(this.messages.get(position).getTitle());
        holder.textView.setText(this.messages.get(position).getText());
        holder.timeView.setText(this.messages.get(position).getTime());
        holder.position = position;
        holder.message = this.messages.get(position);
    }

    @Override
    public int getItemCount() {
        // Relies on messages being non-null, which the constructor ensures.
        return messages.size();
    }

    /**
     * Item被移动时触发该方法
     *
     * @param fromPosition
     * @param toPosition
     * @return
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries. The view is told of the move first, then the list is patched with
        // add-then-remove pairs. Example: [A, B, C] moving 0 to 2 goes [C, A, B, C], [C, B, C],
        // [C, B, A, C], [C, B, A].
        notifyItemMoved(fromPosition, toPosition);
        NotificationMessageModel prev = messages.get(fromPosition);
        NotificationMessageModel next = messages.get(toPosition);

        messages.add(fromPosition, next);
        messages.remove(fromPosition + 1);

        messages.add(toPosition, prev);
        messages.remove(toPosition + 1);

        return true;
    }

    /**
     * No action is taken when an item is picked up.
     */
    @Override
    public void onItemSelected(int position) {

    }

    /**
     * 清除全部
     */
    public void clearAll() {
        System.out.println("  执行全部清除了~");
        // The removal range uses the count from before the list is cleared, and a full refresh
        // follows.
        notifyItemRangeRemoved(0, this.getItemCount());
        messages.clear();
        System.out.println("  并且情况集合了");
        this.notifyDataSetChanged();
    }

    /**
     * 条目被侧滑后的处理
     *
     * @param position
     * @param direction
     */
    @Override
    public void onItemSwiped(int position, int direction) {
        // Left or START closes the message and right or END opens it. Any other direction leaves
        // the list unchanged.
        if (direction == ItemTouchHelper.START || direction == ItemTouchHelper.LEFT) {
            // 左滑关闭消息
            Intent intent = new Intent(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
            intent.putExtra("isopen", false);
            context.sendBroadcast(intent);
            // The message is read before removal so it can travel in the broadcast.
            NotificationMessageModel message = this.messages.get(position);
            Intent intentNotify = new Intent(AppConstants.NOTIFICATION_CLOSE_ACTION);
            intentNotify.putExtra("message", message);
            context.sendBroadcast(intentNotify);
            this.messages.remove(position);
            this.notifyItemRemoved(position);
        } else if (direction == ItemTouchHelper.END || direction == ItemTouchHelper.RIGHT) {
            // 右滑打开消息
            MobclickAgent.onEvent(context, "right_scroll_open_message");
            // Runs the same sequence as the left swipe, after logging an analytics event, but with
            // isopen true and the open action.
            Intent intent = new Intent(AppConstants.NOTIFICATION_CLOSE_WINDOW_LOCK_ACTION);
            intent.putExtra("isopen", true);
            context.sendBroadcast(intent);
            NotificationMessageModel message = this.messages.get(position);
            Intent intentNotify = new Intent(AppConstants.NOTIFICATION_OPEN_ACTION);
            intentNotify.putExtra("message", message);
            context.sendBroadcast(intentNotify);
            this.messages.remove(position);
            this.notifyItemRemoved(position);
        }
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        NotificationMessageModel message;
        ImageView imageView;
        TextView titleView;
        TextView textView;
        TextView timeView;
        /**
         * Position and message are set on every bind, so they follow the row currently shown.
         */
        int position;
        private View itemView;

        public RecyclerHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv_notification_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_notification_title);
            textView = (TextView) itemView.findViewById(R.id.tv_notification_text);
            timeView = (TextView) itemView.findViewById(R.id.tv_notification_time);
        }
    }
}
