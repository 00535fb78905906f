/*
 * A panel that slides in at the top or bottom edge of a ConstraintLayout parent and pages through
 * Wiktionary, Wikipedia and translation results for the selected word. The first setWord inflates
 * the pager; setReadiumView, and setLanguage if a language is wanted, must come before it.
 * Translation is requested only while page 2 is shown. Requests go through a Timer 500 ms later,
 * and a new request replaces one still pending. showTop, showBottom and hidePanels track the shown
 * edge in two flags, and each resets every page to its loading state.
 */
package velvitro.reader.reader.selectedText.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.selectedText.model.ModelCallbacks;
import velvitro.reader.reader.selectedText.model.SelectedTextModel;
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;
import velvitro.reader.reader.selectedText.presenter.SelectedTextPresenter;
import velvitro.reader.utils.network.CookieHelper;

public class WidgetSelectedTextView extends FrameLayout {

    View container;
    SelectedTextPagerAdapter adapter;
    ViewPager pager;
    TabLayout topDots;
    TabLayout bottomDots;
    private Animation slideInTop;
    private Animation slideOutTop;
    private Animation slideInBottom;
    private Animation slideOutBottom;
    private boolean topShown;
    private boolean bottomShown;
    private String word;
    private ContainerReaderView readiumView;
    /**
     * Replaced on each request, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    private String language = "";

    private final SelectedTextModel translateRequester = new SelectedTextModel();

    public WidgetSelectedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAnimations(context);
    }


    private void loadAnimations(Context context) {
        slideInTop = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        slideOutTop = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        slideInBottom = AnimationUtils.loadAnimation(context, R.anim.slide_in_down);
        slideOutBottom = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_down);
    }

    private void initViews(Context context) {
        if (container == null) {
            // language is read only here, so setLanguage after the first setWord never reaches the
            // fragments.
            adapter = new SelectedTextPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager(), language);
            // Casts readiumView to SelectedTextListener, so setReadiumView must come before the
            // first setWord.
            adapter.setListener(new SelectedTextPresenter((ContainerReaderView.SelectedTextListener) readiumView));

            // Inflated without a parent; addView below attaches it.
            container = LayoutInflater.from(context).inflate(R.layout.layout_reader_selected_text_info_container, null, false);
            pager = (ViewPager) container.findViewById(R.id.viewpager_menu_selection);
            topDots = container.findViewById(R.id.tabDotsTop);
            bottomDots = container.findViewById(R.id.tabDotsBottom);
            pager.setAdapter(adapter);
            resetLoading();
            pager.setClipToPadding(false);
            pager.setPageMargin(20);
            // A limit of 3 keeps all three pages alive, so results can reach any page while
            // another is shown.
            pager.setOffscreenPageLimit(3);
            setupPageListener();
            topDots.setupWithViewPager(pager, true);
            bottomDots.setupWithViewPager(pager, true);
            addView(container);
        }
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    private void setupPageListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 2 is the translation page, so swiping to it starts a request.
                if (position == 2) {
                    requestTranslation();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // ignore
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // ignore
            }
        });
    }

    public void requestTranslation() {
        // Cancelling drops a request still waiting. For example, two setWord calls within 500 ms
        // on page 2 fetch only once, for the later word.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread and reads word when it runs, so it uses
                // the latest word and App.currentLanguage rather than the language field.
                translateRequester.fetchTranslation(App.currentLanguage, word, new ModelCallbacks.TranslationCallback() {
                    @Override
                    public void onError(String errorMessage) {
                        showTranslation(null);
                    }

                    @Override
                    public void onSuccess(TranslationResponse response) {
                        showTranslation(response);
                    }
                });
                timber.log.Timber.tag(getClass().getName()).d("Request translate: " + word);
            }
        }, new Date(System.currentTimeMillis() + 500));
    }

    public void setReadiumView(ContainerReaderView readiumView) {
        this.readiumView = readiumView;
    }

    public void showTop() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideToolbarIfShown();
        }
        resetLoading();
        // Pages are reset even when already shown, so a new word never shows the previous results.
        if (topShown) return;
        setVisibility(View.INVISIBLE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
        // pin to the top of the parent
        lp.topToTop = 0;
        // -1 removes the bottom constraint and 0 targets the parent, so only the top edge is
        // pinned.
        lp.bottomToBottom = -1;
        setLayoutParams(lp);
        topShown = true;
        setVisibility(View.VISIBLE);
        startAnimation(slideInTop);
        topDots.setVisibility(View.VISIBLE);
        bottomDots.setVisibility(View.INVISIBLE);
    }

    public void setWord(String word) {
        // Must run first, because pager is null until the views are built.
        initViews(getContext());
        this.word = word;
        if (pager.getCurrentItem() == 2) {
            requestTranslation();
        }
    }

    public void showBottom() {
        resetLoading();
        if (bottomShown) return;
        setVisibility(View.INVISIBLE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
        // pin to the bottom of the parent
        lp.topToTop = -1;
        // Mirrors showTop: the top constraint is cleared, so only the bottom edge is pinned.
        lp.bottomToBottom = 0;
        setLayoutParams(lp);
        bottomShown = true;
        setVisibility(View.VISIBLE);
        startAnimation(slideInBottom);
        bottomDots.setVisibility(View.VISIBLE);
        topDots.setVisibility(View.INVISIBLE);
    }

    public void hidePanels() {
        // An already hidden panel keeps its flags and plays no animation.
        if (getVisibility() == View.INVISIBLE) return;
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showToolbarIfHidden();
        }
        setVisibility(View.INVISIBLE);
        // Flags are cleared only here, so after showTop then showBottom both are set, and hiding
        // plays the top slide-out.
        if (topShown) {
            startAnimation(slideOutTop);
        } else if (bottomShown) {
            startAnimation(slideOutBottom);
        }
        bottomShown = false;
        topShown = false;
        resetLoading();
    }

    public void showWikipediaResult(WikiResponse entry) {
        // adapter is null until the first setWord, so result calls must come after it.
        adapter.showWikipediaResult(entry);
    }

    public void showWiktionaryResult(WikiResponse entry) {
        adapter.showWiktionaryResult(entry);
    }

    public void showTranslation(TranslationResponse translation) {
        adapter.showTranslation(translation);
    }

    /**
     * null is passed as the no-result case for the page.
     */
    public void showNoWikipediaResult() {
        adapter.showWikipediaResult(null);
    }

    public void showNoWiktionaryResult() {
        adapter.showWiktionaryResult(null);
    }

    public void showNoTranslation() {
        adapter.showTranslation(null);
        // The no-internet message goes to all three pages, and only when the network is down.
        if (!CookieHelper.isNetworkAvailable()) {
            adapter.showNoInternet();
        }
    }

    private void resetLoading() {
        // Before the first setWord there are no pages, so nothing is reset.
        if (adapter != null) {
            adapter.showLoading();
        }
    }
}
