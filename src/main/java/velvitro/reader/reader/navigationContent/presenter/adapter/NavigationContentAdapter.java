/*
 * Keeps the caller's chapter list as the same object, not a copy, so later changes to that list
 * show in the rows. setPosition stores the last reading, resolves which chapter it falls in and
 * triggers a redraw. getView indents each row by its depth and styles the resolved chapter
 * differently from the rest. There are two ways to resolve the chapter: a numeric search on
 * chapter CFIs when the reading has no href, or an href match refined by comparing reference CFIs.
 */
package velvitro.reader.reader.navigationContent.presenter.adapter;

import androidx.core.content.ContextCompat;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.storage.LastReading;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.utils.AppUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Lists the chapters of the book and highlights the one being read
 */

public class NavigationContentAdapter extends BaseAdapter {

  final List<Chapter> chapters;
  private Chapter selectedChapter;
  private LastReading lastReading;

  @Override

  public Object getItem(int position) {
    return getChapter(position);
  }

  public NavigationContentAdapter(List<Chapter> chapterListing) {
    super();
    this.chapters = chapterListing;
  }

  @Override
  public int getCount() {
    return chapters.size();
  }

  public Chapter getChapter(int i) {
    // A position at or beyond the list size gives null instead of throwing; a negative position
    // still throws.
    return chapters.size() > i ? chapters.get(i) : null;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    if (view == null) {
      view = App.getCurrentActivity().getLayoutInflater().
          inflate(R.layout.layout_navigation_content_item, null);
    }

    // Chapter does not override equals, so indexOf finds the position holding this exact object.
    // With no chapter selected, indexOf returns -1 and no row is highlighted.
    boolean isSelectedItem = isSelected(i);

    TextView textView = view.findViewById(R.id.cellTextView);

    String text = getChapter(i).getTitle();
    textView.setText(text);
    if (isSelectedItem) {
      textView.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.text_color_default));
      textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
    } else {
      textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
      textView.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.text_color_base));
    }
    LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) textView.getLayoutParams();

    // The indent grows with depth: a chapter at depth 2 gets a left margin of 24 dp converted to
    // pixels. The cast needs the text view's parent in the row layout to be a LinearLayout.
    params.setMargins(AppUtils.dpToPx(12) * getChapter(i).getDepth(), 0, 0, 0);
    textView.setLayoutParams(params);

    view.findViewById(R.id.selected_chapter).setBackgroundResource(
        isSelectedItem ? R.color.app_color : R.color.color_02);
    return view;
  }

  private boolean isSelected(int position) {
    return (chapters.indexOf(selectedChapter) == position);
  }

  public void setPosition(LastReading lastReading) {
    // This must be stored before the lookup, because findChapterByHref reads lastReading's content
    // CFI.
    this.lastReading = lastReading;
    if (lastReading.getHref().isEmpty()) {
      selectedChapter = findChapterByIndex(lastReading.getContentCfi());
    } else {
      selectedChapter = findChapterByHref(lastReading.getHref());
    }
    notifyDataSetChanged();
  }

  /**
   * Parses the content CFI as an integer and walks the chapters, whose CFIs must also parse as
   * integers, in list order. It returns an exact match, or the chapter just before the first
   * larger CFI; if even the first chapter's CFI is larger, it returns the first chapter. With
   * chapter CFIs 0, 5 and 9, position 7 returns the chapter with CFI 5, and position 12 returns
   * the last chapter. Any CFI that does not parse makes it return null.
   */
  private Chapter findChapterByIndex(String contentCfi) {
    try {
      int index = Integer.parseInt(contentCfi);
      for (int i = 0; i < chapters.size(); i++) {
        int chapterIndex = Integer.parseInt(chapters.get(i).getCfi());
        if (chapterIndex == index) {
          return chapters.get(i);
        } else if (chapterIndex > index) {
          return chapters.get(i == 0 ? i : i - 1);
        }
      }
      // No chapter had a larger CFI: an empty list gives a blank Chapter, otherwise the last
      // chapter is returned.
      return chapters.isEmpty() ? new Chapter() : chapters.get(chapters.size() - 1);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * A chapter whose href or idRef equals the reading href, ignoring case, is remembered, and a
   * later match replaces an earlier one. Once a match has been remembered, the first chapter with
   * no references ends the search with that match. Chapters whose stripped href starts with the
   * reading href and that have references are checked against the reading CFI. If none of them
   * settles the result, the remembered match, or null, is returned.
   */
  private Chapter findChapterByHref(String lastReadingHref) {

    Chapter returned = null;

    for (Chapter chapter : chapters) {
      String chapterHref = stripFragment(chapter.getHref());
      if (chapter.getHref().equalsIgnoreCase(lastReadingHref) || chapter.getIdRef().equalsIgnoreCase(lastReadingHref)) {
        returned = chapter;
      }
      if (returned != null && chapter.getHrefs().isEmpty()) {
        return returned;
      }


      if (!chapterHref.startsWith(lastReadingHref) || chapter.getHrefs().isEmpty()) {
        continue;
      }

      // Pick the reference whose CFI is closest to the reading position
      String chapterIdHref = null;
      String chapterHrefRef = null;
      Integer distance = null;
      for (Chapter.Reference reference : chapter.getHrefs()) {
        Integer indexDistance = computeIndexDistance(lastReading.getContentCfi(), reference.getCfi());
        if (indexDistance != null) {
          if (indexDistance == 0) {
            return chapter;
          }
          // The test uses <=, so when two references are equally close, the later one wins.
          if (distance == null || (Math.abs(indexDistance) <= Math.abs(distance))) {
            distance = indexDistance;
            chapterIdHref = reference.getId();
            chapterHrefRef = reference.getHref();
          }
        }
      }

      if (chapterIdHref != null && !chapterIdHref.isEmpty()) {
        // When the href has no '#', indexOf gives -1, so the whole href is compared with the
        // reference id.
        if (chapter.getHref().substring(chapter.getHref().indexOf("#") + 1).equalsIgnoreCase(chapterIdHref)) {
          return chapter;
        }
      } else if (chapterHrefRef != null && !chapterHrefRef.isEmpty()) {
        String id = chapterHrefRef.substring(chapterHrefRef.indexOf("#") + 1);
        for (Chapter c : chapters) {
          // An empty stripped href is a prefix of every id, so such a chapter matches here.
          if (id.startsWith(stripFragment(c.getHref()))) {
            return c;
          }
        }
      } else {
        // No reference could be compared, or the closest one had neither id nor href, so the
        // chapter itself is returned.
        return chapter;
      }
    }

    return returned;
  }

  // Sums the differences of the bracketed step indexes of two CFI paths; null unless more than one step compared
  private Integer computeIndexDistance(String origin, String compare) {
    // Example: origin "/6/4[2]/10[7]" and compare "/6/4[1]/10[3]" split into "", "6", "4[2]" and
    // "10[7]". The first two steps have no brackets, and Integer.parseInt(null) throws
    // NumberFormatException, so they are skipped. The last two add 2-1 and 7-3, giving 5 with
    // check at 2.
    String[] originArray = origin.split("/");
    String[] compareArray = compare.split("/");
    int distance = 0;
    int check = 0;
    // Only steps present in both paths are compared; extra steps in the longer path are ignored.
    int length = originArray.length >= compareArray.length ? compareArray.length : originArray.length;
    for (int i = 0; i < length; i++) {
      try {
        String originIndex = StringUtils.substringBetween(originArray[i], "[", "]");
        String compareIndex = StringUtils.substringBetween(compareArray[i], "[", "]");
        distance += Integer.parseInt(originIndex) - Integer.parseInt(compareIndex);
        check++;
      } catch (NumberFormatException ignored) {

      }
    }
    // With fewer than two numeric steps compared, the result is null, and the caller skips that
    // reference.
    return (check > 1) ? distance : null;
  }

  /**
   * Removes everything up to and including the first '/', then everything from the first '#'. For
   * example, "Text/ch2.xhtml#sec1" becomes "ch2.xhtml", while "OEBPS/Text/ch2.xhtml" keeps
   * "Text/ch2.xhtml".
   */
  private String stripFragment(String href) {
    if (href.contains("/")) {
      href = href.substring((href.indexOf("/") + 1));
    }
    if (href.contains("#")) {
      href = href.substring(0, (href.indexOf("#")));
    }
    return href;
  }

}
