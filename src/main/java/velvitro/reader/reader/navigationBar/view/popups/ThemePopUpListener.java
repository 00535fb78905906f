package velvitro.reader.reader.navigationBar.view.popups;

import velvitro.reader.reader.navigationBar.data.local.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.options.FontFamily;
import velvitro.reader.reader.navigationBar.view.options.InterlineSize;
import velvitro.reader.reader.navigationBar.view.options.MarginSize;
import velvitro.reader.reader.navigationBar.view.options.TextSize;

/**
 * Go by the parameter types: onThemeSelected takes an InterlineSize and onLayoutSelected a
 * TextSize.
 */
public interface ThemePopUpListener {

  void onFontFamilySelected(FontFamily fontFamily);
  void onThemeSelected(InterlineSize space);
  void onAppearanceSelected(MarginSize marging);
  void onLayoutSelected(TextSize textSize);
  ReaderSetting getPresenter();
}
