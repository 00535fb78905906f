/*
 * Connects StatisticsTotalFragment to its layout. The constructor assigns each view field and the
 * three strings, and gives the five category chips debouncing listeners that all call the
 * fragment's onClick. Required lookups throw when an id is missing. tvTotalPageHours and
 * ivShareTotal use optional lookups and stay null when absent, and the fragment checks for that
 * before using them. unbind detaches the chip listeners and drops the stored references.
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TimeTextView;

public class StatisticsTotalFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. The click listeners capture the constructor
     * parameter, not this field.
     */
    private StatisticsTotalFragment target;

    /**
     * Kept so that unbind can remove each chip's listener.
     */
    private View viewOptionAll;
    private View viewOptionVideo;
    private View viewOptionAudio;
    private View viewOptionSCorm;
    private View viewOptionEBook;

    public StatisticsTotalFragment_ViewBinding(StatisticsTotalFragment target, View source) {
        this.target = target;

        View view;
        target.tvChartSubtitle = Utils.findRequiredViewAsType(source, R.id.tvChartSubtitle, "field 'tvChartSubtitle'", AppCompatTextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.tvTotalHours = Utils.findRequiredViewAsType(source, R.id.tvTotalHours, "field 'tvTotalHours'", TimeTextView.class);
        // An optional lookup returns null, instead of throwing, when the id is not in the inflated
        // layout.
        target.tvTotalPageHours = Utils.findOptionalViewAsType(source, R.id.tvTotalPageHours, "field 'tvTotalPageHours'", AppCompatTextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", BarChart.class);
        target.ivShareTotal = Utils.findOptionalViewAsType(source, R.id.ivShareTotal, "field 'ivShareTotal'", ImageView.class);
        // One lookup serves both the field and the click binding, so the description names both
        // for the error thrown when the id is missing. castView then checks that the view has the
        // expected type.
        view = Utils.findRequiredView(source, R.id.tvOptionAll, "field 'tvOptionAll' and method 'onClick'");
        target.tvOptionAll = Utils.castView(view, R.id.tvOptionAll, "field 'tvOptionAll'", AppCompatTextView.class);
        viewOptionAll = view;
        // Each listener ignores repeated clicks until the library's reset runs, then forwards the
        // clicked view, whose id onClick uses to pick a category.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptionVideo, "field 'tvOptionVideo' and method 'onClick'");
        target.tvOptionVideo = Utils.castView(view, R.id.tvOptionVideo, "field 'tvOptionVideo'", AppCompatTextView.class);
        viewOptionVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptionAudio, "field 'tvOptionAudio' and method 'onClick'");
        target.tvOptionAudio = Utils.castView(view, R.id.tvOptionAudio, "field 'tvOptionAudio'", AppCompatTextView.class);
        viewOptionAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptionEBook, "field 'tvOptionEBook' and method 'onClick'");
        target.tvOptionEBook = Utils.castView(view, R.id.tvOptionEBook, "field 'tvOptionEBook'", AppCompatTextView.class);
        viewOptionEBook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOptionSCorm, "field 'tvOptionSCorm' and method 'onClick'");
        target.tvOptionSCorm = Utils.castView(view, R.id.tvOptionSCorm, "field 'tvOptionSCorm'", AppCompatTextView.class);
        viewOptionSCorm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The strings come from the resources of the root view's context, so they follow that
        // context's locale and configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.strStatsMinutesOfUsage = res.getString(R.string.STATS_MINUTES_OF_USAGE);
        target.strStatsHoursOfTheDay = res.getString(R.string.STATS_HOURS_OF_THE_DAY);
        target.strContentDescriptionTotalGraphItem = res.getString(R.string.STATS_GRAPHIC_READING_HABIT);
    }

    @Override
    public void unbind() {
        // Removing the listeners stops the chips from calling into the fragment. The stored views
        // are null afterwards, so one call is expected.
        target = null;

        viewOptionAll.setOnClickListener(null);
        viewOptionAll = null;
        viewOptionVideo.setOnClickListener(null);
        viewOptionVideo = null;
        viewOptionAudio.setOnClickListener(null);
        viewOptionAudio = null;
        viewOptionSCorm.setOnClickListener(null);
        viewOptionSCorm = null;
        viewOptionEBook.setOnClickListener(null);
        viewOptionEBook = null;
    }
}
