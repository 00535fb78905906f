/*
 * Reads an NCX table of contents into an ordered flat list of TocEntry objects, each tagged with
 * its nesting depth. The stream is read into a string and fed to a namespace-aware SAX reader
 * whose handlers come from an android.sax element tree. navPoint start and end listeners add
 * entries and track depth, while the label and content listeners fill in the newest entry.
 * Handlers for each deeper navPoint level are attached during the parse, the first time that level
 * is entered.
 */
package velvitro.reader.reader.base.toc;

import android.sax.Element;
import android.sax.RootElement;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import velvitro.reader.utils.AppUtils;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NcxParser {
    private static final String EMPTY_NAME = null;

    private ArrayList<TocEntry> entries;
    private int depth = 0;
    /**
     * The depth at which the next nested navPoint level still needs its handlers, so each level is
     * bound once.
     */
    private int childThreshold = 1;

    public NcxParser(InputStream inputStream) {
        parse(inputStream);
    }

    private void parse(InputStream tocStream) {
        entries = new ArrayList<>();

        try {
            // The handlers match elements by the NCX namespace, which needs a namespace-aware parser.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser sxp = factory.newSAXParser();

            XMLReader xmlReader = sxp.getXMLReader();
            // Do not resolve external entities from the book content
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlReader.setContentHandler(createRootHandler());

            String content = AppUtils.readStreamAsString(tocStream);
            InputSource inputSource = new InputSource();
            inputSource.setCharacterStream(new StringReader(content));

            xmlReader.parse(inputSource);
        } catch (Exception ex) {
            timber.log.Timber.e(ex);
        }
    }

    public ArrayList<TocEntry> getEntries() {
        return entries;
    }

    /**
     * Label and content events go to the newest entry. They land on the right row as long as a
     * navPoint's navLabel and content come before its nested navPoints.
     */
    private TocEntry lastEntry() {
        return entries.get(entries.size() - 1);
    }

    private ContentHandler createRootHandler() {
        RootElement root = new RootElement("http://www.daisy.org/z3986/2005/ncx/", "ncx");

        Element navElement = root
                .getChild("http://www.daisy.org/z3986/2005/ncx/", "navMap")
                .getChild("http://www.daisy.org/z3986/2005/ncx/", "navPoint");

        bindNavPoint(navElement);

        return root.getContentHandler();
    }

    private void bindNavPoint(Element navElement) {
        Element labelText = navElement
                .getChild("http://www.daisy.org/z3986/2005/ncx/", "navLabel")
                .getChild("http://www.daisy.org/z3986/2005/ncx/", "text");

        Element content = navElement
                .getChild("http://www.daisy.org/z3986/2005/ncx/", "content");

        navElement.setStartElementListener(attrs -> onNavPointStart(navElement, attrs));
        labelText.setEndTextElementListener(this::setLastLabel);
        content.setStartElementListener(this::setLastContent);
        navElement.setEndElementListener(this::onNavPointEnd);
    }

    private void setLastContent(Attributes attrs) {
        lastEntry().setHref(attrs.getValue("src"));
    }

    private void setLastLabel(String label) {
        lastEntry().setTitle(label);
    }

    private void onNavPointStart(Element navElement, Attributes attrs) {
        TocEntry tocEntry = new TocEntry();
        tocEntry.setDepth(depth);
        // playOrder becomes the id; without that attribute the id is null.
        tocEntry.setId(attrs.getValue("playOrder"));
        entries.add(tocEntry);

        // Bind and setup child NavPoints only once
        depth++;
        // Trace: the first top-level navPoint takes depth from 0 to 1, matching threshold 1, so
        // the second level is bound and the threshold becomes 2. Later top-level points skip this,
        // and the first child to reach depth 2 binds the third level.
        if (childThreshold == depth) {
            Element childEl = navElement.getChild("http://www.daisy.org/z3986/2005/ncx/", "navPoint");
            bindNavPoint(childEl);
            childThreshold++;
        }
    }

    private void onNavPointEnd() {
        depth--;
    }
}
