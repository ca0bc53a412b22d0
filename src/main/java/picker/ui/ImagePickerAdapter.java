/*
 * Grid adapter for image file names in one directory (baseDir). Selection is kept in the static
 * selectedPaths as full paths built as baseDir + "/" + name, so every instance shares it and a
 * choice made in one directory stays when another is shown. convert resets the row, loads the
 * image and attaches a SelectClickListener that toggles the path. It then marks and darkens the
 * row if the path is already selected.
 */
package picker.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.velneria.android.framework.R;
import com.velneria.android.framework.ResourceIds;
import com.velneria.android.framework.util.SelectionListener;
import com.velneria.android.framework.util.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class ImagePickerAdapter extends BaseListAdapter<String> {

	String baseDir;
	SelectionListener callback;
	/**
	 * 所有实例共享的已选图片路径
	 */
	public static List<String> selectedPaths = new LinkedList<String>();

	/**
	 * Same Context as the base class field; SelectClickListener uses it to build toast text.
	 */
	Context context2;

	public ImagePickerAdapter(Context context, List<String> items, int layoutId, String baseDir) {
		super(context, items, layoutId);
		this.baseDir = baseDir;
		context2 = context;
	}

	@Override
	public void convert(ViewHolder helper, final String path) {

		// Resets the placeholder and indicator first, because a recycled row may still show
		// another image's selection.
		helper.setImageResource(R.id.id_item_image, ResourceIds.DrawableIds.pictures_no);
		helper.setImageResource(R.id.id_item_select, ResourceIds.ColorIds.img_choose_color);

		helper.setImageByUrl(R.id.id_item_image, baseDir + "/" + path);

		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);

		final ImageView selectImgView = (ImageView) helper.getView(R.id.id_item_select);

		mImageView.setColorFilter(null);

		mImageView.setOnClickListener(new SelectClickListener(this, path, selectImgView, mImageView));

		// With baseDir "/sdcard/DCIM" and path "a.jpg", the key checked is "/sdcard/DCIM/a.jpg",
		// the same string SelectClickListener adds and removes.
		if (selectedPaths.contains(baseDir + "/" + path)) {
			selectImgView.setImageResource(ResourceIds.DrawableIds.pictures_selected);
			// Alpha 0x77 black overlay that marks a selected image.
			mImageView.setColorFilter(Color.parseColor("#77000000"));

		}

	}

	/**
	 * Reports the current shared count at once, so a counter shows previous selections before any
	 * click. It must be set before any image is clicked, because SelectClickListener calls it
	 * without a null check.
	 */
	public void setOnSelectImgCall(SelectionListener callback) {
		this.callback = callback;
		if (callback != null) {
			callback.getCount(selectedPaths.size());
		}
	}

}
