package velvitro.reader.reader.navigationBar.view.popups;

import velvitro.reader.reader.navigationBar.data.local.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.options.FontFamily;
import velvitro.reader.reader.navigationBar.view.options.InterlineSize;
import velvitro.reader.reader.navigationBar.view.options.MarginSize;
import velvitro.reader.reader.navigationBar.view.options.TextSize;

/**
 * The font pop-ups' choices of font family, interline, margin and text size, and the setting they start from.
 */
public interface ThemePopUpListener {

  void onFontFamilySelected(FontFamily fontFamily);
  void onInterlineSelected(InterlineSize interline);
  void onMarginSelected(MarginSize margin);
  void onTextSizeSelected(TextSize textSize);
  ReaderSetting getReaderSetting();
}
