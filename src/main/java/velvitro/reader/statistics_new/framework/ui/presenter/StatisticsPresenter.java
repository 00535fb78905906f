/*
 * Loads the user's reading statistics for a StatisticsView and turns them into share texts and
 * share cards. loadStatistics fetches the list on the io scheduler and hands it to
 * onStatisticsLoaded on the main thread. That method stores the list and starts one record fetch
 * per entry, and Glide then loads each record's cover into a ShareCard kept per content type.
 * getShareText builds text from the stored list using either the total figures or the last-use
 * figures. As a side effect it sets count, position and duration, which getDisplayCount and
 * getDuration report afterwards.
 */
package velvitro.reader.statistics_new.framework.ui.presenter;

import android.graphics.drawable.Drawable;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;
import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.RecordApiClient;
import velvitro.reader.statistics_new.repository.RecordStatisticsRepository;
import velvitro.reader.statistics_new.repository.StatisticsRepository;
import velvitro.reader.statistics_new.framework.data.local.StatisticsRepositoryImpl;
import velvitro.reader.statistics_new.framework.data.server.StatisticsServiceProvider;
import velvitro.reader.statistics_new.framework.ui.views.StatisticsView;
import velvitro.reader.statistics_new.model.BaseStatistics;
import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;
import velvitro.reader.statistics_new.model.ContentType;
import velvitro.reader.statistics_new.usecase.RecordStatisticsInteractor;
import velvitro.reader.statistics_new.usecase.StatisticsClearInteractor;
import velvitro.reader.statistics_new.usecase.StatisticsFetchInteractor;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;

public class StatisticsPresenter {

    /**
     * Cards arrive asynchronously after a load, so this returns null for a type that has no entry
     * or whose cover has not finished loading.
     */
    public ShareCard getShareCard(ContentType type) {
        return shareCards.get(type);
    }

    /**
     * This is a non-static inner class, so each card keeps a reference to its presenter. The
     * constructor sets the fields once and afterwards they are only read.
     */
    public class ShareCard {
        private Drawable drawable;
        private String text;
        /**
         * This is true when Glide reported a failure, in which case drawable holds the fallback
         * image rather than the cover.
         */
        private boolean loadFailed;

