/*
 * Lets the reader pick one of three color themes and a screen brightness, reporting both to a
 * FontListener. Each theme button carries its Theme as a tag. Taps and settings updates both go
 * through setTheme, which tells the listener and moves the check mark to the matching button.
 * Brightness is sent only when the user releases the seek bar.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.reader.navigationBar.data.local.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.options.Theme;
import velvitro.reader.utils.widgets.RepositionablePopupWindow;

public class ThemePopUpWindow extends RepositionablePopupWindow {


    @BindView(R.id.buttonA)
    ImageButton buttonSephiaTheme, buttonBlackTheme, buttonWhiteTheme;
    @BindView(R.id.brightnesseek)
    SeekBar seekBarBrightness;
    @BindDrawable(R.drawable.ic_check)
    Drawable drawableCheck;
    final FontListener listener;

    public ThemePopUpWindow(Context context, FontListener listener) {
        super(context);
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_theme, null, false);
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

        // Each tag is the Theme its button selects; onClickButtonTheme casts the tag back, so
        // every button wired to that handler needs one.
        buttonWhiteTheme.setTag(Theme.WHITE_THEME);
        buttonBlackTheme.setTag(Theme.BLACK_THEME);
        buttonSephiaTheme.setTag(Theme.SEPIA_THEME);

        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position is sent, once per drag.
                ThemePopUpWindow.this.listener.setBrightness(seekBar.getProgress());
            }
        });

    }

    public void updateFromSettings(ReaderSetting settings) {
        // setProgress does not reach the listener, because brightness is reported only when a
        // touch drag ends.
        seekBarBrightness.setProgress(settings.brightness);
        // This also calls listener.setTheme, so syncing the views reports the stored theme back to
        // the listener.
        setTheme(settings.theme);

    }

    @OnClick({R.id.buttonA, R.id.buttonB, R.id.buttonC})
    public void onClickButtonTheme(View view) {
        setTheme((Theme) view.getTag());
    }

    private void setTheme(Theme theme) {
        listener.setTheme(theme);
        // All check marks are cleared first, so exactly one button shows it after the switch; a
        // null theme would throw at the switch.
        buttonWhiteTheme.setImageDrawable(null);
        buttonBlackTheme.setImageDrawable(null);
        buttonSephiaTheme.setImageDrawable(null);

        switch (theme) {
            case WHITE_THEME:
                buttonWhiteTheme.setImageDrawable(drawableCheck);
                // Each case tints the check icon with its own color filter.
                buttonWhiteTheme.setColorFilter(Color.parseColor("#1FFFFFFF"));
                break;
            case BLACK_THEME:
                buttonBlackTheme.setImageDrawable(drawableCheck);
                buttonBlackTheme.setColorFilter(Color.parseColor("#FFFFFF"));
                break;
            case SEPIA_THEME:
                buttonSephiaTheme.setImageDrawable(drawableCheck);
                buttonSephiaTheme.setColorFilter(Color.parseColor("#1FFFFFFF"));
                break;
        }
    }


}
