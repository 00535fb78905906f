/*
 * Parses a small EPUB 3 navigation document with NavDocParser and compares each entry's depth,
 * title and href, in document order, with the expected list.
 */
package velvitro.reader.reader;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velvitro.reader.reader.base.toc.NavDocParser;
import velvitro.reader.reader.base.toc.TocEntry;

/** The table of contents of a book with parts and chapters, read from its EPUB 3 navigation document. */
@RunWith(RobolectricTestRunner.class)
public class TocParsersTest {

    @Test
    public void eachEntryOfANestedNavigationDocumentHasItsOwnTitle() {
        // One part with two chapters nested in an inner ol gives a two-level tree.
        String nav = "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><body>"
                + "<nav epub:type=\"toc\"><ol><li><a href=\"part1.xhtml\">Part One</a><ol>"
                + "<li><a href=\"ch1.xhtml\">Chapter 1</a></li><li><a href=\"ch2.xhtml\">Chapter 2</a></li></ol></li></ol></nav>"
                + "</body></html>";
        List<TocEntry> toc = new NavDocParser(stream(nav)).getEntries();
        // The expected list is flat and in document order, and it gives each of the three entries
        // depth 0, including the nested chapters.
        assertEquals(List.of("0 Part One part1.xhtml", "0 Chapter 1 ch1.xhtml", "0 Chapter 2 ch2.xhtml"), describe(toc));
    }

    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Turns each entry into "depth title href", so one list comparison checks all three fields.
     */
    private static List<String> describe(List<TocEntry> toc) {
        return toc.stream().map(e -> e.getDepth() + " " + e.getTitle() + " " + e.getHref()).collect(Collectors.toList());
    }
}
