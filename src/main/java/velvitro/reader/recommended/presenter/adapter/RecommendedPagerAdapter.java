package velvitro.reader.recommended.presenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i;
import androidx.fragment.app.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import velvitro.reader.recommended.presenter.RecommendedPresenter;
import velvitro.reader.recommended.view.recommendedPages.RecommendedPagesItemView;

/**
 * Pages are built lazily and cached per position. setPresenter must be called before c() or
 * a(int), since both use the presenter.
 */
public class RecommendedPagerAdapter extends o {

    private RecommendedPresenter presenter;
    private List<RecommendedPagesItemView> pages = new ArrayList<>();

    public RecommendedPagerAdapter(i fragmentManager) {
        super(fragmentManager);
    }

    public void setPresenter(RecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Fragment a(int position) {
        // Calling this before the first c() throws, because pages starts empty.
        if (pages.get(position) == null) {
            RecommendedPagesItemView recommendedPagesItemView = new RecommendedPagesItemView(presenter.getItem(position));
            pages.set(position, recommendedPagesItemView);
        } else {
            pages.get(position).setItem(presenter.getItem(position));
        }
        return pages.get(position);
    }

    @Override
    public int b() {
        return pages.size();
    }

    @Override
    public void c() {
        // Resized before super.c() so that b() already reports the new count; 3 stored items give
        // three null slots.
        pages = new ArrayList<>(Collections.nCopies(presenter.getItemCount(), null));
        super.c();
    }

    @Override
    public int a(Object object) {
        // no position is kept, so every page is rebuilt
        return -2;
    }
}
