package velvitro.reader.recommended.presenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import velvitro.reader.recommended.presenter.RecommendedPresenter;
import velvitro.reader.recommended.view.recommendedPages.RecommendedPagesItemView;

/**
 * Pages are built lazily and cached per position. setPresenter must be called before notifyDataSetChanged() or
 * getItem(int), since both use the presenter.
 */
public class RecommendedPagerAdapter extends FragmentStatePagerAdapter {

    private RecommendedPresenter presenter;
    private List<RecommendedPagesItemView> pages = new ArrayList<>();

    public RecommendedPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setPresenter(RecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Fragment getItem(int position) {
        // Calling this before the first notifyDataSetChanged() throws, because pages starts empty.
        if (pages.get(position) == null) {
            RecommendedPagesItemView recommendedPagesItemView = new RecommendedPagesItemView(presenter.getItem(position));
            pages.set(position, recommendedPagesItemView);
        } else {
            pages.get(position).setItem(presenter.getItem(position));
        }
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Resized before super.notifyDataSetChanged() so that getCount() already reports the new count; 3 stored items give
        // three null slots.
        pages = new ArrayList<>(Collections.nCopies(presenter.getItemCount(), null));
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // no position is kept, so every page is rebuilt
        return POSITION_NONE;
    }
}
