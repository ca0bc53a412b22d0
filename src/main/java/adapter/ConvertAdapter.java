/*
 * Lists redeemed prizes (ConvertObj) with exchange date, image, title and an action label. The
 * label's text and enabled state come from the pair of status and isLogistics. doOthers attaches a
 * ConvertClickListener for the same item; it checks that pair again to decide which screen to
 * open, and reaches this adapter's context through the holder's adapter field.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.ConvertObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ConvertAdapter extends BaseHolderAdapter<ConvertObj> {

	/**
	 * Package-visible because ConvertClickListener starts activities from holder.adapter.context.
	 */
	Context context;
	
	public ConvertAdapter(Activity context, int res) {
		super(context, res);
		this.context = context;
		// Initialises the shared ImageLoader; the cast requires the activity to implement
		// IBaseActivity.
		ImageLoader.getInstance().init(((IBaseActivity) context).getImgConfig());
	}

	@Override
	public ViewHolder<ConvertObj> getHolder() {
		return new ConvertHolder();
	}

	class ConvertHolder implements ViewHolder<ConvertObj> {
		// 外部适配器，供 ConvertClickListener 使用
		final ConvertAdapter adapter = ConvertAdapter.this;
		FontTextView timeView;
		ImageView imageView;
		FontTextView titleView;
		FontTextView logisticsView;

		@Override
		public void initViews(View view, int pos) {
			timeView = (FontTextView) view.findViewById(R.id.convert_time);
			imageView = (ImageView) view.findViewById(R.id.product_img);
			titleView = (FontTextView) view.findViewById(R.id.title_name);
			logisticsView = (FontTextView) view
					.findViewById(R.id.look_logistics);
		}

		@Override
		public void updateDatas(ConvertObj entity, int pos) {
			timeView.setText("兑换时间: "+entity.exchangeDate);
			ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(context)+entity.contentImg, imageView, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.avatar));
			titleView.setText(entity.title);
			// Mapping of (status, isLogistics) to label: status 0 gives a disabled "等待系统确认"; (1,1)
			// gives a disabled "待发货"; (2,1) "查看物流", (1,0) "查看二维码" and (2,0) "已使用" are enabled. Any
			// other pair leaves the label's text and enabled state as they were before, for
			// example on a recycled row.
			if(entity.status == 0){
				logisticsView.setText("等待系统确认");
				logisticsView.setEnabled(false);
			}else{
				
				if(entity.status == 1 && entity.isLogistics == 1){
					logisticsView.setText("待发货");
					logisticsView.setEnabled(false);
				}else{
					if(entity.status == 2 && entity.isLogistics == 1){
						logisticsView.setText("查看物流");
						logisticsView.setEnabled(true);
					}else{
						if(entity.status == 1 && entity.isLogistics == 0){
							logisticsView.setText("查看二维码");
							logisticsView.setEnabled(true);
						}else{
							if(entity.status == 2 && entity.isLogistics == 0){
								logisticsView.setText("已使用");
								logisticsView.setEnabled(true);
							}
						}
						
					}
				}
				
			}
		}

		@Override
		public void doOthers(ConvertObj convert, int pos) {
			/**
			 * 查看物流点击事件
			 */
			logisticsView.setOnClickListener(new ConvertClickListener(this,convert));
		}

	}
}
