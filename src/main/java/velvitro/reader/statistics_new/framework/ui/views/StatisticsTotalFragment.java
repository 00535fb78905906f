/*
 * Shows usage statistics as totals, a list and a bar chart that can be filtered by category.
 * showStatistics hands the same items to the list adapter and to a StatisticsAggregator, which was
 * built with this fragment as its StatisticsTotalView. The interface methods at the end update the
 * totals, hide category chips or select the All chip. Clicking a chip highlights it and charts the
 * array that the aggregator returns for that category. The adapter is made in onCreate and views
 * are bound in onCreateView, so showStatistics and the view callbacks need both to have run first.
 */
package velvitro.reader.statistics_new.framework.ui.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velvitro.reader.statistics_new.framework.ui.adapters.StatisticsTotalRecyclerAdapter;
import velvitro.reader.statistics_new.framework.ui.presenter.StatisticsAggregator;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.TimeTextView;

public class StatisticsTotalFragment extends Fragment implements StatisticsTotalView {

    @BindView(R.id.chart1) protected BarChart mChart;

    @BindView(R.id.tvTotal) protected TextView tvTotal;
    @BindView(R.id.tvTotalHours) protected TimeTextView tvTotalHours;
    /**
     * This view is looked up as optional, so it may be null; setTotalPageHours checks for that.
     */
    @BindView(R.id.tvTotalPageHours) protected AppCompatTextView tvTotalPageHours;
    @BindView(R.id.tvOptionAudio) protected AppCompatTextView tvOptionAudio;
    @BindView(R.id.tvOptionVideo) protected AppCompatTextView tvOptionVideo;
    @BindView(R.id.tvOptionAll) protected AppCompatTextView tvOptionAll;
    @BindView(R.id.tvOptionEBook) protected AppCompatTextView tvOptionEBook;
    @BindView(R.id.tvOptionSCorm) protected AppCompatTextView tvOptionSCorm;
    @BindView(R.id.tvChartSubtitle) protected AppCompatTextView tvChartSubtitle;
    @BindView(R.id.rvList) protected RecyclerView rvList;
    /**
     * Optional in the layout like tvTotalPageHours; setupShareButton skips wiring when it is null.
     */
    @BindView(R.id.ivShareTotal) ImageView ivShareTotal;
    /**
     * The format string is applied per bar in setChartData with two arguments: the bar value
     * multiplied by 60 and the bar index.
     */
    @BindString(R.string.STATS_GRAPHIC_READING_HABIT) String strContentDescriptionTotalGraphItem;

    @BindString(R.string.STATS_MINUTES_OF_USAGE) protected String strStatsMinutesOfUsage;
    @BindString(R.string.STATS_HOURS_OF_THE_DAY) protected String strStatsHoursOfTheDay;

    private StatisticsTotalRecyclerAdapter adapter;

    /**
     * Created with the fragment, before any view is bound, and given this fragment as its view. A
     * view method reached before onCreateView would find null fields.
     */
    private final StatisticsAggregator aggregator = new StatisticsAggregator(this);

    /**
     * Optional; while null, share clicks do nothing.
     */
    private ShareListener shareListener;

    interface ShareListener {
        void onShare();
    }

    /**
     * The arguments are an empty Bundle, and nothing in this class reads them.
     */
    public static StatisticsTotalFragment newInstance() {
        StatisticsTotalFragment fragment = new StatisticsTotalFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, so a recreated view gets the same adapter when
        // setupRecyclerView attaches it again.
        adapter = new StatisticsTotalRecyclerAdapter();
    }

