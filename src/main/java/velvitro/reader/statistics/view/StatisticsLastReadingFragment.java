/*
 * Shows the statistics of the last ebook read and keeps a shareable card and share text in step
 * with them. Each refresh runs when the view is created and whenever the page is shown again. It
 * reads the totals from the tracker given through setStatistics and pushes them into the labels,
 * cover and card. The setters also record values in shareTextParams, which getShareText feeds into
 * one of two templates. setStatistics must be called before the view is created, since the refresh
 * dereferences the tracker.
 */
package velvitro.reader.statistics.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import es.velvitro.nswales.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.statistics.model.storage.ReadingTotal;
import velvitro.reader.statistics.tracker.ReadingStatisticsTracker;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.TimeTextView;

/**
 * Last-reading statistics page. It fills the labels and a shareable card, and keeps
 * shareTextParams as the placeholder values for the share text templates.
 */
public class StatisticsLastReadingFragment extends BaseFragment {

    @BindString(R.string.STATISTICS)
    String mTitle;

    @BindString(R.string.app_name_branding)
    String appName;

    @BindView(R.id.statistics_last_reading_book_title)
    TextView txLastReadingTitle;

    @BindView(R.id.first_reading_date)
    TextView txFirstReadingDate;

    @BindView(R.id.first_reading_hour)
    TextView txFirstReadingHour;

    @BindView(R.id.last_reading_date)
    TextView txLastReadingDate;

    @BindView(R.id.last_reading_hour)
    TextView txLastReadingHour;

    @BindView(R.id.time_reading)
    TimeTextView txTimeReading;

    @BindView(R.id.pages_per_hour)
    TextView txPagesPerHour;

    @BindView(R.id.cover_last_reading)
    ImageView coverLastReading;

    @BindView(R.id.cover_title)
    TextView coverTitleLastReading;

    @BindView(R.id.shared_reading_percent)
    TextView sharedReadingPercent;

    @BindView(R.id.shared_reading_time)
    TextView sharedReadingTime;

    @BindView(R.id.container_share)
    View containerShare;

    @BindString(R.string.STATS_SHARE_STATS_READING_SESSION_MORE_THAN_ONE_HOUR)
    String strShareMoreThanOneHour;

    @BindString(R.string.STATS_SHARE_STATS_READING_SESSION_LESS_THAN_ONE_HOUR)
    String strShareLessThanOneHour;

    @BindString(R.string.FORMAT_HOUR)
    String formatHour;

    /**
     * Template values keyed by placeholder name: client_name, book_name, author_name, percent,
     * hour and minute. Whether hour is present decides which share template is used.
     */
    HashMap<String, String> shareTextParams = new HashMap<>();

    private ReadingStatisticsTracker statistics;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat hourFormat;

    private long lastUpdateTime = 0;

    /**
     * Holder for getInstance. onDestroy clears it only while it still points to the destroyed
     * fragment, so a newer instance is kept.
     */
    private static StatisticsLastReadingFragment instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date format is taken once from App. The hour format is built later, in onCreateView,
        // because its pattern string is bound only there.
        dateFormat = App.getDateFormat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Returns one shared instance, created lazily and dropped when that instance is destroyed.
     */
    public static StatisticsLastReadingFragment getInstance() {
        if (instance == null) {
            instance = new StatisticsLastReadingFragment();
        }
        return instance;
    }

    public void setStatistics(ReadingStatisticsTracker statistics) {
        this.statistics = statistics;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_last_reading, container, false);

        // Binding must come before everything below, since formatHour, appName and the views are
        // unset until then.
        ButterKnife.bind(this, view);

        // SimpleDateFormat uses the device's default zone, so the hours are shown in local time.
        hourFormat = new SimpleDateFormat(formatHour);

        this.showLoading(mTitle);

        shareTextParams.put("client_name", appName);

        updateView();

