/*
 * Shows a list of items as banner images. Each image is set to fill the row's width and to half
 * the screen width in height, and is loaded with afinal FinalBitmap, which shows the same
 * placeholder while loading and on failure.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.ScoreSCObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.ScreenUtil;

import net.tsz.afinal.FinalBitmap;

public class ScoreAdapter extends BaseHolderAdapter<ScoreSCObj>{
	
	private Context context;
	private int halfWidth;
	private FinalBitmap imageLoader;

	public ScoreAdapter(Activity context, int layout) {
		super(context, layout);
		this.context = context;
		halfWidth = ScreenUtil.getScreenResolution(context).getWidth()/2;
		imageLoader = FinalBitmap.create(context);
		imageLoader.configLoadfailImage(R.drawable.first_tuijian);
		imageLoader.configLoadingImage(R.drawable.first_tuijian);
	}

	@Override
	public ViewHolder<ScoreSCObj> getHolder() {
		return new ScoreViewHolder();
	}
	
	class ScoreViewHolder implements ViewHolder<ScoreSCObj>{
		
		ImageView imageView;

		@Override
		public void initViews(View convertView, int position) {
			imageView = (ImageView) convertView.findViewById(R.id.sc_imageview);
		}

		@Override
		public void updateDatas(ScoreSCObj data, int position) {
			// The cast requires the image's parent to be a RelativeLayout. For example, a
			// 1080-pixel-wide screen gives a 540-pixel-tall image.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.FILL_PARENT;
			params.height = halfWidth;
			imageView.setLayoutParams(params);
			imageLoader.display(imageView, "http://"+AppUtils.getImgBaseUrl(context)+data.getTitleImg());
		}

		@Override
		public void doOthers(ScoreSCObj data, int position) {
		}
		
	}

}
