/*
 * Builds a flat table of contents from a navigation document. Every li under the first nav
 * element, nested ones included, becomes one TocEntry in document order, with ids 1, 2, 3 and so
 * on.
 */
package velvitro.reader.reader.base.toc;

import java.io.InputStream;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class NavDocParser {
    private int counter = 0;
    private int baseIndex = 1;
    private ArrayList<TocEntry> entries;

    public NavDocParser(InputStream inputStream) {
        parseStream(inputStream);
    }

    private void parseStream(InputStream navDocStream) {
        entries = new ArrayList<>();
        try {
            Document doc = Jsoup.parse(navDocStream, "UTF-8", "https://example.com");

            int count = 0;
            for (Element element : doc.select("nav").first().select("li")) {
                count++;
                TocEntry tocEntry = new TocEntry();
                tocEntry.setId(String.valueOf(count));
                // The entry's own label (its first child, an a or a span), without the titles of a nested list.
                tocEntry.setTitle(element.child(0).text());
                // Uses the first link's href and rewrites ../ as xhtml/, so ../ch1.xhtml becomes
                // xhtml/ch1.xhtml. With no link, the href is empty.
                tocEntry.setHref(element.select("a").attr("href").replace("../", "xhtml/"));

                entries.add(tocEntry);
                timber.log.Timber.tag(element.text());
            }
        } catch (Exception ex) {
            timber.log.Timber.e(ex);
        }
    }

    public ArrayList<TocEntry> getEntries() {
        return entries;
    }
}
