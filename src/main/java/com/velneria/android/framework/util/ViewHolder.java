/*
 * Row helper for adapters. get inflates a new row and stores the holder in its tag, or takes the
 * holder back from a recycled row and updates its position. getView caches child lookups by id, so
 * each id is looked up once per row.
 */
package com.velneria.android.framework.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 通用的列表行ViewHolder, 以行视图的tag保存
 */
public class ViewHolder {

	private final SparseArray<View> views;
	private View convertView;
	private int position;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get depends on this tag link to find the holder again when the row is recycled.
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// convertView must have been created by this class, otherwise the tag cast fails.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}

	public View getConvertView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = (ImageView) getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * 加载本地图片文件
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		// Uses the shared loader. If this is its first use, it is created with 3 threads in LIFO
		// order, so visible rows load before older requests.
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, (ImageView) getView(viewId));
		return this;
	}
}
