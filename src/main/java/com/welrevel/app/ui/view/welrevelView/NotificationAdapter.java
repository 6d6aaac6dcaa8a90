/*
 * Backs a ListView of lock-screen notification messages. It holds one mutable list of message
 * models and binds each entry's image, title, text and time into a recycled row. The mutators
 * insert, remove, replace or move entries in that list, then call notifyDataSetChanged so every
 * visible row is rebound. Several methods create an empty list on demand when none has been set,
 * and getCount reports zero for a missing list.
 */
package com.welrevel.app.ui.view.welrevelView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.vo.NotificationMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 锁屏界面的消息通知适配器
 */

public class NotificationAdapter extends BaseAdapter {
    /**
     * May be null until a list is set. The list passed in is kept by reference, so the caller and
     * this adapter share it.
     */
    private List<NotificationMessageModel> messages;
    private Context context;

    /**
     * Leaves context and messages null. The list is created lazily by the mutators or by
     * setMessages.
     */
    public NotificationAdapter() {

    }

    public NotificationAdapter(Context context, List<NotificationMessageModel> messages) {
        this.context = context;
        this.messages = messages;
    }

    public List<NotificationMessageModel> getMessages() {
        if (messages == null) {
            messages = new ArrayList<NotificationMessageModel>();
        }
        return messages;
    }

    /**
     * Drops an equal entry first, so the message appears only once, and position counts in the
     * list after that removal. Example: [A, B, C] with B inserted at 0 gives [A, C], then [B, A,
     * C].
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
        this.notifyDataSetChanged();
    }

    public void removeMessage(NotificationMessageModel message) {
        if (messages == null) {
            messages = new ArrayList<NotificationMessageModel>();
        }
        int index = messages.indexOf(message);
        if (index != -1) {
            messages.remove(index);
        }
        this.notifyDataSetChanged();
    }
    /**
     * Takes an index, unlike removeMessage. It leaves things alone when no list is set, but still
     * notifies.
     */
    public void removeAt(int position){
        if (messages != null) {
            messages.remove(position);
        }
        this.notifyDataSetChanged();
    }

    public void replaceMessage(int location, NotificationMessageModel message) {
        if (messages != null) {
            messages.remove(location);
            messages.add(location, message);
        }
        this.notifyDataSetChanged();
    }
    /**
     * Removes whatever sits at location and puts the given message at index 0.
     */
    public void moveToTop(NotificationMessageModel message,int location){
        if (messages == null) {
            messages = new ArrayList<NotificationMessageModel>();
        }
        messages.remove(location);
        messages.add(0,message);
        this.notifyDataSetChanged();
    }

    /**
     * A null argument becomes an empty list, so later calls find a list to work on.
     */
    public void setMessages(List<NotificationMessageModel> messages) {
        if (messages == null) {
            messages = new ArrayList<NotificationMessageModel>();
        }
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift when entries move.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled: a new row gets a holder stored in its tag, and a reused row hands its
        // holder back.
        ListHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.layout_notification_item, null);
            holder = new ListHolder(view);
            view.setTag(holder);
        } else {
            holder = ((ListHolder) view.getTag());
        }
        holder.imageView.setImageDrawable(this.messages.get(i).getImg());
        holder.titleView.setText(this.messages.get(i).getTitle());
        holder.textView.setText(this.messages.get(i).getText());
        holder.timeView.setText(this.messages.get(i).getTime());
        holder.position = i;
        holder.message = this.messages.get(i);

        return view;
    }

    class ListHolder {
        NotificationMessageModel message;
        ImageView imageView;
        TextView titleView;
        TextView textView;
        TextView timeView;
        int position;
        private View itemView;

        public ListHolder(View itemView) {
            this.itemView = itemView;

            imageView = (ImageView) itemView.findViewById(R.id.iv_notification_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_notification_title);
            textView = (TextView) itemView.findViewById(R.id.tv_notification_text);
            timeView = (TextView) itemView.findViewById(R.id.tv_notification_time);
        }
    }
}
