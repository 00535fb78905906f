/*
 * Connects the fragment's annotated fields to its layout. The constructor looks up each view by id
 * and copies five string resources, and unbind releases the views again. The fragment's setters
 * null-check views because unbind leaves them null.
 */
package velvitro.reader.statistics.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TimeTextView;

public class StatisticsLastReadingFragment_ViewBinding implements Unbinder {
    private StatisticsLastReadingFragment target;

    public StatisticsLastReadingFragment_ViewBinding(StatisticsLastReadingFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the error message names the field.
        target.txLastReadingTitle = Utils.findRequiredViewAsType(source, R.id.statistics_last_reading_book_title, "field 'txLastReadingTitle'", TextView.class);
        target.txFirstReadingDate = Utils.findRequiredViewAsType(source, R.id.first_reading_date, "field 'txFirstReadingDate'", TextView.class);
        target.txFirstReadingHour = Utils.findRequiredViewAsType(source, R.id.first_reading_hour, "field 'txFirstReadingHour'", TextView.class);
        target.txLastReadingDate = Utils.findRequiredViewAsType(source, R.id.last_reading_date, "field 'txLastReadingDate'", TextView.class);
        target.txLastReadingHour = Utils.findRequiredViewAsType(source, R.id.last_reading_hour, "field 'txLastReadingHour'", TextView.class);
        target.txTimeReading = Utils.findRequiredViewAsType(source, R.id.time_reading, "field 'txTimeReading'", TimeTextView.class);
        target.txPagesPerHour = Utils.findRequiredViewAsType(source, R.id.pages_per_hour, "field 'txPagesPerHour'", TextView.class);
        target.coverLastReading = Utils.findRequiredViewAsType(source, R.id.cover_last_reading, "field 'coverLastReading'", ImageView.class);
        target.coverTitleLastReading = Utils.findRequiredViewAsType(source, R.id.cover_title, "field 'coverTitleLastReading'", TextView.class);
        target.sharedReadingPercent = Utils.findRequiredViewAsType(source, R.id.shared_reading_percent, "field 'sharedReadingPercent'", TextView.class);
        target.sharedReadingTime = Utils.findRequiredViewAsType(source, R.id.shared_reading_time, "field 'sharedReadingTime'", TextView.class);
        // The share container is looked up as a plain View, with no type check.
        target.containerShare = Utils.findRequiredView(source, R.id.container_share, "field 'containerShare'");

        // The strings come from the resources of the source view's context, so they follow that
        // context's locale and configuration.
        Resources res = source.getContext().getResources();
        target.mTitle = res.getString(R.string.STATISTICS);
        target.appName = res.getString(R.string.app_name_branding);
        target.strShareMoreThanOneHour = res.getString(R.string.STATS_SHARE_STATS_READING_SESSION_MORE_THAN_ONE_HOUR);
        target.strShareLessThanOneHour = res.getString(R.string.STATS_SHARE_STATS_READING_SESSION_LESS_THAN_ONE_HOUR);
        target.formatHour = res.getString(R.string.FORMAT_HOUR);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws IllegalStateException
        // instead of running again.
        StatisticsLastReadingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the views are released. The string fields keep their values, so the templates and
        // title stay usable after unbind.
        target.txLastReadingTitle = null;
        target.txFirstReadingDate = null;
        target.txFirstReadingHour = null;
        target.txLastReadingDate = null;
        target.txLastReadingHour = null;
        target.txTimeReading = null;
        target.txPagesPerHour = null;
        target.coverLastReading = null;
        target.coverTitleLastReading = null;
        target.sharedReadingPercent = null;
        target.sharedReadingTime = null;
        target.containerShare = null;
    }
}
