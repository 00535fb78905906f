/*
 * Pages a mixed list of banner items held by reference, not copied. A Challenge at a position
 * becomes a challenge fragment; any other item becomes a catalog banner fragment with this adapter
 * as its listener, and its detail and search callbacks are forwarded to the BannerView. Because
 * getItemPosition reports POSITION_NONE, every page is rebuilt on each data change notification.
 */
package velvitro.reader.catalogue.presenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import velvitro.reader.catalogue.view.widgets.BannerView;
import velvitro.reader.catalogue.view.widgets.CatalogBannerItemFragment;
import velvitro.reader.challenge.model.network.dto.Challenge;
import velvitro.reader.challenge.view.ChallengeBannerFragment;
import velvitro.reader.main.model.network.config.Banner;

public class CatalogBannerPagerAdapter extends FragmentStatePagerAdapter implements CatalogBannerItemFragment.ItemListener {

    private final List<Object> items;
    private final BannerView view;

    public CatalogBannerPagerAdapter(FragmentManager fm, BannerView view, List<Object> items) {
        // Only the currently shown fragment is moved to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.view = view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (items.get(position) instanceof Challenge) {
            return ChallengeBannerFragment.newInstance((Challenge) items.get(position));
        } else {
            // Every non-Challenge item must be a Banner, otherwise this cast throws
            // ClassCastException.
            CatalogBannerItemFragment fragment = CatalogBannerItemFragment.newInstance((Banner) items.get(position));
            fragment.setListener(this);
            return fragment;
        }
    }

    @Override
    public void onDetailOpen(String recordId) {
        view.openRecord(recordId);
    }

    @Override
    public void onSearchOpen(String url) {
        view.openUrl(url);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to drop and recreate all pages when the shared list changes.
        return PagerAdapter.POSITION_NONE;
    }
}
