package velvitro.reader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.navigationBar.data.local.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.options.FontFamily;
import velvitro.reader.reader.navigationBar.view.options.TextSize;
import velvitro.reader.reader.navigationBar.view.options.Theme;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;

/**
 * Reads the app's settings resources (a flag, string arrays, a plural) through the app code that
 * uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceSettingsTest {

    /** R.bool.isTablet follows the smallest width, and the reader's text size follows the flag. */
    @Test
    public void tabletFlagPicksTheTabletTextSizes() {
        Resources res = App.getAppContext().getResources();
        int phoneSize = res.getIntArray(R.array.text_size)[TextSize.TS_MEDIUM.getNumVal()];
        int tabletSize = res.getIntArray(R.array.text_size_tablet)[TextSize.TS_MEDIUM.getNumVal()];
        assertNotEquals(phoneSize, tabletSize);
        assertFalse(AppUtils.isTablet());
        assertEquals(phoneSize, TextSize.TS_MEDIUM.getSizeValue());

        RuntimeEnvironment.setQualifiers("+sw600dp");

        assertTrue(AppUtils.isTablet());
        assertEquals(tabletSize, TextSize.TS_MEDIUM.getSizeValue());
    }

    /** Each reader option indexes its string array; the page style carries the picked entries. */
    @Test
    public void readerOptionsIndexTheirStringArrays() {
        for (FontFamily font : FontFamily.values()) {
            assertFalse(font.name(), font.getFamilyName().isEmpty());
        }
        for (Theme theme : Theme.values()) {
            assertNotEquals(theme.name(), theme.getBackgroundColor(), theme.getTextColor());
        }
        ReaderSetting setting = new ReaderSetting();
        setting.theme = Theme.SEPIA_THEME;
        setting.fontFamily = FontFamily.VERDANA;

        String css = new PageStyle(setting).toCss();

        assertTrue(css, css.contains("\"font-family\" : \"Verdana\""));
        assertTrue(css, css.contains("\"backgroundColor\" : \"#F4ECD8\""));
    }

    /** The quantity picks the plural form and fills its number. */
    @Test
    public void quantityStringPicksThePluralForm() {
        String one = App.getQuantityStringResource(R.plurals.STRING_PLURAL_TITLE, 1);
        String three = App.getQuantityStringResource(R.plurals.STRING_PLURAL_TITLE, 3);

        assertTrue(one, one.contains("1"));
        assertTrue(three, three.contains("3"));
        assertNotEquals(one.replace("1", ""), three.replace("3", ""));
    }
}