        public ShareCard(String text, Drawable drawable, boolean loadFailed) {
            super();
            this.text = text;
            this.drawable = drawable;
            this.loadFailed = loadFailed;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public boolean isLoadFailed() {
            return loadFailed;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The map is keyed by content type, so cards of the same type overwrite each other. It is
     * written from the Glide callbacks in putShareCard.
     */
    private final HashMap<ContentType, ShareCard> shareCards = new HashMap<>();
    private final StatisticsClearInteractor clearInteractor;
    private final StatisticsFetchInteractor fetchInteractor;
    private StatisticsView view;
    private final RecordStatisticsInteractor recordInteractor;
    /**
     * This stays null until the first successful load, and the share text builders iterate it.
     */
    private List<Object> statistics;
    /**
     * position and count feed getDisplayCount. setCount sets position back to 0, and the last-use
     * builder sets position from the entry it picks.
     */
    private int position = 0;
    private int count = 0;
    /**
     * Holds the duration in milliseconds last passed to formatShareText, and getDuration reports
     * it.
     */
    private long duration = 0;

    public StatisticsPresenter(final StatisticsView view) {
        // The server StatisticsRepository is written with its full name because the imported
        // StatisticsRepository is a different class. One remote instance is shared by the combined
        // repository and by the record repository.
        final velvitro.reader.statistics_new.framework.data.server.StatisticsRepository remoteStatisticsRepository = new velvitro.reader.statistics_new.framework.data.server.StatisticsRepository(new StatisticsServiceProvider(), new RecordApiClient());
        final StatisticsRepositoryImpl localStatisticsRepository = new StatisticsRepositoryImpl();
        final StatisticsRepository statisticsRepository = new StatisticsRepository(remoteStatisticsRepository,
                localStatisticsRepository);
        // The clear and fetch interactors share one combined repository built from the remote and
        // local sources.
        clearInteractor = new StatisticsClearInteractor(statisticsRepository);
        fetchInteractor = new StatisticsFetchInteractor(statisticsRepository);
        final RecordStatisticsRepository recordStatisticsRepository = new RecordStatisticsRepository(remoteStatisticsRepository);
        recordInteractor = new RecordStatisticsInteractor(recordStatisticsRepository);

        this.view = view;
    }

    public void loadStatistics() {
        // Each load syncs the pending sessions first and then fetches for the stored user id.
        // refresh() goes through the same path.
        view.showLoading();
        clearInteractor.syncPendingSessions();

        // The fetch runs on the io scheduler while both callbacks run on the main thread, which
        // lets them update the view directly.
        fetchInteractor.fetchStatistics(AppPreferences.getInstance().getUserId())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        this::onStatisticsLoaded,
                        this::onStatisticsError);
    }

    private void onStatisticsLoaded(List<Object> statistics) {
        Timber.tag("loadStatistics success");
        // An empty list shows the empty state and hides the share menu, but it is still stored,
        // and the steps that follow then do nothing.
        if (statistics.size() > 0) {
            view.hideEmptyState();
            view.showShareMenu();
            view.showStatistics(statistics);
        } else {
            view.showEmptyState();
            view.hideShareMenu();
        }
        // The list must be stored before loadShareCards and updateTypeVisibility run, because both
        // iterate this field and not the parameter.
        this.statistics = statistics;
        loadShareCards();
        updateTypeVisibility();
        // The loading indicator is hidden on the error path as well.
        view.hideLoading();
    }

    /**
     * On error the previously stored list is kept.
     */
    private void onStatisticsError(Throwable t) {
        Timber.e(t);
        view.hideLoading();
    }

    /**
     * This method only shows options and never hides one. A ContentStatistics maps to the ebook
     * option, and SCORMS and AUDIO map to their own options. Every other category type, VIDEO
     * included, maps to the video option.
     */
    private void updateTypeVisibility() {
        for (Object object : statistics) {
            if (object instanceof ContentStatistics) {
                view.showEbookShareOption();
            } else {
                CategoryStatistics categoryStatistics = (CategoryStatistics) object;
                switch (categoryStatistics.getType()) {
                    case SCORMS:
                        view.showScormShareOption();
                        break;
                    case AUDIO:
                        view.showAudioShareOption();
                        break;
                    default:
                        view.showVideoShareOption();
                        break;
                }
            }
        }
    }

    /**
     * There is one record fetch per entry. Ebook entries are keyed under EBOOKS and category
     * entries under their own type, so for two entries of one type the card stored last is the one
     * kept.
     */
    private void loadShareCards() {
        for (Object object : statistics) {
            if (object instanceof ContentStatistics) {
                BaseStatistics contentStatistics = (BaseStatistics) object;
                loadRecordShare(contentStatistics.getRecordId(), ContentType.EBOOKS);
            } else {
                CategoryStatistics categoryStatistics = (CategoryStatistics) object;
                loadRecordShare(categoryStatistics.getRecordId(), categoryStatistics.getType());
            }
        }
    }

    /**
     * Resets the position and sets the count used when creating the share text
     * @param count items to display
     */
    public void setCount(int count) {
        // Setting position to 0 makes getDisplayCount return this count until the last-use builder
        // sets position again.
        position = 0;
        this.count = count;
    }

    /**
     * Load Record to display image for share
     * @param recordId
     * @param type
     */
    private void loadRecordShare(String recordId, ContentType type) {
        // No scheduler is set here, so the fetch runs wherever the interactor's observable runs. A
        // failed fetch is only logged, and it leaves no card for that type.
        recordInteractor.fetchRecordStatistics(recordId).subscribe(
                record -> onRecordLoaded(type, record),
                Timber::e
        );
    }

    public void release() {
    }

    /**
     * Load the cover image for rendering
     * @param type
     * @param record
     */
    private void onRecordLoaded(ContentType type, Record record) {
        // The record's title becomes the card text, and its cover URL is handed to Glide.
        Timber.d("Load record success %s", record.getRecordId());
        putShareCard(type, record.getTitle(), record.getCoverImageUrl());
    }

    /**
     * Refresh statistics
     */
    public void refresh() {
        loadStatistics();
    }

    //@formatter:off
    /**
     * Builds text to display in share when user views Statistics from last use
     * @param type
      */
    private String buildShareTextFromLastUse(ContentType type) {

        // Templates are read for ebook, audio and video only, since there are no scorm last-use
        // strings.
        String stringsEbookStatsLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_LAST_USE_EBOOK_STATS_LESS_THAN_ONE_HOUR);
        String stringsEbookStatsMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_LAST_USE_EBOOK_STATS_MORE_THAN_ONE_HOUR);

