/*
 * Hosts a paged tutorial. init inflates the layout into this view, binds its children, attaches a
 * pager adapter and dot tabs, and registers this view as the page listener. onPageSelected records
 * the current page and swaps which controls are visible. onClick uses that page to advance, or
 * passes close and exit to the listener set through setTutorialListener. init must run before any
 * click or page event, since the bound fields are null until then.
 */
package velvitro.reader.recommended.view.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

import velvitro.reader.recommended.presenter.adapter.TutorialPagerAdapter;
import velvitro.reader.recommended.view.RecommendedView;
import velvitro.reader.recommended.view.tutorial.widget.PresentationViewPager;

public class RecommendedTutorialView extends ConstraintLayout implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tutorial_pager)
    PresentationViewPager pager;
    @BindView(R.id.ic_close)
    AppCompatImageView icClose;
    @BindView(R.id.text_exit)
    TextView txExit;
    @BindView(R.id.tabDots)
    TabLayout tabDots;
    @BindView(R.id.ic_next)
    AppCompatImageView icNext;

    /**
     * Index of the last selected page. It starts at 0 and only onPageSelected updates it.
     */
    private int currentPage;
    private RecommendedView.ExpandCollapseListener tutorialListener;

    public RecommendedTutorialView(Context context) {
        super(context);
    }

    public RecommendedTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, FragmentManager fm) {
        // With attachToRoot set to true, inflate returns this view, so the bind call below fills
        // this view's own fields.
        View view = LayoutInflater.from(context).inflate(R.layout.view_recommended_tutorial, this, true);
        ButterKnife.bind(view);

        pager.setAdapter(new TutorialPagerAdapter(fm));
        pager.addOnPageChangeListener(this);
        // Each animated page change takes 500 ms.
        pager.setDurationScroll(500);
        tabDots.setupWithViewPager(pager);
    }

    public void setTutorialListener(RecommendedView.ExpandCollapseListener listener) {
        this.tutorialListener = listener;
    }

    @OnClick({R.id.ic_close, R.id.ic_next, R.id.text_exit})
    public void onClick(View view) {
        // Close and exit are passed on to the listener. Both do nothing until a listener has
        // been set.
        switch (view.getId()) {
            case R.id.ic_close:
                if (tutorialListener != null) tutorialListener.onTutorialClose();
                break;
            case R.id.ic_next:
                // The code treats index 3 as the last page, so next stops there. For example, from
                // page 2 it moves to 3, and onPageSelected then updates currentPage.
                if (currentPage < 3) pager.setCurrentItem(currentPage + 1);
                break;
            case R.id.text_exit:
                if (tutorialListener != null) tutorialListener.onTutorialExit();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // On the last page, next and close are hidden and the exit text is shown; on every other
        // page it is the reverse. Until a page is selected, the visibility set by the layout
        // stays.
        icNext.setVisibility(position == 3 ? INVISIBLE : VISIBLE);
        icClose.setVisibility(position == 3 ? INVISIBLE : VISIBLE);
        txExit.setVisibility(position == 3 ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
