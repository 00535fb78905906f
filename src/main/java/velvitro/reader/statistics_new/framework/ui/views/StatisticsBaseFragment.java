/*
 * Shared base for the statistics screens: it turns presenter callbacks (loading, empty state,
 * share menu, share options, statistics lists) into view changes and hands the lists to subclasses
 * through renderStatistics. Sharing runs in stages: shareStatisticsEvent checks the network,
 * decides whether the "all" option shows and slides the share panel in. A tap on an option then
 * reaches shareStatistics, which builds the text and the card image, passes both to
 * ImageShareHelper and slides the panel out. The card image is made by filling the views inside
 * containerShare and drawing that container into a bitmap. The presenter loads data when the
 * fragment is shown again and is released in onPause().
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.view.intents.ImageShareHelper;
import velvitro.reader.statistics_new.framework.ui.presenter.StatisticsPresenter;
import velvitro.reader.statistics_new.model.ContentType;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.network.CookieHelper;

public abstract class StatisticsBaseFragment extends BaseFragment implements StatisticsView {

    /**
     * The presenter holds this view from construction. It is released in onPause() before the superclass
     * call.
     */
    private final StatisticsPresenter presenter = new StatisticsPresenter(this);

    /**
     * Holds the share panel: transitionToEnd slides it in, transitionToStart slides it out.
     */
    @BindView(R.id.motion_view) protected MotionLayout motionView;
    @BindView(R.id.cover_title) TextView coverTitleLastReading;
    @BindView(R.id.shared_reading_percent) TextView sharedReadingPercent;
    @BindView(R.id.shared_reading_time) TextView sharedReadingTime;
    @BindView(R.id.label_reading_first) TextView labelReading;
    @BindView(R.id.cover_last_reading) ImageView coverLastReading;
    @BindView(R.id.icon_reading_first) ImageView iconReading;
    @BindView(R.id.backgroundStatistics) protected View backgroundStatistics;
    @BindView(R.id.statistics_all) protected AppCompatTextView shareOptionAll;
    @BindView(R.id.statistics_ebook) protected AppCompatTextView shareOptionEBook;
    @BindView(R.id.statistics_audio) protected AppCompatTextView shareOptionAudio;
    @BindView(R.id.statistics_video) protected AppCompatTextView shareOptionVideo;
    @BindView(R.id.statistics_scorm) protected AppCompatTextView shareOptionScorm;
    @BindView(R.id.text_empty_message) protected AppCompatTextView tvEmptyData;
    @BindView(R.id.statistics_empty) protected View emptyView;
    /**
     * Source of the share card; its current laid-out width and height set the bitmap size in
     * drawShareCard.
     */
    @BindView(R.id.container_share) View containerShare;
    @BindString(R.string.STATISTICS) protected String mTitle;

    @BindView(R.id.loading_view) protected View mLoadingView;

    /**
     * This flag is read when the options menu is prepared in StatisticsFragment.onPrepareOptionsMenu(Menu).
     */
    public boolean shareEnabled;

    /**
     * Subclasses call this from onCreateView so the fields of this class are filled before
     * onViewCreated uses them.
     */
    protected void bindViews(View view) { ButterKnife.bind(this, view); }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no options-menu callbacks, so a subclass's
        // onPrepareOptionsMenu could not apply shareEnabled.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Empty data text
        tvEmptyData.setText(R.string.STATS_NO_DATA);
    }

    /**
     * The view id picks the content type, and position is the page the share came from. An id that
     * matches no case, such as backgroundStatistics, builds and shares nothing, but the panel is
     * still hidden below.
     */
    protected void shareStatistics(int idView, int position) {
        switch (idView) {
            case R.id.statistics_all:
                new ImageShareHelper(activity, buildShareText(position, ContentType.ALL),
                        buildShareCard(position, ContentType.ALL)).share();
                break;
            case R.id.statistics_ebook:
                new ImageShareHelper(activity, buildShareText(position, ContentType.EBOOKS),
                        buildShareCard(position, ContentType.EBOOKS)).share();
                break;
            case R.id.statistics_audio:
                new ImageShareHelper(activity, buildShareText(position, ContentType.AUDIO),
                        buildShareCard(position, ContentType.AUDIO)).share();
                break;
            case R.id.statistics_video:
                new ImageShareHelper(activity, buildShareText(position, ContentType.VIDEO),
                        buildShareCard(position, ContentType.VIDEO)).share();
                break;
            case R.id.statistics_scorm:
                new ImageShareHelper(activity, buildShareText(position, ContentType.SCORMS),
                        buildShareCard(position, ContentType.SCORMS)).share();
                break;
        }
        setSharePanelVisible(false);
    }

    private void animateMotionIn() {
        motionView.transitionToEnd();
    }

    /**
     * Each change is posted to its view's message queue, so it runs later on the UI thread. The
     * panel animation and the dim background are two separate posts.
     */
    public void setSharePanelVisible(boolean visible) {
        if (visible) {
            motionView.post(this::animateMotionIn);
            backgroundStatistics.post(this::showBackgroundStatistics);
        } else {
            motionView.post(this::animateMotionOut);
            backgroundStatistics.post(this::hideBackgroundStatistics);
        }
    }

    private void showBackgroundStatistics() {
        backgroundStatistics.setVisibility(View.VISIBLE);
    }

    private void animateMotionOut() {
        motionView.transitionToStart();
    }

    private void hideBackgroundStatistics() {
        backgroundStatistics.setVisibility(View.GONE);
    }

    /**
     * Writes the given numbers and images into the card views and then renders containerShare. If
     * that container has not been laid out, its width or height is 0, and Bitmap.createBitmap
     * throws IllegalArgumentException.
     */
    public Bitmap drawShareCard(ContentType contentType, int percentReading, long timeToReading,
                                boolean shareReading) {
        sharedReadingPercent.setText(String.valueOf(percentReading));
        sharedReadingTime.setText(AppUtils.formatHoursMinutes(timeToReading));
        // Percentage card: the cover for ALL is a fixed image. Any other type uses the presenter's
        // share card for that type. Its title text is shown only when the cover load failed, with
        // a fallback thumbnail in place of the cover.
        if(shareReading) {
            iconReading.setImageResource(R.drawable.ic_percentage);
            labelReading.setText(App.getStringResource(R.string.STATS_SHARE_STATS_PERCENTAGE));
            if (contentType == ContentType.ALL) {
                coverLastReading.setImageResource(R.drawable.img_statistics_all);
            } else {
                coverTitleLastReading.setText(presenter.getShareCard(contentType).getText());
                if (!presenter.getShareCard(contentType).isLoadFailed()) {
                    coverLastReading.setImageDrawable(presenter.getShareCard(contentType).getDrawable());
                    coverTitleLastReading.setVisibility(View.GONE);
                } else {
                    coverLastReading.setImageResource(R.drawable.acsm_thumbnail);
                    coverTitleLastReading.setVisibility(View.VISIBLE);
                }
            }
        }else{
            switch (contentType) {
                case EBOOKS:
                    coverLastReading.setImageResource(R.drawable.img_statistics_ebook);
                    break;
                case SCORMS:
                    coverLastReading.setImageResource(R.drawable.img_statistics_education);
                    break;
                case VIDEO:
                    coverLastReading.setImageResource(R.drawable.img_statistics_video);
                    break;
                case AUDIO:
                    coverLastReading.setImageResource(R.drawable.img_statistics_audio);
                    break;
                case ALL:
                    coverLastReading.setImageResource(R.drawable.img_statistics_all);
            }
            labelReading.setText(App.getStringResource(R.string.STATS_TOTAL_OF_RESOURCES));
            iconReading.setImageResource(R.drawable.ic_all_items);
        }
        Bitmap bitmap = Bitmap.createBitmap(containerShare.getWidth(),
                containerShare.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        containerShare.draw(canvas);
        return bitmap;
    }

    /**
     * The percentage card is used only on page 0 for a single content type. For example, position
     * 0 with EBOOKS gives shareReading true, while position 0 with ALL and any share from position
     * 1 give false.
     */
    public Bitmap buildShareCard(int position, ContentType contentType) {
        return drawShareCard(contentType, presenter.getDisplayCount(),
                presenter.getDuration(), position == 0 && contentType != ContentType.ALL);
    }

    /**
     * The presenter's text flag is true only for position 1, so for example position 0 asks for
     * the other variant of the text.
     */
    public String buildShareText(int position, ContentType contentType) {
        return presenter.getShareText(position == 1, contentType);
    }

    @Override
    public void onPause() {
        // The presenter is released on every pause. Loading starts again only through
        // onHiddenChanged or reloadStatistics.
        presenter.release();
        super.onPause();
    }

    public void reloadStatistics() {
        presenter.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a load. Hiding the fragment does nothing.
        if (!hidden) {
            presenter.loadStatistics();
        }
    }

    /**
     * Receives every list passed to showStatistics. Each subclass decides which child views get
     * it.
     */
    abstract public void renderStatistics(List<Object> statisticsContent);

    @Override
    public void showStatistics(List<Object> statisticsContent) {
        renderStatistics(statisticsContent);
    }

    @Override
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyState() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showShareMenu() {
        // Setting the flag alone changes nothing until the menu is rebuilt. The rebuild request is
        // skipped when getActivity() returns null.
        shareEnabled = true;
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
    }

    @Override
    public void hideShareMenu() {
        shareEnabled = false;
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showEbookShareOption() {
        shareOptionEBook.setVisibility(View.VISIBLE);
    }

    @Override
    public void showScormShareOption() {
        shareOptionScorm.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAudioShareOption() {
        shareOptionAudio.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVideoShareOption() {
        shareOptionVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Position 1 shows the "all" option and position 0 hides it. The analytics event name ends
     * with the position, for example "event_share_statistics1".
     */
    public void shareStatisticsEvent(int position) {
        if (CookieHelper.isNetworkAvailable()) {
            if (position == 1) {
                shareOptionAll.setVisibility(View.VISIBLE);
            } else {
                shareOptionAll.setVisibility(View.GONE);
            }
            setSharePanelVisible(true);
            AnalyticsTracker.getInstance().logEvent("event_share_statistics"+position);
        } else {
            // Without a network the panel stays closed and no event is logged.
            showNoInternetDialog();
        }
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Posted like the share panel, so the change waits for the view's UI message queue.
        mLoadingView.post(this::showLoadingView);
    }

    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.post(this::hideLoadingView);
    }
}
