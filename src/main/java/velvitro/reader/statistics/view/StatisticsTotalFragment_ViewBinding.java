/*
 * Fills the fragment's bound fields from its inflated layout and resources, and clears the view
 * fields on unbind. ButterKnife.bind in onCreateView runs this constructor, so the views, appName
 * and share templates are set before updateView reads them. A second unbind throws.
 */
package velvitro.reader.statistics.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.TimeTextView;

public class StatisticsTotalFragment_ViewBinding implements Unbinder {
    private StatisticsTotalFragment target;

    public StatisticsTotalFragment_ViewBinding(StatisticsTotalFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has another type, naming the
        // quoted field in the message.
        target.txTotalEbooks = Utils.findRequiredViewAsType(source, R.id.total_ebooks, "field 'txTotalEbooks'", TextView.class);
        target.txTotalPages = Utils.findRequiredViewAsType(source, R.id.total_pages, "field 'txTotalPages'", TextView.class);
        target.txTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'txTotalTime'", TimeTextView.class);
        target.containerShare = Utils.findRequiredView(source, R.id.container_share, "field 'containerShare'");

        // The strings come from the inflated view's context, so they follow its configuration.
        Resources res = source.getContext().getResources();
        target.mTitle = res.getString(R.string.STATISTICS);
        target.appName = res.getString(R.string.app_name_branding);
        target.strShareOneMoreThanOneHour = res.getString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_ONE_BOOK_MORE_THAN_ONE_HOUR);
        target.strShareOneLessThanOneHour = res.getString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_ONE_BOOK_LESS_THAN_ONE_HOUR);
        target.strShareSeveralMoreThanOneHour = res.getString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_SEVERAL_BOOKS_MORE_THAN_ONE_HOUR);
        target.strShareSeveralLessThanOneHour = res.getString(R.string.STATS_SHARE_TOTAL_EBOOK_STATS_SEVERAL_BOOKS_LESS_THAN_ONE_HOUR);
    }

    @Override
    public void unbind() {
        StatisticsTotalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the views are cleared: the strings stay set, and the fragment's setters check the
        // views for null, so share values are still recorded after unbind.
        target.txTotalEbooks = null;
        target.txTotalPages = null;
        target.txTotalTime = null;
        target.containerShare = null;
    }
}
