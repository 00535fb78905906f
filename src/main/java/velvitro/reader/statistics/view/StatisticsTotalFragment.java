package velvitro.reader.statistics.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.statistics.model.storage.ReadingTotal;
import velvitro.reader.statistics.tracker.ReadingStatisticsTracker;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.TimeTextView;

/**
 * Reading totals page, beside the last-reading page: books read, pages read and total reading
 * time, with a shareable card. shareTextParams holds the placeholder values of the share text
 * templates.
 */
public class StatisticsTotalFragment extends BaseFragment {

    @BindString(R.string.STATISTICS)
    String mTitle;

    @BindString(R.string.app_name_branding)
    String appName;

    @BindView(R.id.total_ebooks)
    TextView txTotalEbooks;

    @BindView(R.id.total_pages)
    TextView txTotalPages;

    @BindView(R.id.total_time)
    TimeTextView txTotalTime;

    @BindView(R.id.container_share)
    View containerShare;

    @BindString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_ONE_BOOK_MORE_THAN_ONE_HOUR)
    String strShareOneMoreThanOneHour;

    @BindString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_ONE_BOOK_LESS_THAN_ONE_HOUR)
    String strShareOneLessThanOneHour;

    @BindString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_SEVERAL_BOOKS_MORE_THAN_ONE_HOUR)
    String strShareSeveralMoreThanOneHour;

    @BindString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_SEVERAL_BOOKS_LESS_THAN_ONE_HOUR)
    String strShareSeveralLessThanOneHour;

    HashMap<String, String> shareTextParams = new HashMap<>();

    private ReadingStatisticsTracker statistics;

    private static StatisticsTotalFragment instance;

    /**
     * Returns one shared instance for the whole process, created lazily on the first call.
     */
    public static StatisticsTotalFragment getInstance() {
        if (instance == null) {
            instance = new StatisticsTotalFragment();
        }
        return instance;
    }

    /**
     * Must be called before onCreateView, because updateView reads the tracker without a null
     * check.
     */
    public void setStatistics(ReadingStatisticsTracker statistics) {
        this.statistics = statistics;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_total_reading, container, false);

        // Binding must come first: appName below is filled by it.
        unbinder = ButterKnife.bind(this, view);

        this.showLoading(mTitle);

        shareTextParams.put("cliente", appName);

        updateView();

        return view;
    }

    /**
     * The totals are read again whenever the page is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded() && !hidden) {
            updateView();
        }
    }

    /**
     * Null totals show every value as "--" and a zero time.
     */
    private void updateView() {
        ReadingTotal statisticsTotal = statistics.getTotalStatistics();
        if (statisticsTotal != null) {
            setTotalEbooks(statisticsTotal.getTotalEbooks());
            setTotalPages(statisticsTotal.getTotalPages());
            setTotalTime(statisticsTotal.getTotalTime());
        } else {
            setTotalEbooks(0);
            setTotalPages(0);
            setTotalTime(0);
        }
    }

    /**
     * The count is recorded for the share text even when the views are not bound.
     */
    private void setTotalEbooks(int totalEbooks) {
        if (txTotalEbooks != null) {
            txTotalEbooks.setText(totalEbooks == 0 ? "--" : String.valueOf(totalEbooks));
        }
        shareTextParams.put("cantidad", String.valueOf(totalEbooks));
    }

    private void setTotalPages(long totalPages) {
        if (txTotalPages != null) {
            txTotalPages.setText(totalPages == 0 ? "--" : String.valueOf(totalPages));
        }
    }

    /**
     * Whole hours come from the duration and a GMT calendar gives the minutes, so 5,400,000 ms
     * gives hour 1 and minute 30.
     */
    private void setTotalTime(long totalTime) {
        if (txTotalTime != null) {
            txTotalTime.setTimeRead(totalTime);
        }
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(totalTime);

        long hours = TimeUnit.MILLISECONDS.toHours(totalTime);
        if (hours > 0) {
            shareTextParams.put("horas", String.valueOf(hours));
        } else {
            shareTextParams.remove("horas");
        }
        shareTextParams.put("minutos", String.valueOf(calendar.get(Calendar.MINUTE)));
    }

    /**
     * The container must be laid out first, because Bitmap.createBitmap throws on a zero width or
     * height.
     */
    public Bitmap createShareBitmap() {
        Bitmap snapshot = Bitmap.createBitmap(containerShare.getWidth(), containerShare.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        containerShare.draw(canvas);
        return snapshot;
    }

    /**
     * One book or several, and under or over an hour, pick the template. The values are those of
     * the last updateView.
     */
    public String getShareText() {
        boolean severalBooks = !"0".equals(shareTextParams.get("cantidad")) && !"1".equals(shareTextParams.get("cantidad"));
        boolean moreThanOneHour = shareTextParams.containsKey("horas");

        if (severalBooks) {
            return AppUtils.formatTemplate(moreThanOneHour ? strShareSeveralMoreThanOneHour : strShareSeveralLessThanOneHour, shareTextParams);
        } else {
            return AppUtils.formatTemplate(moreThanOneHour ? strShareOneMoreThanOneHour : strShareOneLessThanOneHour, shareTextParams);
        }
    }
}
