/*
 * List adapter that shows each item as text in a row inflated from a layout found by name. A new
 * row stores its TextView in the view tag, so a recycled row reuses it without another lookup.
 */
package pay.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.ResourceUtil;

import java.util.List;

public class PayItemAdapter extends ArrayAdapter {
    private static final String TAG = PayItemAdapter.class.getSimpleName();

    private Context context;
    /**
     * Reassigned on every getView call, so it only ever holds the TextView of the row bound most
     * recently.
     */
    private TextView itemText;

    @SuppressWarnings("unchecked")
    public PayItemAdapter(Context context, List items) {
        // Passes layout id 0 because getView below inflates its own row and never uses the base
        // class layout.
        super(context, 0, items);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates with the parent so its layout params apply, but attachToRoot is false because
        // the list adds the row itself.
        if (convertView == null) {
            int textItemId = ResourceUtil.getLayoutId(context, "ipay_ui_text_item");
            LayoutInflater inflater = LayoutInflater.from(context);
            RelativeLayout view = (RelativeLayout) inflater.inflate(textItemId, parent, false);
            int textViewId = ResourceUtil.getId(context, "textView_item");
            itemText = (TextView) view.findViewById(textViewId);
            view.setTag(itemText);
            convertView = view;
        } else {
            itemText = (TextView) convertView.getTag();
        }
        // Items must be CharSequence (for example String); any other type throws
        // ClassCastException here.
        itemText.setText((CharSequence) getItem(position));
        return convertView;
    }
}
