/*
 * Supplies the pages of a looping image banner for a ViewPager. Each page inflates an image
 * layout, loads the item's top image over HTTP from the app's image base URL, and attaches a
 * MessageClickListener that holds this adapter and the wrapped list index. With more than one item
 * the reported count is Integer.MAX_VALUE, so pager positions keep growing and are reduced modulo
 * the list size. The constructor initialises the shared ImageLoader from the activity's config, so
 * the context must be an IBaseActivity.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.fragment.HomeFragment;
import com.velneria.goyeah.model.ImageItem;
import com.velneria.goyeah.util.AppUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
		Context context;
		List<ImageItem> models;
		Handler handler;
		HomeFragment fragment;
		public BannerPagerAdapter (Context context,List<ImageItem> models,Handler handler,HomeFragment fragment){
			this.context = context;
			this.models = models;
			this.handler = handler;
			this.fragment = fragment;
			ImageLoader.getInstance().init(((IBaseActivity)context).getImgConfig());
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.fragment_first_imageview, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.viewpage_img);
			// Maps the endless pager position back into the list. For example, with 3 items,
			// position 7 gives index 1. The list must hold at least one item here.
			int poi = position % models.size();
			ImageLoader.getInstance().displayImage("http://"+AppUtils.getImgBaseUrl(context)+models.get(poi).getTopimg(), 
					imageView, ((IBaseActivity)context).getDisplayImageOptions(R.drawable.default_large));
			imageView.setOnClickListener(new MessageClickListener(this,poi));
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public int getCount() {
			//轮播只有一项就不动且只有一项
			return models.size()==1?models.size():Integer.MAX_VALUE;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by their own View, because instantiateItem returns the inflated view
			// as the page object.
			return arg0==(View)arg1; 
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
