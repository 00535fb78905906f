/*
 * Connects the settings pop-ups to storage and to the reader view. Each selection loads the book's
 * settings, creating them on first use, changes one field, saves the record, then reapplies the
 * page style from a fresh read. Brightness is saved and sent to the screen instead of restyling
 * the page. The other methods pass navigation, table-of-contents, annotation and media-overlay
 * commands to the container or the base reader view.
 */
package velvitro.reader.reader.navigationBar.presenter;

import velvitro.reader.base.view.App;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.data.SettingsRepository;
import velvitro.reader.reader.navigationBar.data.local.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.options.FontFamily;
import velvitro.reader.reader.navigationBar.view.options.InterlineSize;
import velvitro.reader.reader.navigationBar.view.options.MarginSize;
import velvitro.reader.reader.navigationBar.view.options.TextSize;
import velvitro.reader.reader.navigationBar.view.options.Theme;
import velvitro.reader.reader.navigationBar.view.popups.BrightnessListener;
import velvitro.reader.reader.navigationBar.view.popups.FontListener;
import velvitro.reader.reader.navigationBar.view.popups.ThemePopUpListener;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class NavigationBarPresenter implements ThemePopUpListener, BrightnessListener, FontListener {

    private final String recordId;
    private final ContainerReaderView container;
    private final SettingsRepository repository;
    private final ReaderView baseView;

    public NavigationBarPresenter(ContainerReaderView container, ReaderView baseView) {
        this.container = container;
        this.baseView = baseView;
        // This book id keys every settings lookup, so all changes made through this presenter
        // apply to that one book.
        this.recordId = baseView.getPresenter().getBookId();
        this.repository = new SettingsRepository();
    }

    /**
     * Reads the database on every call and returns a new object each time, so a change is seen
     * later only once it is saved with updateSetting.
     */
    public ReaderSetting getCurrentSetting() {
        return repository.getOrCreateSetting(recordId);
    }


    @Override
    public void onFontFamilySelected(FontFamily fontFamily) {
        AnalyticsTracker.getInstance().logEvent("reader_change_type_font");
        ReaderSetting setting = getCurrentSetting();
        setting.fontFamily = fontFamily;
        repository.updateSetting(setting);
        notifyReader();
    }

    @Override
    public void onInterlineSelected(InterlineSize size) {
        AnalyticsTracker.getInstance().logEvent("reader_change_interline");
        ReaderSetting setting = getCurrentSetting();
        setting.interlineSize = size;
        repository.updateSetting(setting);
        notifyReader();
    }


    @Override
    public void onMarginSelected(MarginSize marginSize) {
        AnalyticsTracker.getInstance().logEvent("reader_change_margins");
        ReaderSetting setting = getCurrentSetting();
        setting.marginSize = marginSize;
        repository.updateSetting(setting);
        notifyReader();
    }

    @Override
    public void onTextSizeSelected(TextSize textSize) {
        ReaderSetting setting = getCurrentSetting();
        // Compares against the stored size before it is overwritten below; picking the same size
        // logs the "down" event.
        if (textSize.getNumVal() > setting.textSize.getNumVal()) {
            AnalyticsTracker.getInstance().logEvent("reader_change_size_font_up");
        } else {
            AnalyticsTracker.getInstance().logEvent("reader_change_size_font_down");
        }
        setting.textSize = textSize;
        repository.updateSetting(setting);
        notifyReader();
    }

    @Override
    public ReaderSetting getReaderSetting() {
        return getCurrentSetting();
    }

    @Override
    public void setTheme(Theme theme) {
        AnalyticsTracker.getInstance().logEvent("reader_change_background_color");
        ReaderSetting setting = getCurrentSetting();
        setting.theme = theme;
        repository.updateSetting(setting);
        notifyReader();
    }

    @Override
    public void setBrightness(int progress) {
        AnalyticsTracker.getInstance().logEvent("reader_change_brightness");
        ReaderSetting setting = getCurrentSetting();
        setting.brightness = progress;
        repository.updateSetting(setting);
        // notifyReader is not called here, because brightness changes the screen through App
        // rather than the page style.
        App.setScreenBrightness(progress);
    }


    private void notifyReader() {
        // The style is built from a fresh read, so it includes the update saved just before.
        container.applyReadingTheme(new PageStyle(getCurrentSetting()));
    }

    public void setProgress(double progress) {
        container.seekToProgress(progress);
    }

    public void showTableOfContents() {
        baseView.showTableOfContents();
    }

    public void showAnnotations() {
        baseView.showAnnotations();
    }

    @Override
    public void toggleMediaOverlay() {
        // Playback controls are fetched from the container again on each call, as in the three
        // methods below.
        container.getPlaybackControls().toggleMediaOverlay();
    }

    @Override
    public void previousMediaOverlay() {
        container.getPlaybackControls().previousMediaOverlay();
    }

    @Override
    public void nextMediaOverlay() {
        container.getPlaybackControls().nextMediaOverlay();
    }

    @Override
    public void setSpeechRate(double rate) {
        container.getPlaybackControls().setSpeechRate(rate);
    }

    public void showTtsPanel() {
        container.showTtsPanel();
    }
}
