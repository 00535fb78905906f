/*
 * Classifies an item's format string by case-insensitive substring tests and maps the result to
 * localized labels, names, share texts and drawable ids. The constructor stores the text once,
 * upper-cased, and every predicate searches that copy for marker tokens, so one string can match
 * several categories at once. The label, name and icon methods settle such overlaps by testing
 * predicates in a fixed order and taking the first match, and that order differs between the
 * methods. For formats marked LE_, the text is split at '#': the part from '#' on is shown, and
 * the part before it names the icon.
 */
package velvitro.reader.library.model.entity.item;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.record.model.enums.PhysicalFormat;

public class BookFormat {

    /**
     * Original text in its original case, used as the fallback name in getFormatName; empty when
     * null was passed.
     */
    private String rawFormat;
    /**
     * Upper-cased copy that every predicate searches; it is never null, so the contains calls
     * cannot throw.
     */
    private String upperFormat;

    public BookFormat(String rawFormat){
        // A null format becomes the empty string, which contains none of the literal tokens tested
        // in this class.
        this.rawFormat = rawFormat != null ? rawFormat : "";
        // Uppercasing once lets every predicate compare against upper-case literals, so "epub" and
        // "Epub" both count as EPUB.
        this.upperFormat = rawFormat != null ? rawFormat.toUpperCase() : "";
    }

    @Override
    public String toString() {
        // Returns the upper-cased form, not the text as it was passed in.
        return upperFormat;
    }

    public boolean isKnownFormat() {
        // True when any category predicate matches. Because the tests are substring tests, a
        // string that merely contains a marker, such as "MY_VIDEO_X", also counts.
        return isEncrypted() || isFree() || isAudio() || isVideo() || isScorm() || isImage() || isMagazine() || isNewspaper() || isList() || isEbook() || isCbFormat() || isArticle() || isDatabase() || isPodcast() || isSummary() || isPhysical() || isLeFormat();
    }