        String stringsAudioStatsLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_LAST_USE_AUDIO_STATS_LESS_THAN_ONE_HOUR);
        String stringsAudioStatsMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_LAST_USE_AUDIO_STATS_MORE_THAN_ONE_HOUR);

        String stringsVideoStatsLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_LAST_USE_VIDEO_STATS_LESS_THAN_ONE_HOUR);
        String stringsVideoStatsMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_LAST_USE_VIDEO_STATS_MORE_THAN_ONE_HOUR);

        //For a type other than ALL, we are looking for the statistics of that specific type
        if (type != ContentType.ALL) {
            // The method returns on the first matching entry, so when several entries share a type
            // the earliest one in the list wins.
            for (Object object : statistics) {
                ContentStatistics contentStatistics;
                if (type == ContentType.EBOOKS && object instanceof ContentStatistics) {
                    contentStatistics = (ContentStatistics) object;
                    // Last use measures time with getDuration instead of getTotalTime and takes
                    // position from getPosition. The entry's name is passed in the count slot of
                    // formatShareText.
                    Calendar calendar = toCalendar(contentStatistics.getDuration());

                    position = contentStatistics.getPosition();
                    // The hour test applies toHours to the same milliseconds that were passed in.
                    // For example, 3,599,999 ms gives 0 and the less-than-one-hour template, while
                    // 3,600,000 ms gives 1 and the more-than-one-hour template.
                    return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsEbookStatsMoreThanOneHour
                                    : stringsEbookStatsLessThanOneHour,
                            contentStatistics.getName(),
                            contentStatistics.getDuration());
                } else if (!(type == ContentType.AUDIO || type == ContentType.VIDEO || type == ContentType.SCORMS) || !(object instanceof CategoryStatistics)) {
                    // Control reaches this line for every entry when the type is neither EBOOKS
                    // nor a category type. It also reaches it for category entries under EBOOKS
                    // and for ebook entries under a category type.
                    continue;
                }
                CategoryStatistics categoryStatistics = (CategoryStatistics) object;
                Calendar calendar = toCalendar(categoryStatistics.getDuration());
                // position is overwritten by each category entry that reaches this line, before
                // its type is checked. When nothing matches, position therefore holds the last
                // such entry's value.
                position = categoryStatistics.getPosition();

                if (type == ContentType.AUDIO && categoryStatistics.getType() == ContentType.AUDIO) {
                    return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsAudioStatsMoreThanOneHour
                                    : stringsAudioStatsLessThanOneHour,
                            categoryStatistics.getName(),
                            categoryStatistics.getDuration());

                } else if (type == ContentType.VIDEO && categoryStatistics.getType() == ContentType.VIDEO) {
                    return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsVideoStatsMoreThanOneHour
                                    : stringsVideoStatsLessThanOneHour,
                            categoryStatistics.getName(),
                            categoryStatistics.getDuration());
                } else if (type == ContentType.SCORMS && categoryStatistics.getType() == ContentType.SCORMS) {
                    // SCORMS entries reuse the ebook last-use templates.
                    return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsEbookStatsMoreThanOneHour
                                    : stringsEbookStatsLessThanOneHour,
                            categoryStatistics.getName(),
                            categoryStatistics.getDuration());
                }
            }
            // The text is empty when no entry matches, even though position may already have
            // changed.
            return "";
        } else {
            String stringsTotalAllFormatsSeveralResourcesLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_SEVERAL_RESOURCES_LESS_THAN_ONE_HOUR);
            String stringsTotalAllFormatsSeveralResourcesMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_SEVERAL_RESOURCES_MORE_THAN_ONE_HOUR);
            String stringsTotalAllFormatsOneResourceLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_ONE_RESOURCE_LESS_THAN_ONE_HOUR);
            String stringsTotalAllFormatsOneResourceMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_ONE_RESOURCE_MORE_THAN_ONE_HOUR);

            // ALL sums every entry with no type filter, and setCount below sets position back to
            // 0.
            long totalDuration = 0;
            int totalCount = 0;
            for (Object object : statistics) {
                if (object instanceof CategoryStatistics) {
                    CategoryStatistics statistics = (CategoryStatistics) object;
                    totalCount += statistics.getTotalTitles();
                    // ALL adds getTotalTitles into the count and getTotalTime into the duration.
                    // Example: 2 titles at 1,800,000 ms plus 1 title at 3,600,000 ms gives count 3
                    // and 5,400,000 ms, so HOUR is 1 and the several-resources, more-than-one-hour
                    // template is used.
                    totalDuration += statistics.getTotalTime();
                } else {
                    ContentStatistics statistics = (ContentStatistics) object;
                    totalCount += statistics.getTotalTitles();
                    totalDuration += statistics.getTotalTime();
                }
            }
            Calendar calendar = toCalendar(totalDuration);
            setCount(totalCount);
            // A total of 0 or 1 takes the one-resource templates and passes no count.
            if (totalCount > 1) {
                return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                ? stringsTotalAllFormatsSeveralResourcesMoreThanOneHour
                                : stringsTotalAllFormatsSeveralResourcesLessThanOneHour,
                        String.valueOf(totalCount),
                        totalDuration);
            } else {
                return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                ? stringsTotalAllFormatsOneResourceMoreThanOneHour
                                : stringsTotalAllFormatsOneResourceLessThanOneHour,
                        null,
                        totalDuration);
            }
        }
    }

    /**
     * Builds text to display in share when user views statistics
     * @param statisticsList
     * @param type
     */
    private String buildShareText(List<Object> statisticsList, ContentType type) {
        // Same layout as the last-use text, but it always measures with getTotalTime and sets
        // count from the number of titles. A count above 1 selects a "several" template and fills in
        // the number.
        String stringsTotalAllFormatsOneResourceLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_ONE_RESOURCE_LESS_THAN_ONE_HOUR);
        String stringsTotalAllFormatsOneResourceMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_ONE_RESOURCE_MORE_THAN_ONE_HOUR);
        String stringsTotalAllFormatsSeveralResourcesLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_SEVERAL_RESOURCES_LESS_THAN_ONE_HOUR);
        String stringsTotalAllFormatsSeveralResourcesMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_ALL_FORMATS_SEVERAL_RESOURCES_MORE_THAN_ONE_HOUR);

        // Unlike the last-use builder, this one has total templates for ebook, audio and video in
        // both one-item and several-item forms. Scorm again reuses the ebook templates.
        String stringsTotalEbookStatsOneBookLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_ONE_BOOK_LESS_THAN_ONE_HOUR);
        String stringsTotalEbookStatsOneBookMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_ONE_BOOK_MORE_THAN_ONE_HOUR);
        String stringsTotalEbookStatsSeveralBooksLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_SEVERAL_BOOKS_LESS_THAN_ONE_HOUR);
        String stringsTotalEbookStatsSeveralBooksMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_SEVERAL_BOOKS_MORE_THAN_ONE_HOUR);

        String stringsTotalAudioStatsOneAudioLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_AUDIO_STATS_ONE_AUDIO_LESS_THAN_ONE_HOUR);
        String stringsTotalAudioStatsOneAudioMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_AUDIO_STATS_ONE_AUDIO_MORE_THAN_ONE_HOUR);
        String stringsTotalAudioStatsSeveralAudiosLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_AUDIO_STATS_SEVERAL_AUDIOS_LESS_THAN_ONE_HOUR);
        String stringsTotalAudioStatsSeveralAudiosMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_AUDIO_STATS_SEVERAL_AUDIOS_MORE_THAN_ONE_HOUR);

        String stringsTotalVideoStatsOneVideoLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_VIDEO_STATS_ONE_VIDEO_LESS_THAN_ONE_HOUR);
        String stringsTotalVideoStatsOneVideoMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_VIDEO_STATS_ONE_VIDEO_MORE_THAN_ONE_HOUR);
        String stringsTotalVideoStatsSeveralVideosLessThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_VIDEO_STATS_SEVERAL_VIDEOS_LESS_THAN_ONE_HOUR);
        String stringsTotalVideoStatsSeveralVideosMoreThanOneHour = App.getStringResource(R.string.STATS_SHARE_TOTAL_VIDEO_STATS_SEVERAL_VIDEOS_MORE_THAN_ONE_HOUR);

        if (type != ContentType.ALL) {
            // The first entry whose kind and type both match decides the text. Entries that match
            // neither branch fall through to the next one.
            for (Object object : statisticsList) {
                ContentStatistics contentStatistics;
                if (type == ContentType.EBOOKS && object instanceof ContentStatistics) {
                    contentStatistics = (ContentStatistics) object;
                    Calendar calendar = toCalendar(contentStatistics.getTotalTime());

                    // setCount resets position to 0, so getDisplayCount then returns these
                    // titles.
                    setCount(contentStatistics.getTotalTitles());
                    // For example, 3 titles over 5,400,000 ms give count 3 and the several-books,
                    // more-than-one-hour template with 3 filled in. One title over 1,200,000 ms
                    // gives the one-book, less-than-one-hour template with no count.
                    if (count > 1) {
                        return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                        ? stringsTotalEbookStatsSeveralBooksMoreThanOneHour
                                        : stringsTotalEbookStatsSeveralBooksLessThanOneHour,
                                String.valueOf(count),
                                contentStatistics.getTotalTime());
                    } else {
                        return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                        ? stringsTotalEbookStatsOneBookMoreThanOneHour
                                        : stringsTotalEbookStatsOneBookLessThanOneHour,
                                null,
                                contentStatistics.getTotalTime());
                    }
                } else if ((type == ContentType.AUDIO || type == ContentType.VIDEO || type == ContentType.SCORMS) && object instanceof CategoryStatistics){
                    CategoryStatistics categoryStatistics = (CategoryStatistics) object;
                    Calendar calendar = toCalendar(categoryStatistics.getTotalTime());

                    // setCount runs for each category entry reached, before its type is checked.
                    // When no entry matches, count therefore holds the last category entry's
                    // titles and position is 0.
                    setCount(categoryStatistics.getTotalTitles());
                    if (type == ContentType.AUDIO && categoryStatistics.getType() == ContentType.AUDIO) {
                        String stringToUse;
                        if (count > 1) {
                            stringToUse = (TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsTotalAudioStatsSeveralAudiosMoreThanOneHour
                                    : stringsTotalAudioStatsSeveralAudiosLessThanOneHour;
                        } else {
                            stringToUse = (TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsTotalAudioStatsOneAudioMoreThanOneHour
                                    : stringsTotalAudioStatsOneAudioLessThanOneHour;
                        }
                        // A count is written into the text only when it is above 1, and a single
                        // title passes null.
                        return formatShareText(stringToUse,
                                (count > 1) ? String.valueOf(count) : null,
                                categoryStatistics.getTotalTime());
                    } else if (type == ContentType.VIDEO && categoryStatistics.getType() == ContentType.VIDEO) {
                        String stringToUse;
                        if (count > 1) {
                            stringToUse = (TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsTotalVideoStatsSeveralVideosMoreThanOneHour
                                    : stringsTotalVideoStatsSeveralVideosLessThanOneHour;
                        } else {
                            stringToUse = (TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsTotalVideoStatsOneVideoMoreThanOneHour
                                    : stringsTotalVideoStatsOneVideoLessThanOneHour;
                        }
                        return formatShareText(stringToUse,
                                (count > 1) ? String.valueOf(count) : null,
                                categoryStatistics.getTotalTime());
                    } else if (type == ContentType.SCORMS && categoryStatistics.getType() == ContentType.SCORMS) {
                        String stringToUse;
                        if (count > 1) {
                            stringToUse = (TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsTotalEbookStatsSeveralBooksMoreThanOneHour
                                    : stringsTotalEbookStatsSeveralBooksLessThanOneHour;
                        } else {
                            stringToUse = (TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                    ? stringsTotalEbookStatsOneBookMoreThanOneHour
                                    : stringsTotalEbookStatsOneBookLessThanOneHour;
                        }
                        return formatShareText(stringToUse,
                                (count > 1) ? String.valueOf(count) : null,
                                categoryStatistics.getTotalTime());
                    }
                }
            }
            // The text is empty when nothing matches, as in the last-use builder.
            return "";
        } else {

            // ALL works the same way as in the last-use builder: the titles and total times of
            // every entry are summed, and setCount sets position back to 0.
            long totalDuration = 0;
            int totalCount = 0;
            for (Object object : statisticsList) {
                if (object instanceof CategoryStatistics) {
                    CategoryStatistics statistics = (CategoryStatistics) object;
                    totalCount += statistics.getTotalTitles();
                    totalDuration += statistics.getTotalTime();
                } else {
                    ContentStatistics statistics = (ContentStatistics) object;
                    totalCount += statistics.getTotalTitles();
                    totalDuration += statistics.getTotalTime();
                }
            }
            Calendar calendar = toCalendar(totalDuration);
            setCount(totalCount);
            if (totalCount > 1) {
                return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                ? stringsTotalAllFormatsSeveralResourcesMoreThanOneHour
                                : stringsTotalAllFormatsSeveralResourcesLessThanOneHour,
                        String.valueOf(totalCount),
                        totalDuration);
            } else {
                return formatShareText((TimeUnit.MILLISECONDS.toHours(calendar.getTimeInMillis()) > 0)
                                ? stringsTotalAllFormatsOneResourceMoreThanOneHour
                                : stringsTotalAllFormatsOneResourceLessThanOneHour,
                        null,
                        totalDuration);
            }
        }
    }
    //@formatter:on

    public String getShareText(boolean statisticsShare, ContentType type) {
        // true selects each entry's total figures and false selects the last-use figures. Both
        // read the list stored by the last successful load.
        if (statisticsShare)
            return buildShareText(statistics, type);
        return buildShareTextFromLastUse(type);
    }

    private String[] splitDuration(long duration) {
        // formatShareText reads piece 0 as hours and piece 1 as minutes, so the formatted text
        // must split into at least two pieces on a colon or a dot.
        return (AppUtils.formatHoursMinutes(duration)).split("[:.]");
    }

    /**
     * Replaces the placeholders of the template with the dynamic info
     * @param template
     * @param count
     * @param duration
     */
    private String formatShareText(String template, String count, long duration) {
        // The value is stored so that getDuration reports the duration of the last text built.
        // {cantidad} and {titulo} receive the same argument, which is a count in the total
        // builders and the entry name in the last-use builder.
        this.duration = duration;
        // The pieces are unpadded numbers, for example 0, 5 or 10. A null count leaves {cantidad}
        // and {titulo} empty.
        return template
                .replace("{minutos}", String.valueOf(splitDuration(this.duration)[1]))
                .replace("{horas}", String.valueOf(splitDuration(this.duration)[0]))
                .replace("{cliente}", App.getStringResource(R.string.app_name_branding))
                .replace("{cantidad}", count != null ? count : "")
                .replace("{titulo}", count != null ? count : "");
    }

    /**
     * Number to display for current type
     */
    public int getDisplayCount() {
        // position wins whenever it is positive. For example, a last-use ebook share with position
        // 4 returns 4. If a total share then calls setCount(2), position drops to 0 and this
        // returns 2.
        return position > 0 ? position : count;
    }

    /**
     * This is in milliseconds and is 0 until the first share text is built.
     */
    public long getDuration() {
        return duration;
    }
    /**
     * GMT keeps any local offset out of the fields, so they read the value as elapsed time. Whole
     * hours are taken from the milliseconds, as the 12-hour field starts again at 12 hours.
     */
    private Calendar toCalendar(long timeStampMillis) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(timeStampMillis);
        return calendar;
    }

    /**
     * A card is stored only by the two callbacks that call put. The loaded drawable is stored with
     * loadFailed false, and the other one with true. The remaining callbacks leave the map
     * untouched.
     */
    private void putShareCard(ContentType type, String text, String cover) {
        // error() supplies the drawable that Glide passes to onLoadFailed, so a failed cover still
        // produces a card with the fallback image. A CustomTarget is not bound to any view, so the
        // result arrives only through the callbacks below.
        GlideHelper.getInstance().getRequestManager().load(cover).error(R.drawable.acsm_thumbnail).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {

            @Override
            public void onLoadStarted(Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                shareCards.put(type, new ShareCard(text, errorDrawable, true));
            }

            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                shareCards.put(type, new ShareCard(text, resource, false));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }

        });
    }

}
