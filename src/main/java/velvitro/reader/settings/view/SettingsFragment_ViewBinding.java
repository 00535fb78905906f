/*
 * Binds SettingsFragment's fields, click handling and string resources to a view hierarchy, and
 * undoes the view part on unbind. The constructor finds each view by id in source through
 * Utils.findRequiredView, which throws if the id is absent, and assigns the typed views to the
 * fragment's fields. Clicks on all eight rows are routed to target.onClick through
 * DebouncingOnClickListener. The binder keeps its own reference to each clickable view so unbind
 * can detach the listeners. unbind may run only once; a second call throws IllegalStateException.
 */
package velvitro.reader.settings.view;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ItemRowWithIcon;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SettingsFragment target;

  /**
   * Each of these eight fields holds one clickable view, kept only so unbind can remove its
   * listener.
   */
  private View recommendAppView;

  private View bookshelvesView;

  private View recommendationsView;

  private View screenView;

  private View holdView;

  private View languageView;

  private View infoView;

  private View reminderView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source,
            R.id.item_row_recommend, "field 'recommendApp' and method 'onClick'");
    // castView checks that the view is an ItemRowWithIcon before assigning it to recommendApp.
    target.recommendApp = Utils.castView(view,
            R.id.item_row_recommend, "field 'recommendApp'", ItemRowWithIcon.class);
    recommendAppView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source,
            R.id.item_row_bookshelves, "field 'itemRowBookshelves' and method 'onClick'");
    target.itemRowBookshelves = Utils.castView(view,
            R.id.item_row_bookshelves, "field 'itemRowBookshelves'", ItemRowWithIcon.class);
    bookshelvesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source,
            R.id.item_recommendation, "field 'recommendations' and method 'onClick'");
    target.recommendations = Utils.castView(view,
            R.id.item_recommendation, "field 'recommendations'", ItemRowWithIcon.class);
    recommendationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // textInfoAbout is bound as a field only and gets no click listener.
    target.textInfoAbout = Utils.findRequiredViewAsType(source,
            R.id.info_about, "field 'textInfoAbout'", AppCompatTextView.class);
    // The screen, hold, language, info and reminder rows have no field in the fragment. They are
    // bound for clicks only, all to the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source,
            R.id.item_row_screen, "method 'onClick'");
    screenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source,
            R.id.item_row_hold, "method 'onClick'");
    holdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source,
            R.id.item_row_language, "method 'onClick'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source,
            R.id.item_row_info, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source,
            R.id.item_reminder, "method 'onClick'");
    reminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // Strings are read once from the source view's resources, so they follow the configuration in
    // effect at bind time.
    Resources res = source.getContext().getResources();
    target.limitSizeLabel = res.getString(R.string.STRING_SETTINGS_SELECT_SIZE_DOWNLOAD_LABEL);
    target.mTitleApp = res.getString(R.string.SETTINGS);
    target.strVelvitroVersionYear = res.getString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION_YEAR);
    target.strVelvitroVersion = res.getString(R.string.STRING_ABOUT_LABEL_VELVITRO_VERSION);
    target.strYear = res.getString(R.string.YEAR);
    target.strVelvitroRights = res.getString(R.string.STRING_ABOUT_LABEL_VELVITRO_ALL_RIGHTS);
    target.strVelvitroTechnology = res.getString(R.string.STRING_ABOUT_LABEL_VELVITRO_TECHNOLOGY);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Reading target first and then nulling it makes a second unbind fail instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four view fields are cleared; the string fields stay set on the fragment.
    target.recommendApp = null;
    target.itemRowBookshelves = null;
    target.recommendations = null;
    target.textInfoAbout = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the fragment.
    recommendAppView.setOnClickListener(null);
    recommendAppView = null;
    bookshelvesView.setOnClickListener(null);
    bookshelvesView = null;
    recommendationsView.setOnClickListener(null);
    recommendationsView = null;
    screenView.setOnClickListener(null);
    screenView = null;
    holdView.setOnClickListener(null);
    holdView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    reminderView.setOnClickListener(null);
    reminderView = null;
  }
}