    private void setupRecyclerView() {
        rvList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistics_total, container, false);
        // Must come before the setup calls, which use the bound fields; setupChart also needs
        // getContext, which is available once the fragment is attached.
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        setupShareButton();
        setupChart();
        return rootView;
    }

    /**
     * The list and the aggregator receive the same list. The chart itself changes only through
     * onClick, which this method does not call directly.
     */
    public void showStatistics(List<Object> items) {
        adapter.setItems(items);
        aggregator.setStatistics(items);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    private void setupShareButton() {
        if (ivShareTotal != null) {
            // Wired by hand rather than by annotation because the view is optional.
            ivShareTotal.setOnClickListener(v -> onShareClicked(v));
        }
    }

    private void onShareClicked(View view) {
        if (shareListener != null) {
            shareListener.onShare();
        }
    }

    private void setupChart() {
        String bottomLabel = strStatsMinutesOfUsage + " / " + strStatsHoursOfTheDay;
        tvChartSubtitle.setText(bottomLabel);

        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.getDescription().setEnabled(false);
        mChart.setGridBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_13));
        // MPAndroidChart draws the value labels above the bars only while fewer than 24 entries
        // are visible.
        mChart.setMaxVisibleValueCount(24);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        // Formats axis values with two decimal digits. Granularity 1 below keeps the x labels on
        // whole bar indexes.
        DefaultAxisValueFormatter xAxisFormatter = new DefaultAxisValueFormatter(2);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_54));
        xAxis.setTextSize(12f);

        YAxis leftAxis = mChart.getAxisLeft();
        // Asks for 8 labels without forcing their exact positions.
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(20f);
        // Both y axes are fixed to 0–60 rather than following the data, so every category is drawn
        // on the same scale.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(60f);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_54));
        leftAxis.setTextSize(12f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setLabelCount(8, false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setSpaceTop(20f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(60f);
        rightAxis.setTextColor(getResources().getColor(R.color.text_color_54));
        rightAxis.setTextSize(12f);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // Form NONE hides the legend swatch; the data set's label is also empty.
        l.setForm(Legend.LegendForm.NONE);
        l.setFormSize(9f);
        l.setXEntrySpace(4f);
        l.setTextSize(11f);
        l.setTextColor(ContextCompat.getColor(getContext(), R.color.color_13));
    }

    private void setChartData(Integer[] minutesArray) {

        // Copied into a list so values can be read by index. A null array throws here, and an
        // empty array yields a chart with no bars.
        ArrayList<Integer> readingValues = new ArrayList<>(Arrays.asList(minutesArray));

        ArrayList<BarEntry> entries = new ArrayList<>();

        // Each value becomes a bar at x equal to its index; for example, {5, 0, 12} gives bars (0,
        // 5), (1, 0) and (2, 12).
        for (int i = 0; i < readingValues.size(); i++) {
            entries.add(new BarEntry(i, readingValues.get(i)));
        }

        String contentDescription = "";

        // After the first call the chart already holds one BarDataSet. It is reused, which keeps
        // the BarData settings (bar width 0.9, value text size 10).
        if (mChart.getData() != null && ((BarData) mChart.getData()).getDataSetCount() > 0) {
            BarDataSet dataSet = (BarDataSet) ((BarData) mChart.getData()).getDataSetByIndex(0);
            // Clearing and then setting the values replaces every old entry. The BarData and then
            // the chart are notified before invalidate so the bounds are recomputed from the new
            // values.
            dataSet.clear();
            dataSet.setValues(entries);
            dataSet.setColor(ContextCompat.getColor(getContext(), R.color.app_color));
            ((BarData) mChart.getData()).notifyDataChanged();
            mChart.notifyDataSetChanged();
            mChart.invalidate();

            // Builds one accessibility text for the whole chart. For {5, 0, 12} it appends the
            // format applied to (300, 0), (0, 1) and (720, 2), each preceded by a space and
            // followed by a comma.
            for (int i = 0; i < readingValues.size(); i++) {
                contentDescription = contentDescription.concat(" ")
                        .concat(
                                String.format(strContentDescriptionTotalGraphItem,readingValues.get(i) * 60, i))
                        .concat(",");
            }

            mChart.setContentDescription(contentDescription);

        } else {

            // On the first call the entries are wrapped in a new single data set, which the reuse
            // branch above later finds at index 0.
            BarDataSet dataSet = new BarDataSet(entries, "");
            dataSet.setDrawIcons(false);
            dataSet.setColor(ContextCompat.getColor(getContext(), R.color.app_color));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.9f);

            mChart.setData(data);
        }
    }

    /**
     * Every category chip routes here, and selectAllOption does as well.
     */
    @OnClick({R.id.tvOptionAll, R.id.tvOptionVideo, R.id.tvOptionAudio, R.id.tvOptionEBook, R.id.tvOptionSCorm}) protected void onClick(View v) {
            // All five chips are reset to the unselected look first so that only the clicked one
            // ends up highlighted.
            tvOptionAll.setBackgroundResource(R.drawable.background_onboarding_tag_not_selected);
            tvOptionSCorm.setBackgroundResource(R.drawable.background_onboarding_tag_not_selected);
            tvOptionAudio.setBackgroundResource(R.drawable.background_onboarding_tag_not_selected);
            tvOptionVideo.setBackgroundResource(R.drawable.background_onboarding_tag_not_selected);
            tvOptionEBook.setBackgroundResource(R.drawable.background_onboarding_tag_not_selected);

            tvOptionAll.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
            tvOptionSCorm.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
            tvOptionAudio.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
            tvOptionVideo.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
            tvOptionEBook.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_default));
            AppUtils.tintCompoundDrawables(tvOptionAudio, R.color.color_06);
            AppUtils.tintCompoundDrawables(tvOptionEBook, R.color.color_06);
            AppUtils.tintCompoundDrawables(tvOptionSCorm, R.color.color_06);
            AppUtils.tintCompoundDrawables(tvOptionVideo, R.color.color_06);
            AppUtils.tintCompoundDrawables(tvOptionAll, R.color.color_06);

            // Each case highlights its chip and charts that category's array from the aggregator.
            // The default branch handles tvOptionAll, and any other id, by charting the totals.
            switch (v.getId()) {
                case R.id.tvOptionAudio:
                    tvOptionAudio.setBackgroundResource(R.drawable.background_onboarding_tag_selected);
                    tvOptionAudio.setTextColor(ContextCompat.getColor(getContext(), R.color.color_04));
                    AppUtils.tintCompoundDrawables(tvOptionAudio, R.color.color_04);
                    setChartData(aggregator.getAudioHours());
                    break;
                case R.id.tvOptionEBook:
                    tvOptionEBook.setBackgroundResource(R.drawable.background_onboarding_tag_selected);
                    tvOptionEBook.setTextColor(ContextCompat.getColor(getContext(), R.color.color_04));
                    AppUtils.tintCompoundDrawables(tvOptionEBook, R.color.color_04);
                    setChartData(aggregator.getEbookHours());
                    break;
                case R.id.tvOptionSCorm:
                    tvOptionSCorm.setBackgroundResource(R.drawable.background_onboarding_tag_selected);
                    tvOptionSCorm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_04));
                    AppUtils.tintCompoundDrawables(tvOptionSCorm, R.color.color_04);
                    setChartData(aggregator.getScormHours());
                    break;
                case R.id.tvOptionVideo:
                    tvOptionVideo.setBackgroundResource(R.drawable.background_onboarding_tag_selected);
                    tvOptionVideo.setTextColor(ContextCompat.getColor(getContext(), R.color.color_04));
                    AppUtils.tintCompoundDrawables(tvOptionVideo, R.color.color_04);
                    setChartData(aggregator.getVideoHours());
                    break;
                default:
                    tvOptionAll.setBackgroundResource(R.drawable.background_onboarding_tag_selected);
                    tvOptionAll.setTextColor(ContextCompat.getColor(getContext(), R.color.color_04));
                    AppUtils.tintCompoundDrawables(tvOptionAll, R.color.color_04);
                    setChartData(aggregator.getTotalHours());
                    break;
            }
    }

    @Override
    public void hideAudioOption() {
        // GONE also removes the chip from the layout, so it can no longer be clicked; nothing in
        // this class shows it again.
        tvOptionAudio.setVisibility(View.GONE);
    }

    @Override
    public void hideVideoOption() {
        tvOptionVideo.setVisibility(View.GONE);
    }

    @Override
    public void hideEbookOption() {
        tvOptionEBook.setVisibility(View.GONE);
    }

    @Override
    public void hideScormOption() {
        tvOptionSCorm.setVisibility(View.GONE);
    }

    @Override
    public void setTotalTime(long timeRead) {
        // Formatting of the long value is left to TimeTextView.
        tvTotalHours.setTimeRead(timeRead);
    }

    @Override
    public void setTotalCount(int totalCount) {
        // The count is converted to text because setText(int) would treat the number as a string
        // resource id.
        tvTotal.setText(String.valueOf(totalCount));
    }

    @Override
    public void selectAllOption() {
        // Reuses the click path, whose default branch highlights All and charts the totals.
        onClick(tvOptionAll);
    }

    @Override
    public void setTotalPageHours(String total) {
        // The call is skipped when the optional view is absent from the layout.
        if (tvTotalPageHours != null) {
            tvTotalPageHours.setText(total);
        }
    }
}
