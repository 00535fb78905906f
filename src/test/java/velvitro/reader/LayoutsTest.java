package velvitro.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import es.velvitro.nswales.R;
import velvitro.reader.information.view.InformationActivity;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.record.model.network.dto.SeriesData;
import velvitro.reader.record.presenter.adapter.DetailsRecordAdapter;
import velvitro.reader.record.presenter.adapter.model.DetailsRecordRowViewHolder;

/**
 * Inflates the login screen and a record-detail row through their own classes: their ButterKnife
 * bindings throw when a bound view is missing or of another class.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void loginScreenInflatesWithItsBindings() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // onCreate labels the bound logo with the bound app name.
        assertEquals("Logo " + activity.getString(R.string.app_name_branding),
                activity.findViewById(R.id.app_logo).getContentDescription().toString());
        // The @OnClick binding of "About" opens the information page.
        activity.findViewById(R.id.account_button_about).performClick();
        // ButterKnife re-enables clicks from a posted message: let it run for the tests after.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(InformationActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void recordDetailRowBindsTitleAndDescription() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        DetailsRecordAdapter adapter = new DetailsRecordAdapter(null);
        SeriesData series = new SeriesData();
        series.setTitle("Series");
        series.setSeriesName("The Long Road");
        adapter.setDetails(Collections.singletonList(series));

        DetailsRecordRowViewHolder holder =
                (DetailsRecordRowViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Series", ((TextView) holder.itemView.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("The Long Road",
                ((TextView) holder.itemView.findViewById(R.id.txtDescription)).getText().toString());
    }
}
