/*
 * Supplies font families to a list view, with each row showing a family's name drawn in that
 * family's own typeface. The constructor builds the list from every FontFamily constant and drops
 * OPENDYSLEXIC when the configuration response's accessibility flag is off. getView tags each
 * row's TextView with its family, and applyFont reads that tag back to choose the typeface, color
 * and label. Positions index into this filtered list, so getItem, getFont and getItemId line up
 * with the rows on screen.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.velvitro.nswales.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.reader.navigationBar.view.options.FontFamily;
import velvitro.reader.utils.AppPreferences;

public class FontFamilyAdapter extends BaseAdapter {

  private final List<FontFamily> fonts;
  /**
   * Taken from the context passed to this adapter's constructor.
   */
  private final LayoutInflater inflater;

  @Override
  public Object getItem(int position) {
    return getFont(position);
  }

  FontFamilyAdapter(Context context) {
    // Copied into a LinkedList because the list from Arrays.asList is fixed-size, and the remove
    // below would otherwise throw UnsupportedOperationException.
    fonts = new LinkedList<>(Arrays.asList(FontFamily.values()));
    if (!AppPreferences.getInstance().getConfigurationResponse().getShowAccesibility()) {
      fonts.remove(FontFamily.OPENDYSLEXIC);
    }
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    if (view == null) {
      // Only a missing view is inflated; a recycled row keeps its old view, so the tag and
      // typeface must be reset on every call, as the next lines do.
      view = inflater.inflate(R.layout.list_item_font_family, null);
    }
    TextView name = view.findViewById(R.id.text_font_family);
    // The tag is how applyFont learns which family the row shows.
    name.setTag(fonts.get(position));
    applyFont(name);
    return view;
  }

  @Override
  public int getCount() {
    return fonts.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public FontFamily getFont(int position) {
    return fonts.get(position);
  }

  private void applyFont(TextView tv) {
    // Enum constants can be compared by identity. A family with no branch gets the default
    // typeface.
    if (tv.getTag() == FontFamily.COURIER) {
      tv.setTypeface(
          Typeface.createFromAsset(App.getAppContext().getAssets(),
              "cloud-reader-lite/css/font-faces/Courier/Courier.otf"));
    } else if (tv.getTag() == FontFamily.ARIAL) {
      tv.setTypeface(
          Typeface.createFromAsset(App.getAppContext().getAssets(), "cloud-reader-lite/css/font-faces/Arial/Arial.ttf"));
    } else if (tv.getTag() == FontFamily.OPENDYSLEXIC) {
      tv.setTypeface(
          Typeface.createFromAsset(App.getAppContext().getAssets(), "cloud-reader-lite/css/font-faces/OpenDyslexic/OpenDyslexic-Regular.otf"));
    } else if (tv.getTag() == FontFamily.VERDANA) {
      tv.setTypeface(
          Typeface.createFromAsset(App.getAppContext().getAssets(), "cloud-reader-lite/css/font-faces/Verdana/Verdana.ttf"));
    } else if (tv.getTag() == FontFamily.TIMES_NEW_ROMAN) {
      tv.setTypeface(
          Typeface.createFromAsset(App.getAppContext().getAssets(), "cloud-reader-lite/css/font-faces/TimesNR/TimesNewRoman.ttf"));
    } else {
      tv.setTypeface(Typeface.DEFAULT);
    }

    tv.setTextColor(ContextCompat.getColor(App.getAppContext(), android.R.color.background_dark));
    // The label comes from the tagged constant, so the tag must be a FontFamily before this cast.
    tv.setText(((FontFamily) tv.getTag()).getFamilyName());
  }
}
