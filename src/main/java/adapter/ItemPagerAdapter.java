/*
 * Pager adapter over a list of BaseFragment pages. getItemPosition always returns POSITION_NONE,
 * so whenever the data set changes, the pager treats every existing page as removed and asks for
 * it again instead of keeping it in place.
 */
package adapter;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.velneria.goyeah.BaseFragment;

import java.util.ArrayList;

/**
 *	ViewPager Adapter
 */
public class ItemPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	private ArrayList<BaseFragment> items;
	private FragmentManager fragmentManager;

	public ItemPagerAdapter(FragmentManager fm,ArrayList<BaseFragment> items) {
		super(fm);
		this.fragmentManager = fm;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public BaseFragment getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
