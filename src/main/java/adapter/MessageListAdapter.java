/*
 * List adapter for messages, each row showing a title and a relative time. The messages live in an
 * in-memory list that callers change through getDataList. getView inflates item_message for new
 * rows, keeps the two text views in a MessageViewHolder stored as the tag, and reuses them when a
 * row is recycled.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.MessageObj;
import com.velneria.goyeah.util.TimeUtil;
import com.velneria.goyeah.view.FontTextView;

import java.util.ArrayList;

/**
 * 我的消息
 * MessageListAdapter
 *
 */
public class MessageListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<MessageObj> messages;


    public MessageListAdapter(Activity context) {
        messages = new ArrayList<MessageObj>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, so changes made by callers show up directly in getCount and getView.
     */
    public ArrayList<MessageObj> getDataList() {
        return this.messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null rather than an exception.
        return (getCount() > 0 && position < getCount()) ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is used only for a newly inflated row; a recycled row uses the holder from
        // its tag instead.
        MessageViewHolder holder = new MessageViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, null);
            holder.titleText = (FontTextView) convertView.findViewById(R.id.msg_title);
            holder.timeText = (FontTextView) convertView.findViewById(R.id.prize_time);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        MessageObj messageObj = messages.get(position);
        holder.titleText.setText(messageObj.title);
        // serverTime is unboxed with longValue, so every message must carry a server time, or a
        // NullPointerException is thrown.
        holder.timeText.setText(TimeUtil.getQuLiangTime(messageObj.serverTime.longValue()));
        return convertView;
    }

    private class MessageViewHolder {
        FontTextView titleText;
        FontTextView timeText;
    }
}
