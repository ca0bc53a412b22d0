/*
 * Click handler for one grid image that toggles its full path in the shared
 * ImagePickerAdapter.selectedPaths. It updates the row's indicator and overlay to match and
 * enforces a cap on new selections. After each click it reports the new total to the adapter's
 * callback.
 */
package picker.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.velneria.android.framework.ResourceIds;
import com.velneria.android.framework.util.PickLimit;
import com.velneria.android.framework.util.ToastUtils;

class SelectClickListener implements View.OnClickListener {
    final ImagePickerAdapter adapter;
    private final String path;
    private final ImageView selectIcon;
    private final ImageView image;

    SelectClickListener(ImagePickerAdapter adapter, String path, ImageView selectIcon, ImageView image) {
        this.adapter = adapter;
        this.path = path;
        this.selectIcon = selectIcon;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        // An already selected path is removed; resource 0 clears the indicator and the overlay is
        // dropped.
        if (ImagePickerAdapter.selectedPaths.contains(adapter.baseDir + "/" + path)) {
            ImagePickerAdapter.selectedPaths.remove(adapter.baseDir + "/" + path);
            selectIcon.setImageResource(0);
            image.setColorFilter(null);
        } else {
            // 判断 当前选择的个数
            if (ImagePickerAdapter.selectedPaths.size() >= PickLimit.maxCount - PickLimit.presetCount) {
                ToastUtils.toastshort(adapter.context2, adapter.context2.getResources()
                        .getString(ResourceIds.StringIds.string_more_five_img_prefix) + (PickLimit.maxCount - PickLimit.presetCount) + adapter.context2.getResources().getString(ResourceIds.StringIds.string_more_five_img_suffix));
            } else {
                ImagePickerAdapter.selectedPaths.add(adapter.baseDir + "/" + path);
                selectIcon.setImageResource(ResourceIds.DrawableIds.pictures_selected);
                image.setColorFilter(Color.parseColor("#77000000"));

            }
        }

        // Runs after every click, including a refused one, so the callback must have been set
        // through setOnSelectImgCall.
        adapter.callback.getCount(ImagePickerAdapter.selectedPaths.size());
    }
}
