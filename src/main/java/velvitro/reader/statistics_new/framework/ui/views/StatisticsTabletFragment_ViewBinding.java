/*
 * Binds the tablet statistics fragment's views on top of the base binding. The superclass
 * constructor runs first, and then flMain is looked up as a LinearLayout. Six clickable views, the
 * background plus the all, video, scorm, ebook and audio entries, each get a debouncing listener
 * that forwards to the fragment's single onClick, which must tell them apart by view id. unbind
 * reverses this and finishes by calling the base unbind.
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class StatisticsTabletFragment_ViewBinding extends StatisticsBaseFragment_ViewBinding {
    /**
     * Held from construction until unbind, which sets it to null.
     */
    private StatisticsTabletFragment target;

    private View viewBackgroundStatistics;
    private View viewStatisticsAll;
    private View viewStatisticsVideo;
    private View viewStatisticsScorm;
    private View viewStatisticsEbook;
    private View viewStatisticsAudio;

    public StatisticsTabletFragment_ViewBinding(StatisticsTabletFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // The required lookups throw IllegalStateException naming the field or method when the id
        // is absent from the layout, so each of these ids must exist in every layout bound here.
        target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.backgroundStatistics, "method 'onClick'");
        viewBackgroundStatistics = view;
        // After a click, DebouncingOnClickListener ignores further clicks until a posted reset
        // runs, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.statistics_scorm, "method 'onClick'");
        viewStatisticsScorm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.statistics_video, "method 'onClick'");
        viewStatisticsVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.statistics_audio, "method 'onClick'");
        viewStatisticsAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.statistics_all, "method 'onClick'");
        viewStatisticsAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.statistics_ebook, "method 'onClick'");
        viewStatisticsEbook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first so the field can be cleared while flMain on the fragment is
        // still reachable.
        StatisticsTabletFragment target = this.target;
        this.target = null;

        target.flMain = null;

        // Detaching each listener stops these views from calling back into the fragment. The
        // stored views are null afterwards, so a single unbind call is expected.
        viewBackgroundStatistics.setOnClickListener(null);
        viewBackgroundStatistics = null;
        viewStatisticsScorm.setOnClickListener(null);
        viewStatisticsScorm = null;
        viewStatisticsVideo.setOnClickListener(null);
        viewStatisticsVideo = null;
        viewStatisticsAudio.setOnClickListener(null);
        viewStatisticsAudio = null;
        viewStatisticsAll.setOnClickListener(null);
        viewStatisticsAll = null;
        viewStatisticsEbook.setOnClickListener(null);
        viewStatisticsEbook = null;

        // Runs last so the base binding releases its own views after this subclass has released
        // its views.
        super.unbind();
    }
}
