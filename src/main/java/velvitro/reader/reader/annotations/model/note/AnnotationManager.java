/*
 * Wraps the annotation DAO from App's database and mostly forwards lookups to it. save prevents
 * duplicates by checking for a stored record at the same book, location cfi and chapter key, then
 * chooses update or insert. matchesRange decides whether a stored annotation falls between two
 * selectors. It tries exact, start-only and full-scan lookups in turn, then compares location
 * strings with isVersionAtMost.
 */
package velvitro.reader.reader.annotations.model.note;

import java.util.List;

import velvitro.reader.base.view.App;

public class AnnotationManager {

    /**
     * Fetched when the manager is constructed, so App's database must be available by then.
     */
    private final AnnotationDao repository = App.getDatabase().getAnnotationDao();

    private boolean exists(Annotation2 annotation) {
        Annotation2 annotation2 = repository.findByLocation(annotation.getBookId(), annotation.getLocationCfi(), annotation.getChapterKey());
        return annotation2 != null;
    }

    public List<Annotation2> findByBook(String bookId) {
        return repository.findByBook(bookId);
    }

    public void delete(Annotation2 annotation) {
        repository.delete(annotation);
    }

    /**
     * Updates when findByLocation returns a match for the book id, location cfi and chapter key.
     * Otherwise it inserts.
     */
    public void save(Annotation2 annotation) {
        if (exists(annotation)) {
            repository.update(annotation);
        } else {
            repository.insert(annotation);
        }
    }

    /**
     * Tries findExact, then findByRange, then scans all annotations for a bookmark with
     * equal book id and chapter key. Returns true when the found location cfi lies between
     * startSelector and endSelector as judged by isVersionAtMost.
     */
    public boolean matchesRange(String bookId, String chapterKey, String startSelector, String endSelector) {
        Annotation2 ann = repository.findExact(bookId, chapterKey, startSelector, endSelector);
        if (ann == null) {
            // Looks up by the start selector alone, without a chapter key; the chapter is checked
            // further down.
            ann = repository.findByRange(bookId, startSelector);
        }
        if (ann == null) {
            // This last step reads every stored annotation, so its cost grows with the whole
            // store, and only bookmarks can match here.
            for (Annotation2 candidate : repository.findAll()) {
                if (candidate.isBookmark() && candidate.getBookId().equals(bookId) && candidate.getChapterKey().equals(chapterKey) && isVersionAtMost(startSelector, candidate.getLocationCfi(), "") && isVersionAtMost(candidate.getLocationCfi(), endSelector, "")) {
                    return true;
                }
            }
            return false;
        }
        // For a record found by lookup, chapter keys are compared ignoring case.
        if (!ann.getChapterKey().equalsIgnoreCase(chapterKey)) return false;
        String selector = ann.getLocationCfi();
        return isVersionAtMost(startSelector, selector, "") && isVersionAtMost(selector, endSelector, "");
    }

    // Compares two path-like positions segment by segment; an empty separator means "/"
    private boolean isVersionAtMost(String version, String target, String versionSeparator) {
        // String.split takes a regex, but "/" and ":" have no special meaning in one, so they
        // split literally.
        if (versionSeparator.isEmpty()) versionSeparator = "/";
        // Joins the two parts around a comma with the comma removed; for example "/6/4,/2" becomes
        // "/6/4/2". Any part after a second comma is dropped.
        if (version.contains(",")) {
            String[] parts = version.split(",");
            return isVersionAtMost(parts[0] + parts[1], target, "");
        }
        if (target.contains(",")) {
            String[] parts = target.split(",");
            return isVersionAtMost(version, parts[0] + parts[1], "");
        }
        String[] v1 = version.split(versionSeparator);
        String[] v2 = target.split(versionSeparator);
        String left = null;
        String right = null;
        // Finds the first differing segment within the shorter length. Example: "/6/4" against
        // "/6/10" splits into ["", "6", "4"] and ["", "6", "10"], so left is "4", right is "10",
        // and 4 <= 10 gives true.
        for (int i = 0; i < Math.min(v1.length, v2.length); i++) {
            if (!v1[i].equals(v2[i])) {
                left = v1[i];
                right = v2[i];
                break;
            }
        }
        if (left != null) {
            // A segment such as "4:12" against "4:30" is compared again split on ":", giving 12 <=
            // 30.
            if (left.contains(":")) {
                return isVersionAtMost(left, right, ":");
            } else {
                try {
                    return Integer.parseInt(left) <= Integer.parseInt(right);
                } catch (NumberFormatException e) {
                    // Fallback to String comparison
                    return left.compareTo(right) < 0;
                }
            }
        }
        // With no differing segment, as when one path is a prefix of the other, only identical
        // strings count; "/6/4" against "/6/4/2" gives false.
        return version.equals(target);
    }

    public Annotation2 findExact(String bookId, String chapterKey, String startSelector, String endSelector) {
        return repository.findExact(bookId, chapterKey, startSelector, endSelector);
    }

    public Annotation2 findByPosition(String bookId, int position) {
        // The position is turned into a string and passed as the DAO's note argument.
        return repository.findByPosition(bookId, String.valueOf(position));
    }

    public Annotation2 findByKey(String bookId, String id) {
        return repository.findByKey(bookId, id);
    }

    public List<Annotation2> findAllByKey(String bookId, String chapterKey) {
        return repository.findAllByKey(bookId, chapterKey);
    }

    public Annotation2 findById(String bookId, String id) {
        return repository.findByKey(bookId, id);
    }

    public Annotation2 findByLocation(String bookId, String locationCfi, String chapterKey) {
        return repository.findByLocation(bookId, locationCfi, chapterKey);
    }

}
