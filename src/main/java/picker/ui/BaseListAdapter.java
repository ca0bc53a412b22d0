/*
 * Generic list adapter backed by one List and one layout id. getView gets a ViewHolder from
 * ViewHolder.get, which is keyed on the layout id and position, and hands it with the item to the
 * subclass's convert. It then returns the holder's convert view. A subclass only has to implement
 * convert.
 */
package picker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velneria.android.framework.util.ViewHolder;

import java.util.List;

/**
 * 统一对listview和gridview的Adapter进行封装
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected Context context;
    /**
     * The list reference is held as passed, so a caller that changes it must notify the adapter
     * before the view will reflect the change.
     */
    protected List<T> items;
    protected final int layoutId;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = obtainHolder(position, convertView, parent);
        T item = getItem(position);

        convert(holder, item);
        return holder.getConvertView();
    }

    private ViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutId, position);
    }

    /**
     * Called for new and recycled rows alike, so an implementation must set every piece of view
     * state and not assume a fresh view.
     */
    public abstract void convert(ViewHolder helper, T item);

}
