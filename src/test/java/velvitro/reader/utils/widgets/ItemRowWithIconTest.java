package velvitro.reader.utils.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.velvitro.nswales.R;

@RunWith(RobolectricTestRunner.class)
public class ItemRowWithIconTest {

    @Test
    public void settingsRowsShowTheirAttributesAndSelection() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.AppTheme);
        View settings = LayoutInflater.from(context).inflate(R.layout.fragment_settings, null);

        ItemRowWithIcon holdRow = settings.findViewById(R.id.item_row_hold);
        TextView title = holdRow.findViewById(R.id.settings_title_row);
        TextView message = holdRow.findViewById(R.id.settings_message_row);
        assertEquals(context.getString(R.string.SETTINGS_ROW_HOLDS_TITLE), title.getText().toString());
        assertEquals(context.getString(R.string.SETTINGS_ROW_HOLDS_MESSAGE), message.getText().toString());

        holdRow.setSelectedView(true);
        assertEquals(context.getColor(R.color.app_color), title.getCurrentTextColor());
        holdRow.setSelectedView(false);
        assertEquals(context.getColor(R.color.text_color_default), title.getCurrentTextColor());
    }
}
