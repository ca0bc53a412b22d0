/*
 * Pager adapter over a list of fragments supplied by the caller, returning the fragment at each
 * position and the list size as the page count; a null list gives zero pages and null items.
 */
package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Fragment 列表 ViewPager Adapter
 *
 */
public class FragmentListPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	
	private ArrayList<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (fragments != null)?fragments.get(position):null;
	}

	@Override
	public int getCount() {
		return (fragments != null)?fragments.size():0;
	}
}
