/*
 * A BaseAdapter that keeps its rows in an internal list and hands each row's views to a ViewHolder
 * from getHolder(). getView inflates layoutRes only when no recycled view is given. It then
 * creates a holder, lets it find its views and stores it as the view's tag, while recycled views
 * reuse that tag. On every call, new or recycled, updateDatas and then doOthers run on the item at
 * that position.
 */
package adapter;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类: 每行由getHolder()给出的ViewHolder初始化和填充数据
 */
public abstract class BaseHolderAdapter<T> extends BaseAdapter {

	protected Activity activity;
	protected Context context;
	private int layoutRes;
	/**
	 * Callers fill and change this list through getDataList(); nothing here notifies the list view
	 * of changes.
	 */
	private List<T> dataList = new ArrayList<T>();

	public BaseHolderAdapter(Activity activity, int layoutRes) {
		this.activity = activity;
		this.context = activity;
		this.layoutRes = layoutRes;
	}

	public List<T> getDataList() {
		return dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids change when items move.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder<T> holder;
		if (convertView == null) {
			// Passing parent with false uses it only for layout params; the list attaches the row
			// itself.
			convertView = activity.getLayoutInflater().inflate(layoutRes, parent, false);
			holder = getHolder();
			holder.initViews(convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder<T>) convertView.getTag();
		}
		T data = dataList.get(position);
		holder.updateDatas(data, position);
		holder.doOthers(data, position);
		return convertView;
	}

	public abstract ViewHolder<T> getHolder();

	public interface ViewHolder<T> {
		void initViews(View convertView, int position);

		void updateDatas(T data, int position);

		void doOthers(T data, int position);
	}
}
