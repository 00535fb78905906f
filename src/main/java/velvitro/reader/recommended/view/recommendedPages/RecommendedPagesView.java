/*
 * Hosts the recommended pager and its accept and reject buttons. The presenter is set first.
 * initPager then inflates the layout, binds it and creates the adapter with that presenter. The
 * selected page index is tracked so that the buttons act on the item on screen, and refreshPages
 * tells the pager its data changed.
 */
package velvitro.reader.recommended.view.recommendedPages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.recommended.presenter.RecommendedPresenter;
import velvitro.reader.recommended.presenter.adapter.RecommendedPagerAdapter;
import velvitro.reader.utils.widgets.RipplePulseLayout;

public class RecommendedPagesView extends ConstraintLayout
          implements ViewPager.OnPageChangeListener {

    private RecommendedPagerAdapter pagerAdapter;

    private RecommendedPresenter presenter;

    @BindView(R.id.recommended_pager)
    ViewPager pager;

    /**
     * Index of the selected page; it starts at 0, matching the pager's first page, until
     * onPageSelected updates it.
     */
    private int currentPosition;

    public RecommendedPagesView(Context context) {
        super(context);
    }

    public RecommendedPagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecommendedPresenter(RecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    public void initPager(Context context, FragmentManager fragmentManager) {

        // Inflating with this view as root and attaching returns this view, so the bind targets
        // this class's own fields.
        ButterKnife.bind(LayoutInflater.from(context)
                .inflate(R.layout.view_recommended_pages, this, true));

        pagerAdapter = new RecommendedPagerAdapter(fragmentManager);

        pagerAdapter.setPresenter(presenter);

        this.pager.setAdapter(pagerAdapter);

        this.pager.addOnPageChangeListener(this);

        this.pagerAdapter.notifyDataSetChanged();
    }

    public void refreshPages() {
        // Requires initPager to have run first, because pagerAdapter is null until then.
        this.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(
            int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.reject_recommended, R.id.accept_recommended})
    public void onClick(View view) {

        if (view instanceof RipplePulseLayout) {
            RipplePulseLayout layout = (RipplePulseLayout)view;
            layout.startPulse();
            // The pulse is stopped after 1000 ms by a delayed post on the same layout.
            layout.postDelayed(layout::stopPulse, 1000);
        }

        // Accept asks the presenter to check out the current item, and reject passes it to
        // rejectItem. Without a presenter nothing happens.
        switch (view.getId()) {
            case R.id.accept_recommended:
                if (presenter != null) {
                    presenter.checkoutItem(presenter.getItem(currentPosition));
                }
                break;
            case R.id.reject_recommended:
                if (presenter != null) {
                    presenter.rejectItem(presenter.getItem(currentPosition));
                }
                break;

        }
    }

}
