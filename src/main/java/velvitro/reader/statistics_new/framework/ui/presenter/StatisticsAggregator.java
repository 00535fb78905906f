/*
 * Combines a list of per-type statistics into the totals shown by a StatisticsTotalView.
 * setStatistics replaces the stored list and then runs three steps in a fixed order. computeHours
 * fills the per-type minute arrays and their element-wise sum, hideEmptyOptions reads those arrays
 * to hide types with nothing to show, and calculateTotals adds up titles, time and pages.
 * CategoryStatistics entries are sorted by type into video, scorm and audio, and any other entry
 * is taken as the ebook statistic. After each call the arrays stay readable through the getters.
 */
package velvitro.reader.statistics_new.framework.ui.presenter;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.statistics_new.framework.ui.views.StatisticsTotalView;
import velvitro.reader.statistics_new.model.BaseStatistics;
import velvitro.reader.statistics_new.model.CategoryStatistics;
import velvitro.reader.statistics_new.model.ContentStatistics;

/**
 * Aggregates the statistics of every content type and fills the totals view
 */
public class StatisticsAggregator {

    private final StatisticsTotalView view;

    /**
     * Every computation reads this copy, never the caller's list, and each setStatistics call
     * replaces its whole contents.
     */
    private final ArrayList<Object> statistics = new ArrayList<>();
    /**
     * Each array is one statistic's getMinutesByHour, used as per-position values. totalHours is their
     * element-wise sum.
     */
    private Integer[] videoHours, audioHours, ebookHours, scormHours, totalHours;

    /**
     * The view is fixed for the life of the aggregator and receives every update it makes.
     */
    public StatisticsAggregator(StatisticsTotalView view) {
        this.view = view;
    }

    public Integer[] getVideoHours() {
        return videoHours;
    }

    public Integer[] getAudioHours() {
        return audioHours;
    }

    public Integer[] getEbookHours() {
        return ebookHours;
    }

    public Integer[] getScormHours() {
        return scormHours;
    }

    public Integer[] getTotalHours() {
        return totalHours;
    }

    /**
     * Fills the Aggregator with information to generate interface
     * @param statistics
     */
    public void setStatistics(List<Object> statistics) {
        // Because the list is cleared and then copied, later changes to the caller's list do not
        // reach the stored copy. computeHours must run before hideEmptyOptions, because
        // hideEmptyOptions reads the arrays that computeHours sets.
        this.statistics.clear();
        this.statistics.addAll(statistics);
        computeHours();
        hideEmptyOptions();
        calculateTotals();
        view.selectAllOption();
    }

    /**
     * Calculates the totals and the pages per hour and updates the view
     */
    private void calculateTotals() {
        int totalTitles = 0;
        long duration = 0;
        int totalPages = 0;
        int pageHours = 0;
        // Only non-category entries add pages, while category entries add titles and time alone.
        for (Object object : statistics) {
            if (object instanceof CategoryStatistics) {
                CategoryStatistics categoryStatistics = (CategoryStatistics) object;
                totalTitles += categoryStatistics.getTotalTitles();
                duration += categoryStatistics.getTotalTime();
            } else {
                ContentStatistics contentStatistics = (ContentStatistics) object;
                totalTitles += contentStatistics.getTotalTitles();
                duration += contentStatistics.getTotalTime();
                totalPages += contentStatistics.getTotalPages();
            }
        }
        view.setTotalCount(totalTitles);
        view.setTotalTime(duration);
        // The 3600L makes the product a long before the division, and duration is in milliseconds.
        // For example, 30 pages over 1,800,000 ms gives 30 * 3,600,000 / 1,800,000 = 60 pages per
        // hour. With zero duration no division happens and pageHours stays 0.
        if (duration > 0)
            pageHours = (int) (totalPages * 3600L * 1000 / duration);
        view.setTotalPageHours(String.valueOf(pageHours));

    }

    /**
     * Hides the options of the types without values
     */
    private void hideEmptyOptions() {
        if (!hasValues(videoHours)) {
            view.hideVideoOption();
        }
        if (!hasValues(ebookHours)) {
            view.hideEbookOption();
        }
        if (!hasValues(scormHours)) {
            view.hideScormOption();
        }
        if (!hasValues(audioHours)) {
            view.hideAudioOption();
        }
    }

    /**
     * Returns if there are values to display.
     * @param values
     */
    private boolean hasValues(Integer[] values) {
        // A null array means the type was absent from the list. An array that sums to zero also
        // counts as empty, so a type that is present but has no minutes is hidden too.
        if (values == null) {
            return false;
        }
        int total = 0;
        for (Integer value : values) {
            total += value;
        }
        return total > 0;
    }

    /**
     * Collects the values of each type and sums them up per position
     */
    private void computeHours() {
        // The length is 30 when no entry sets it. Each entry overwrites hours with its own array
        // length, so totalHours takes the length of the last array seen. The sum loop then reads
        // index i from every non-null array. Category types other than the three cases are
        // ignored.
        int hours = 30;
        // A type missing from this list has no values, whatever an earlier list held.
        videoHours = audioHours = ebookHours = scormHours = null;
        for (Object object : statistics) {
            if (object instanceof CategoryStatistics) {
                CategoryStatistics categoryStatistics = (CategoryStatistics) object;
                switch (categoryStatistics.getType()) {
                    case VIDEO:
                        videoHours = categoryStatistics.getMinutesByHour();
                        hours = videoHours.length;
                        break;
                    case SCORMS:
                        scormHours = categoryStatistics.getMinutesByHour();
                        hours = scormHours.length;
                        break;
                    case AUDIO:
                        audioHours = categoryStatistics.getMinutesByHour();
                        hours = audioHours.length;
                        break;
                }
            } else {
                ebookHours = ((BaseStatistics)object).getMinutesByHour();
                hours = ebookHours.length;
            }
        }

        // For example, video [10, 0] and ebook [5, 20] give totals [15, 20]. With an empty list
        // all four arrays are null and totalHours is 30 zeros.
        totalHours = new Integer[hours];

        for (int i = 0; i < totalHours.length; i++) {
            int counter = (videoHours == null ? 0 : videoHours[i])
                    + (scormHours == null ? 0 : scormHours[i])
                    + (audioHours == null ? 0 : audioHours[i])
                    + (ebookHours == null ? 0 : ebookHours[i]);
            totalHours[i] = counter;
        }
    }
}
