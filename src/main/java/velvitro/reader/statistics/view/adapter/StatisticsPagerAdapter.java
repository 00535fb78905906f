/*
 * Supplies a ViewPager with two statistics pages, the last-reading page at position 0 and the
 * total page at 1, keeping one fragment instance per page. getItem builds each fragment on first
 * use and hands it the tracker held from setStatisticsTracker, while instantiateItem resets the
 * cached fields to whatever fragment the base adapter actually attaches. setPrimaryItem then shows
 * the current page and hides the other, and the bitmap and share-text helpers read from the cached
 * fragments.
 */
package velvitro.reader.statistics.view.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import velvitro.reader.statistics.tracker.ReadingStatisticsTracker;
import velvitro.reader.statistics.view.StatisticsLastReadingFragment;
import velvitro.reader.statistics.view.StatisticsTotalFragment;

/**
 * Two-page adapter that keeps one fragment per page and pushes the current statistics tracker into
 * it on every getItem call.
 */
public class StatisticsPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Used by setPrimaryItem to run the hide and show transactions between the two pages.
	 */
	private final FragmentManager fragmentManager;
	private StatisticsLastReadingFragment lastReadingFragment;
	private StatisticsTotalFragment totalFragment;
	/**
	 * Null until setStatisticsTracker runs, and getItem passes it on as is, so pages built before
	 * that receive null.
	 */
	private ReadingStatisticsTracker statisticsTracker;

	public StatisticsPagerAdapter(final FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}

	public void setStatisticsTracker(ReadingStatisticsTracker statisticsTracker) {
		this.statisticsTracker = statisticsTracker;
	}

	@Override
	public Fragment getItem(int position) {
		// Fragments are created once and reused; every call, even on a cached fragment, reapplies
		// the current tracker.
		switch (position) {
		case 0:
			if (lastReadingFragment == null) {
				lastReadingFragment = StatisticsLastReadingFragment.getInstance();
			}
			lastReadingFragment.setStatistics(statisticsTracker);
			return lastReadingFragment;
		case 1:
			if (totalFragment == null) {
				totalFragment = StatisticsTotalFragment.getInstance();
			}
			totalFragment.setStatistics(statisticsTracker);
			return totalFragment;
		default:
			// Only positions 0 and 1 exist, matching getCount.
			return null;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells ViewPager on notifyDataSetChanged that every page changed, so each
		// page is set up again.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base adapter may hand back a fragment it already holds instead of calling getItem,
		// so the fields are reset to the instance really attached.
		Object item = super.instantiateItem(container, position);
		if (position == 0) {
			lastReadingFragment = (StatisticsLastReadingFragment) item;
		} else if (position == 1) {
			totalFragment = (StatisticsTotalFragment) item;
		}
		return item;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		switch (position) {
		case 0:
			// commitNow applies the hide and show at once instead of queueing them.
			fragmentManager.beginTransaction().hide(totalFragment).show(lastReadingFragment).commitNow();
			break;
		case 1:
			fragmentManager.beginTransaction().hide(lastReadingFragment).show(totalFragment).commitNow();
			break;
		}
	}

	/**
	 * Calls getItem, so it creates any page not made yet and reapplies the tracker to both pages.
	 */
	public void setPagesHidden(boolean hidden) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).isAdded()) {
				getItem(i).onHiddenChanged(hidden);
			}
		}
	}

	public Bitmap getPageBitmap(int position) {
		switch (position) {
		case 0:
			// Null when that page's fragment has not been created or attached yet.
			return lastReadingFragment == null ? null : lastReadingFragment.createShareBitmap();
		case 1:
			return totalFragment == null ? null : totalFragment.createShareBitmap();
		default:
			return null;
		}
	}

	public String getPageShareText(int position) {
		switch (position) {
		case 0:
			// An empty string rather than null when no fragment exists yet or the position is
			// outside 0 and 1.
			return lastReadingFragment == null ? "" : lastReadingFragment.getShareText();
		case 1:
			return totalFragment == null ? "" : totalFragment.getShareText();
		default:
			return "";
		}
	}
}
