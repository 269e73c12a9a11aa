/*
 * Backs a two-tab pager: position 0 builds a gps_map_fragment_a and position 1 a
 * gps_map_fragment_b, each through newInstance with the one-based page number, while tabTitles
 * supplies the tab labels by the same index.
 */
package com.alterel.globalartworld;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class pager_adapter extends FragmentPagerAdapter {
	final int PAGE_COUNT = 2;
    private String tabTitles[] = new String[] { "Projects", "Tracking Logs"};
	
	public pager_adapter(FragmentManager fm) {
		super(fm);
	}

	public void reloadInstance() {
		gps_map_fragment_b item = (gps_map_fragment_b) this.getItem(1);
	}
	
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return gps_map_fragment_a.newInstance(position + 1);
		} else if (position == 1) {
			return gps_map_fragment_b.newInstance(position + 1);
		}
		return null;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes tabTitles directly, so only positions 0 and 1 are valid; any other position
		// throws ArrayIndexOutOfBoundsException.
		return tabTitles[position];
	}
}
