/*
 * Serves a fixed list of BaseFragment pages to a ViewPager through FragmentPagerAdapter, with the
 * page count and each page taken straight from the supplied list.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.velneria.goyeah.BaseFragment;

import java.util.ArrayList;

public class EventPagerAdapter extends
		FragmentPagerAdapter {
	private FragmentManager fragmentManager;
	private ArrayList<BaseFragment> fragments;

	public EventPagerAdapter(FragmentManager fm,
			ArrayList<BaseFragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting POSITION_NONE makes the ViewPager treat every page as gone on
		// notifyDataSetChanged, so it re-creates all pages instead of keeping the ones it already
		// holds.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