        return view;
    }



    /**
     * Refreshes when a ready fragment is shown again, that is when hidden is false.
     */
    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        // isAdded keeps the refresh from running on a fragment that is not attached to an
        // activity.
        if (isAdded() && !hidden) {
            updateView();
        }
    }

    private void updateView() {
        ReadingTotal statisticsTotal = statistics.getTotalStatistics();
        // With no totals every setter runs with empty or zero values, so the dates and pages per
        // hour show --. The percent label and the cover keep whatever they showed before.
        if (statisticsTotal != null) {
            setLastReadingTitle(statisticsTotal.getEbookTitle());
            setFirstReadingTime(statisticsTotal.getEbookFirstDate());
            setLastReadingTime(statisticsTotal.getEbookLastDate());
            setTimeReading(statisticsTotal.getEbookTimeReading());
            if (statisticsTotal.getEbookTimeReading() > 0) {
                // Pages per hour comes from pages and milliseconds with integer division. For
                // example, 30 pages in 2,700,000 ms (45 minutes) gives 3,600,000 × 30 / 2,700,000
                // = 40. A zero time skips the division.
                setPagesPerHour((3600 * 1000 * statisticsTotal.getEbookPagesRead()) / statisticsTotal.getEbookTimeReading());
            } else {
                setPagesPerHour(0);
            }
            sharedReadingPercent.setText(String.valueOf(statisticsTotal.getEbookReadingPercentage()));
            // Without a record the cover is not loaded and keeps its previous image.
            if (statisticsTotal.getRecord() != null) {
                GlideHelper.getInstance()
                        .getRequestManager()
                        .load(statisticsTotal.getRecord().getOriginalImageUrl())
                        .into(new CustomViewTarget<ImageView, Drawable>(coverLastReading) {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // When loading fails, a fallback thumbnail is shown and the book
                                // title is written into the cover title view.
                                coverLastReading.setImageResource(R.drawable.acsm_thumbnail);
                                coverTitleLastReading.setText(statisticsTotal.getEbookTitle());
                            }

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                coverLastReading.setImageDrawable(resource);
                                // When the real cover loads, the title text is cleared so that
                                // only the image shows.
                                coverTitleLastReading.setText("");
                            }

                            @Override
                            protected void onResourceCleared(Drawable placeholder) {
                                //not used.
                            }
                        });
            }
        } else {
            setLastReadingTitle("");
            setFirstReadingTime(0);
            setLastReadingTime(0);
            setTimeReading(0);
            setPagesPerHour(0);
        }
    }

    /**
     * The title is recorded for the share text even when the views are not bound.
     */
    private void setLastReadingTitle(String lastReadingTitle) {
        if (txLastReadingTitle != null) txLastReadingTitle.setText(lastReadingTitle);
        this.shareTextParams.put("book_name", lastReadingTitle);
    }

    private void setFirstReadingTime(long firstReadingTime) {
        // Views are null before binding and after unbind. Each setter therefore checks one view
        // and treats the paired views as bound along with it.
        if (txFirstReadingDate != null) {
            // Zero marks a missing time and shows -- in both labels.
            if (firstReadingTime == 0) {
                txFirstReadingDate.setText("--");
                txFirstReadingHour.setText("--");
            } else {
                txFirstReadingDate.setText(dateFormat.format(new Date(firstReadingTime)));
                txFirstReadingHour.setText(hourFormat.format(new Date(firstReadingTime)));
            }
        }
    }

    private void setLastReadingTime(long lastReadingTime) {
        if (txLastReadingDate != null) {
            if (lastReadingTime == 0) {
                txLastReadingDate.setText("--");
                txLastReadingHour.setText("--");
            } else {
                txLastReadingDate.setText(dateFormat.format(new Date(lastReadingTime)));
                txLastReadingHour.setText(hourFormat.format(new Date(lastReadingTime)));
            }
        }
    }

    private void setPagesPerHour(long pagesPerHour) {
        if (txPagesPerHour != null) {
            // Zero shows --, whether it was computed or forced. For example, 1 page in 4 hours
            // gives 3,600,000 / 14,400,000, which rounds down to 0.
            if (pagesPerHour == 0) {
                txPagesPerHour.setText("--");
            } else {
                txPagesPerHour.setText(String.valueOf(pagesPerHour));
            }
        }
    }

    private void setTimeReading(long timeReading) {
        if (txTimeReading != null) {
            // The share time values are only updated while the view is bound.
            txTimeReading.setTimeRead(timeReading);
            // A GMT calendar reads the duration as time since the epoch, so the minute field holds
            // the minutes past the last full hour without any local offset. For example, 5,400,000
            // ms (90 minutes) gives hour 1 and minute 30.
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            calendar.setTimeInMillis(timeReading);

            long hours = timeReading / (3600 * 1000);
            if (hours > 0) {
                shareTextParams.put("hour", String.valueOf(hours));
            } else {
                // Removing hour switches getShareText to the less-than-one-hour template.
                shareTextParams.remove("hour");
            }
            shareTextParams.put("minute", String.valueOf(calendar.get(Calendar.MINUTE)));
            // The share card copies whatever text the time widget has just rendered.
            sharedReadingTime.setText(txTimeReading.getText());
        }
    }

    public Bitmap createShareBitmap() {
        // The container must already be laid out, because a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap snapshot = Bitmap.createBitmap(containerShare.getWidth(), containerShare.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        containerShare.draw(canvas);
        return snapshot;
    }

    /**
     * Refreshes the book fields in shareTextParams. The author is empty when there is no record.
     */
    public String getShareText() {
        // These values override those recorded by the last refresh, and author_name is set only in
        // this method.
        ReadingTotal statisticsTotal = statistics.getTotalStatistics();
        if (statisticsTotal != null) {
            this.shareTextParams.put("book_name", statisticsTotal.getEbookTitle());
            this.shareTextParams.put("author_name",
                    (statisticsTotal.getRecord() == null)?"":statisticsTotal.getRecord().getAuthor());
            this.shareTextParams.put("percent", String.valueOf(statisticsTotal.getEbookReadingPercentage()));
        }

        // An empty hour value also selects the short template.
        if (shareTextParams.containsKey("hour") && !shareTextParams.get("hour").isEmpty()) {
            return AppUtils.formatTemplate(strShareMoreThanOneHour, shareTextParams);
        } else {
            return AppUtils.formatTemplate(strShareLessThanOneHour, shareTextParams);
        }
    }

}
