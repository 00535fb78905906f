/*
 * Presents the reader's font controls: font family, text size steps, line spacing and margin
 * choices. Each button handler forwards the choice to the listener and then re-reads the reader
 * setting from it, so the views show what the listener stored rather than a local copy. The family
 * row opens a nested FontFamilyWindow centred on the view this popup was last shown on, and
 * closing that window refreshes this one again. showAtLocation must run before the family row is
 * used, because it records that anchor, and dismissing this popup also dismisses the nested one.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.reader.navigationBar.data.local.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.options.InterlineSize;
import velvitro.reader.reader.navigationBar.view.options.MarginSize;
import velvitro.reader.reader.navigationBar.view.options.TextSize;
import velvitro.reader.utils.widgets.RepositionablePopupWindow;

public class FontPopUpWindow extends RepositionablePopupWindow {

    /**
     * Latest snapshot from listener.getReaderSetting(); it is replaced on each refresh and never
     * edited here.
     */
    ReaderSetting settings;
    ThemePopUpListener listener;
    View contentView;

    @BindView(R.id.spinner_font_family)
    TextView buttonFontText, spinnerFontFamily;
    @BindView(R.id.font_up)
    ImageButton buttonFontDown, buttonFontUp;

    @BindView(R.id.font_interline_up)
    ImageButton buttonInterlineDown, buttonInterlineMedium, buttonInterlineUp;
    @BindView(R.id.font_margin_up)
    ImageButton buttonMarginDown, buttonMarginMedium, buttonMarginUp;

    private FontFamilyWindow fontFamilyWindow;
    /**
     * Set in showAtLocation and used as the parent for the font family window; it stays null until
     * this popup has been shown once.
     */
    View anchorView;

    public FontPopUpWindow(Context context, ThemePopUpListener listener) {
        super(context);
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_font, null, false);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        } else {
            contentView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        }
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);

        fontFamilyWindow = new FontFamilyWindow(context, listener);
        // Once a family is picked the nested window dismisses itself, and this listener re-reads
        // the settings so the family label shows the new choice.
        fontFamilyWindow.setOnDismissListener(() -> refreshSettings());

        // Each tag holds the option its button stands for; setButtonsSelected matches these tags
        // against the current setting to highlight the chosen button in each row.
        buttonInterlineDown.setTag(InterlineSize.M_MIN);
        buttonInterlineMedium.setTag(InterlineSize.M_NORMAL);
        buttonInterlineUp.setTag(InterlineSize.M_MAX);

        buttonMarginDown.setTag(MarginSize.M_SMALL);
        buttonMarginMedium.setTag(MarginSize.M_MEDIUM);
        buttonMarginUp.setTag(MarginSize.M_LARGE);
     }

    private void refreshSettings() {
        settings = listener.getReaderSetting();
        updateViews();
    }

    private void updateViews() {
        spinnerFontFamily.setText(settings.fontFamily.getFamilyName());

        buttonFontText.setText(settings.textSize.getPercentValue());

        ImageButton[] buttonsInterline = {buttonInterlineDown, buttonInterlineMedium, buttonInterlineUp};
        ImageButton[] buttonsMargin = {buttonMarginDown, buttonMarginMedium, buttonMarginUp};

        setButtonsSelected(buttonsInterline, settings.interlineSize);
        setButtonsSelected(buttonsMargin, settings.marginSize);
    }

    /**
     * Tags are compared with ==, so a button lights up only when its tag is the very object held
     * in the setting, as with the constants tagged in the constructor. Matching buttons get the
     * colored rounded background and one tint, and the rest get the borderless background and
     * another.
     */
    private void setButtonsSelected(ImageButton[] buttons, Object value) {
        for (ImageButton b : buttons) {
            if (b.getTag() == value) {
                b.setBackgroundResource(R.drawable.background_button_colored_rounded_4);
                b.setColorFilter(ContextCompat.getColor(App.getAppContext(), R.color.color_04));
            } else {
                b.setBackgroundResource(R.drawable.background_button_without_border);
                b.setColorFilter(ContextCompat.getColor(App.getAppContext(), R.color.color_06));
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        anchorView = parent;
        // super runs before the settings are read; refreshSettings then reads them again and
        // repaints every view.
        settings = this.listener.getReaderSetting();
        refreshSettings();
    }

    @OnClick({R.id.font_down, R.id.font_up})
    void onFontClick(View v) {
        switch (v.getId()) {
            case R.id.font_down:
                decreaseFontSize();
                break;
            case R.id.font_up:
                increaseFontSize();
                break;
        }
        // The refresh runs after the change so the label shows the size the listener stored,
        // including a clamped one.
        refreshSettings();
    }

    @OnClick({R.id.font_interline_down, R.id.font_interline, R.id.font_interline_up})
    void onInterlineClick(View v) {
        switch (v.getId()) {
            case R.id.font_interline_down:
                listener.onInterlineSelected(InterlineSize.M_MIN);
                break;
            case R.id.font_interline:
                listener.onInterlineSelected(InterlineSize.M_NORMAL);
                break;
            case R.id.font_interline_up:
                listener.onInterlineSelected(InterlineSize.M_MAX);
                break;
        }
        refreshSettings();
    }

    @OnClick({R.id.font_margin_down, R.id.font_margin, R.id.font_margin_up})
    void onMarginClick(View v) {
        switch (v.getId()) {
            case R.id.font_margin_down:
                listener.onMarginSelected(MarginSize.M_SMALL);
                break;
            case R.id.font_margin:
                listener.onMarginSelected(MarginSize.M_MEDIUM);
                break;
            case R.id.font_margin_up:
                listener.onMarginSelected(MarginSize.M_LARGE);
                break;
        }
        refreshSettings();
    }

    private void showFontFamilyWindow() {
        // Centred on the same parent this popup was shown on, with no offset.
        fontFamilyWindow.showAtLocation(anchorView, (Gravity.CENTER), 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The nested window is closed here as well, so it does not stay open after this one
        // closes.
        fontFamilyWindow.dismiss();
    }

    @OnClick(R.id.spinner_font_family)
    void onSpinnerFontFamilyItemSelected(View view) {
       // Showing goes through the current activity's runOnUiThread, which runs it at once when
       // already on the UI thread and posts it otherwise.
       App.getCurrentActivity().runOnUiThread(() -> {
           showFontFamilyWindow();
       });
       refreshSettings();
    }

    private void increaseFontSize() {
        // Steps from the stored size, not from the label, so each tap moves exactly one size after
        // the refresh that follows it.
        setFontSize(settings.textSize.getNumVal() + 1);
    }

    private void decreaseFontSize() {
        setFontSize(settings.textSize.getNumVal() - 1);
    }

    /**
     * Sizes at or beyond either end clamp to TS_MINIMUM or TS_MEGA_ULTRA_LARGE. Anything in
     * between is looked up by index in TextSize.values(), which relies on each middle constant's
     * getNumVal matching its position. Example: a size with value 3 tapped up becomes 4 and
     * selects values()[4].
     */
    private void setFontSize(int newSize) {
        if (newSize <= TextSize.TS_MINIMUM.getNumVal()) {
            listener.onTextSizeSelected(TextSize.TS_MINIMUM);
        } else if (newSize >= TextSize.TS_MEGA_ULTRA_LARGE.getNumVal()) {
            listener.onTextSizeSelected(TextSize.TS_MEGA_ULTRA_LARGE);
        } else {
            listener.onTextSizeSelected(TextSize.values()[newSize]);
        }
    }

}