    /**
     * Fills the same format-label template with a category word chosen by the first matching
     * branch, so the order settles overlaps. For example, "OGV" alone passes both isAudio and
     * isVideo and gets the audio word. Physical items take their name from PhysicalFormat, and any
     * string that no branch matches gets the ebook word.
     */
    public String getDisplayLabel() {
        if (isPhysical()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), PhysicalFormat.fromString(upperFormat).toString());
        } else if (isAudio()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.REUSABLE_KEY_AUDIO));
        } else if (isVideo()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.REUSABLE_KEY_VIDEO));
        } else if (isScorm()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.REUSABLE_KEY_SCORM));
        } else if (isImage()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.STRING_IMAGE_FORMAT_VALUE));
        } else if (isMagazine()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.STRING_MAGAZINE_FORMAT_VALUE));
        } else if (isNewspaper()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.STRING_NEWSPAPER_FORMAT_VALUE));
        } else if (isList()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.STRING_LIST_FORMAT_VALUE));
        } else if (isArticle()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.EXTERNAL_LINK_ARTICLE));
        } else if (isPodcast()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.EXTERNAL_LINK_PODCAST));
        } else if (isSummary()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.EXTERNAL_LINK_SUMMARY));
        } else if (isDatabase()) {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.EXTERNAL_LINK_DATABASE));
        } else if (isLeFormat()) {
            // For "LE_X#ABC" the inserted suffix is "#ABC", with the '#' included.
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), extractSuffix());
        } else {
            return String.format(App.getStringResource(R.string.STRING_BOOK_FORMAT_LABEL), App.getStringResource(R.string.REUSABLE_KEY_EBOOK));
        }
    }

    /**
     * Returns only the category name. Unlike getDisplayLabel, the ebook test comes second and also
     * covers encrypted, free and comic formats. A string that matches no branch returns the
     * original text in its original case.
     */
    public String getFormatName() {
        if (isPhysical()) {
            return App.getStringResource(PhysicalFormat.fromString(upperFormat).getLabelRes());
        } else if (!isAudioOrVideo() && (isEncrypted() || isFree() || isEbook() || isCbFormat())) {
            return App.getStringResource(R.string.REUSABLE_KEY_EBOOK);
        } else if (isAudio()) {
            return App.getStringResource(R.string.REUSABLE_KEY_AUDIO);
        } else if (isVideo()) {
            return App.getStringResource(R.string.REUSABLE_KEY_VIDEO);
        } else if (isScorm()) {
            return App.getStringResource(R.string.REUSABLE_KEY_SCORM);
        } else if (isImage()) {
            return App.getStringResource(R.string.STRING_IMAGE_FORMAT_VALUE);
        } else if (isMagazine()) {
            return App.getStringResource(R.string.STRING_MAGAZINE_FORMAT_VALUE);
        } else if (isNewspaper()) {
            return App.getStringResource(R.string.STRING_NEWSPAPER_FORMAT_VALUE);
        } else if (isList()) {
            return App.getStringResource(R.string.STRING_LIST_FORMAT_VALUE);
        } else if (isArticle()) {
            return App.getStringResource(R.string.EXTERNAL_LINK_ARTICLE);
        } else if (isPodcast()) {
            return App.getStringResource(R.string.EXTERNAL_LINK_PODCAST);
        } else if (isSummary()) {
            return App.getStringResource(R.string.EXTERNAL_LINK_SUMMARY);
        } else if (isDatabase()) {
            return App.getStringResource(R.string.EXTERNAL_LINK_DATABASE);
        } else if (isLeFormat()) {
            return extractSuffix();
        } else {
            return rawFormat;
        }
    }

    /**
     * Images share the video text, and every other non-audio format, including unknown ones, gets
     * the book text.
     */
    public String getShareLabel() {
        if (isAudio()) {
            return App.getStringResource(R.string.SHARE_AUDIO_SOCIAL_NETWORKS);
        } else if (isVideo() || isImage()) {
            return App.getStringResource(R.string.SHARE_VIDEO_SOCIAL_NETWORKS);
        } else {
            return App.getStringResource(R.string.SHARE_BOOK_SOCIAL_NETWORKS);
        }
    }

    /**
     * Picks a drawable by the first matching branch. Here the ebook test comes before LE_, and an
     * encrypted or free format without an ebook token reaches the final branch and returns 0.
     */
    public int getIconResId() {
        if (isPhysical()) {
            return PhysicalFormat.fromString(upperFormat).getIconRes();
        } else if (isAudio()) {
            return R.drawable.ic_format_audiobook;
        } else if (isVideo()) {
            return R.drawable.ic_format_video;
        } else if (isScorm()) {
            return R.drawable.ic_format_education;
        } else if (isImage()) {
            return R.drawable.ic_format_image;
        } else if (isMagazine()) {
            return R.drawable.ic_format_magazine;
        } else if (isNewspaper()) {
            return R.drawable.ic_format_newspaper;
        } else if (isList()) {
            return R.drawable.ic_format_list;
        } else if (isArticle()) {
            return R.drawable.ic_format_article;
        } else if (isDatabase()) {
            return R.drawable.ic_format_database;
        } else if (isPodcast()) {
            return R.drawable.ic_format_podcast;
        } else if (isSummary()) {
            return R.drawable.ic_format_summary;
        } else if (isEbook()) {
            return R.drawable.ic_format_ebook;
        } else if (isLeFormat()) {
            // The drawable name is built at run time from the lower-cased part before '#', so
            // "LE_AB#X" looks up "ic_le_ab".
            int iconId = App.getResourceIdentifier("ic_" + getIconPrefix(), "drawable");
            // The code treats an id of 0 as no matching drawable and falls back to ic_01.
            if (iconId == 0) {
                iconId = App.getResourceIdentifier("ic_01", "drawable");
            }
            return iconId;
        } else {
            return 0;
        }
    }

    // Part of the format from '#' on; the whole format when there is no '#'.
    private String extractSuffix() {
        try {
            // Without a '#', indexOf gives -1 and substring(-1) throws; the catch turns that into
            // the whole string.
            return upperFormat.substring(upperFormat.indexOf("#"));
        } catch (Exception e) {
            return upperFormat;
        }
    }

    // Lower-cased part of the format before '#'; the whole format when there is no '#'.
    private String getIconPrefix() {
        try {
            // Without a '#', substring(0, -1) throws and the catch lower-cases the whole string. A
            // leading '#' yields an empty prefix, giving the name "ic_".
            return upperFormat.substring(0, upperFormat.indexOf("#")).toLowerCase();
        } catch (Exception e) {
            return upperFormat.toLowerCase();
        }
    }

    public boolean isPdf() {
        return upperFormat.contains("PDF");
    }

    public boolean isEpub() {
        return upperFormat.contains("EPUB");
    }

    public boolean isFindaway() {
        return upperFormat.contains("FINDAWAY");
    }

    public boolean isEncrypted() {
        return upperFormat.contains("OCS") ||
                upperFormat.contains("ENCRYPTED");
    }

    public boolean isAcsmProtected() {
        // ACSM counts only when no encryption marker is present, so "ACSM_OCS" is treated as
        // encrypted, not as ACSM.
        return upperFormat.contains("ACSM") && !isEncrypted();
    }

    public boolean isFree() {
        return upperFormat.contains("FREE");
    }

    public boolean isMagazine() {
        return upperFormat.contains("MAGAZINE");
    }

    public boolean isImage() {
        return upperFormat.contains("IMAGE") || upperFormat.contains("JPG");
    }

    public boolean isNewspaper() {
        return upperFormat.contains("NEWSPAPER");
    }

    public boolean isList() {
        return upperFormat.contains("LISTAS");
    }

    public boolean isCbFormat() {
        return upperFormat.contains("CB_");
    }

    public boolean isEbook() {
        // EPUB, PDF and CB_ formats count as ebooks even without the EBOOK token.
        return upperFormat.contains("EBOOK") ||
                isEpub() ||
                isPdf() ||
                isCbFormat();
    }

    public boolean isVideo() {
        // OGV also satisfies isAudio when the whole string has at most five characters, so "OGV"
        // alone is both audio and video.
        return upperFormat.contains("VIDEO") ||
                upperFormat.contains("MP4") ||
                upperFormat.contains("OGV") ||
                upperFormat.contains("M4V");
    }

    public boolean isScorm() {
        return upperFormat.contains("SCORM");
    }

    public boolean isPhysical() {
        // Besides the two literal markers, PhysicalFormat decides whether the string names one of
        // its known formats.
        return upperFormat.contains("FISICO") ||
                upperFormat.contains("PHYSICAL") ||
                PhysicalFormat.containsKnownFormat(upperFormat);
    }

    public boolean isArticle() {
        return upperFormat.contains("ARTICLE");
    }

    public boolean isSummary() {
        return upperFormat.contains("SUMMARY");
    }

    public boolean isPodcast() {
        return upperFormat.contains("PODCAST");
    }

    public boolean isDatabase() {
        return upperFormat.contains("DATABASE");
    }

    public boolean isAudio() {
        // Codec tokens mean audio only in short strings: "MP3" or "X_MP3" (five characters)
        // qualify, but "EPUB_MP3" does not. FINDAWAY and AUDIO qualify at any length.
        return isFindaway() ||
                upperFormat.contains("AUDIO") ||
                (upperFormat.length() <= 5 && (upperFormat.contains("MP3") ||
                        upperFormat.contains("OGG") ||
                        upperFormat.contains("OGV") ||
                        upperFormat.contains("OGA")));
    }

    public boolean isLeFormat() {
        return upperFormat.contains("LE_");
    }

    public boolean isAudioOrVideo() {
        return isAudio() || isVideo();
    }

    /**
     * Formats whose content comes to the device as files: encrypted (OCS) and free files and
     * comics, including encrypted or free audio and video tracks.
     */
    public boolean isDownloadable() {
        return isEncrypted() || isFree() || isCbFormat();
    }

    /**
     * Files that are only saved, never opened in the app: an explicit download marker or an ACSM
     * ticket.
     */
    public boolean isDownloadOnly() {
        return upperFormat.contains("DOWNLOAD") || isAcsmProtected();
    }

    /**
     * Content played or read online, such as streaming or NubePlayer/NubeReader formats.
     */
    public boolean isStreaming() {
        return upperFormat.contains("STREAMING") || upperFormat.contains("NUBE");
    }

    /**
     * An ebook read online chapter by chapter, e.g. "EBOOK_STREAMING" or "STREAMING_EPUB".
     */
    public boolean isEbookStreaming() {
        return upperFormat.contains("STREAMING") && isEbook();
    }

    /**
     * Formats the app can only describe and link to: the link types and physical items.
     */
    public boolean isInfoOnly() {
        return isArticle() || isPodcast() || isSummary() || isDatabase() || isLeFormat() || isPhysical();
    }

    /**
     * Streamed ebooks fetch their list of streams from the server again when it is not known.
     */
    public boolean needsStreamUpdate() {
        return isEbookStreaming();
    }

    /**
     * The streams are read from a downloaded file.
     */
    public boolean hasLocalStreams() {
        return isDownloadable();
    }

    /**
     * The streams are the fixed pages of a PDF.
     */
    public boolean hasFixedStreams() {
        return isPdf();
    }

    public boolean isDigital() {
        // Physical, image, magazine, newspaper, list and link formats are not digital unless they
        // also carry one of these markers.
        return isEbook() ||
                isAudioOrVideo() ||
                isScorm();
    }
}
