/*
 * Adapter listing image folders, where each row shows the folder name with its image count and a
 * thumbnail of its first image. A null list counts as zero rows. Rows keep their views in a
 * FolderHolder stored in the view tag. Thumbnails go through ImageLoader.getInstance, called with
 * the same arguments on every bind.
 */
package picker.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.android.framework.R;
import com.velneria.android.framework.bean.ImgcImageFloder;
import com.velneria.android.framework.util.ImageLoader;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	ArrayList<ImgcImageFloder> folders;
	Activity activity;

	public FolderAdapter(Activity activity, ArrayList<ImgcImageFloder> folders) {
		this.activity = activity;
		this.folders = folders;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked to index it.
		return folders == null ? 0 : folders.size();
	}

	@Override
	public ImgcImageFloder getItem(int position) {
		// Returns null for a null or empty list; an out-of-range position on a non-empty list
		// still throws from ArrayList.get.
		if (folders == null || folders.size() == 0) {
			return null;
		}
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null root means the parent does not apply the layout_ attributes
			// from the item layout's root element.
			convertView = inflater.inflate(R.layout.item_imgc_imglist, null);
			viewHolder = new FolderHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.textv);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imgv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FolderHolder) convertView.getTag();
		}
		ImgcImageFloder item = folders.get(position);
		// A folder named Camera with 12 images shows as "Camera (12)".
		viewHolder.nameView.setText(item.getName() + " (" + item.getCount() + ")");

		String path = item.getFirstImagePath();
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, viewHolder.imageView);

		return convertView;
	}

	/**
	 * Caches a row's two child views, so a recycled row skips findViewById.
	 */
	static class FolderHolder {
		ImageView imageView;
		TextView nameView;
		
	}

}
