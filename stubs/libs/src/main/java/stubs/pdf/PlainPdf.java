/*
 * Not a stand-in for any one library: the small PDF reader that the stand-ins for AndroidPdfViewer
 * (com.github.barteksc.pdfviewer.PDFView) and for the Pdfium binding (org.benjinus.pdfium.PdfiumSDK)
 * share, since Pdfium's native code cannot be loaded here. It reads what those stand-ins need and
 * no more: the page tree (count, sizes), the text that each page shows (Tj/TJ/'/" operators,
 * decoded through the fonts' ToUnicode maps where they have one), the document information
 * dictionary and the outline (bookmarks). Objects in object streams and Flate-compressed streams
 * are read; encrypted documents give their pages but no text.
 */
package stubs.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class PlainPdf {

    /** A PDF name (/Type); strings are {@link byte[]}, numbers {@link Double}, dictionaries {@link Map}. */
    static final class Name {
        final String value;

        Name(String value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Name && ((Name) o).value.equals(value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "/" + value;
        }
    }

    static final class Ref {
        final int num;

        Ref(int num) {
            this.num = num;
        }
    }

    /** A content-stream operator or a bare keyword. */
    static final class Keyword {
        final String value;

        Keyword(String value) {
            this.value = value;
        }
    }

    /** One outline (bookmark) entry; pageIndex is -1 when its destination is not a page of this file. */
    public static final class OutlineItem {
        public final String title;
        public final int pageIndex;
        public final List<OutlineItem> children = new ArrayList<>();

        OutlineItem(String title, int pageIndex) {
            this.title = title;
            this.pageIndex = pageIndex;
        }
    }

    private static final class Obj {
        Object value;
        byte[] stream;
    }

    private final byte[] data;
    private final Map<Integer, Obj> objects = new HashMap<>();
    private final List<Map<String, Object>> pages = new ArrayList<>();
    private final List<Integer> pageNumbers = new ArrayList<>();
    private final Map<Integer, String> textCache = new HashMap<>();
    private Map<String, Object> trailer = new HashMap<>();
    private boolean encrypted;

    private PlainPdf(byte[] data) {
        this.data = data;
    }

    public static PlainPdf parse(byte[] data) throws IOException {
        String head = new String(data, 0, Math.min(data.length, 1024), StandardCharsets.ISO_8859_1);
        if (!head.contains("%PDF-")) {
            throw new IOException("File format not supported: not a PDF");
        }
        PlainPdf pdf = new PlainPdf(data);
        pdf.readObjects();
        pdf.readTrailer();
        pdf.readPages();
        if (pdf.pages.isEmpty()) {
            throw new IOException("PDF has no pages");
        }
        return pdf;
    }

    public int getPageCount() {
        return pages.size();
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /** Width and height of a page in points, after its rotation. */
    public float[] getPageSize(int page) {
        Map<String, Object> dict = pages.get(page);
        float w = 612, h = 792;
        Object box = inherited(dict, "MediaBox");
        if (box instanceof List && ((List<?>) box).size() == 4) {
            List<?> b = (List<?>) box;
            w = Math.abs(num(resolve(b.get(2))) - num(resolve(b.get(0))));
            h = Math.abs(num(resolve(b.get(3))) - num(resolve(b.get(1))));
        }
        Object rotate = inherited(dict, "Rotate");
        int r = rotate == null ? 0 : ((int) num(rotate) % 360 + 360) % 360;
        return r == 90 || r == 270 ? new float[]{h, w} : new float[]{w, h};
    }

    /** The text a page shows, lines separated by '\n'; empty for encrypted documents. */
    public String getPageText(int page) {
        if (page < 0 || page >= pages.size() || encrypted) {
            return "";
        }
        String cached = textCache.get(page);
        if (cached == null) {
            try {
                cached = extractText(pages.get(page));
            } catch (RuntimeException e) {
                cached = "";
            }
            textCache.put(page, cached);
        }
        return cached;
    }

    /** Entries of the document information dictionary (Title, Author, Producer...). */
    public Map<String, String> getInfo() {
        Map<String, String> info = new HashMap<>();
        Object dict = resolve(trailer.get("Info"));
        // Strings of an encrypted document are not decrypted here, so the map stays empty for such
        // a document, whereas a PDF library decrypts them with the document key.
        if (dict instanceof Map && !encrypted) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) dict).entrySet()) {
                Object v = resolve(e.getValue());
                if (v instanceof byte[]) {
                    info.put(e.getKey(), textString((byte[]) v));
                }
            }
        }
        return info;
    }

    public List<OutlineItem> getOutline() {
        List<OutlineItem> items = new ArrayList<>();
        Object root = resolve(trailer.get("Root"));
        if (root instanceof Map) {
            Object outlines = resolve(((Map<?, ?>) root).get("Outlines"));
            if (outlines instanceof Map) {
                readOutline(((Map<?, ?>) outlines).get("First"), items, new HashSet<>(), 0);
            }
        }
        return items;
    }

    // ---------------------------------------------------------------- objects

    private void readObjects() {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        // Objects are found by scanning the whole file for "n g obj" instead of following the
        // cross-reference table, and the generation number is dropped. When a number occurs twice,
        // objects.put lets the later one in the file replace the earlier.
        Matcher m = Pattern.compile("(?<![0-9])(\\d+)\\s+(\\d+)\\s+obj\\b").matcher(text);
        while (m.find()) {
            int num;
            try {
                num = Integer.parseInt(m.group(1));
            } catch (NumberFormatException e) {
                continue;
            }
            Lexer lexer = new Lexer(data, m.end());
            try {
                Obj obj = new Obj();
                obj.value = lexer.readValue();
                int afterValue = lexer.pos;
                Object next = lexer.readValue();
                if (next instanceof Keyword && ((Keyword) next).value.equals("stream")) {
                    obj.stream = readStreamData(lexer.pos, obj.value);
                } else {
                    lexer.pos = afterValue;
                }
                objects.put(num, obj);
            } catch (RuntimeException ignored) {
                // a damaged object is left out
            }
        }
        // objects kept inside object streams
        for (Obj holder : new ArrayList<>(objects.values())) {
            if (holder.value instanceof Map && new Name("ObjStm").equals(((Map<?, ?>) holder.value).get("Type"))) {
                readObjectStream(holder);
            }
        }
    }

    private byte[] readStreamData(int pos, Object dict) {
        if (pos < data.length && data[pos] == '\r') pos++;
        if (pos < data.length && data[pos] == '\n') pos++;
        Object length = dict instanceof Map ? ((Map<?, ?>) dict).get("Length") : null;
        if (length instanceof Double) {
            int end = pos + ((Double) length).intValue();
            if (end <= data.length && new String(data, end, Math.min(20, data.length - end), StandardCharsets.ISO_8859_1).trim().startsWith("endstream")) {
                return java.util.Arrays.copyOfRange(data, pos, end);
            }
        }
        int end = indexOf(data, "endstream".getBytes(StandardCharsets.ISO_8859_1), pos);
        if (end < 0) end = data.length;
        int e = end;
        if (e > pos && data[e - 1] == '\n') e--;
        if (e > pos && data[e - 1] == '\r') e--;
        return java.util.Arrays.copyOfRange(data, pos, e);
    }

    private void readObjectStream(Obj holder) {
        Map<?, ?> dict = (Map<?, ?>) holder.value;
        byte[] content = decode(holder);
        if (content == null) return;
        int n = (int) num(dict.get("N"));
        int first = (int) num(dict.get("First"));
        Lexer header = new Lexer(content, 0);
        for (int i = 0; i < n; i++) {
            try {
                int num = (int) num(header.readValue());
                int offset = (int) num(header.readValue());
                // A number already taken by a directly written object is not replaced by one from
                // an object stream, even one from a later update. A reader that follows the
                // cross-reference data would take whichever entry the newest update points to.
                if (!objects.containsKey(num)) {
                    Obj obj = new Obj();
                    obj.value = new Lexer(content, first + offset).readValue();
                    objects.put(num, obj);
                }
            } catch (RuntimeException e) {
                return;
            }
        }
    }

    private void readTrailer() {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int at = text.lastIndexOf("trailer");
        while (at >= 0) {
            try {
                Object value = new Lexer(data, at + "trailer".length()).readValue();
                if (value instanceof Map && ((Map<?, ?>) value).containsKey("Root")) {
                    trailer = (Map<String, Object>) value;
                    break;
                }
            } catch (RuntimeException ignored) {
                // look at an earlier one
            }
            at = text.lastIndexOf("trailer", at - 1);
        }
        if (!trailer.containsKey("Root")) {
            // cross-reference streams carry the trailer entries
            for (Obj obj : objects.values()) {
                if (obj.value instanceof Map && new Name("XRef").equals(((Map<?, ?>) obj.value).get("Type"))
                        && ((Map<?, ?>) obj.value).containsKey("Root")) {
                    trailer = (Map<String, Object>) obj.value;
                }
            }
        }
        if (!trailer.containsKey("Root")) {
            for (Map.Entry<Integer, Obj> e : objects.entrySet()) {
                if (e.getValue().value instanceof Map && new Name("Catalog").equals(((Map<?, ?>) e.getValue().value).get("Type"))) {
                    trailer.put("Root", new Ref(e.getKey()));
                }
            }
        }
        // Only the presence of /Encrypt is noted: no key is derived and no string or stream is
        // decrypted, so the password given to PdfiumSDK.newDocument makes no difference.
        encrypted = trailer.get("Encrypt") != null;
    }

    private void readPages() {
        Object root = resolve(trailer.get("Root"));
        if (root instanceof Map) {
            Object tree = ((Map<?, ?>) root).get("Pages");
            walkPages(tree, null, new HashSet<>());
        }
        if (pages.isEmpty()) {
            List<Integer> nums = new ArrayList<>(objects.keySet());
            Collections.sort(nums);
            for (int n : nums) {
                Object v = objects.get(n).value;
                if (v instanceof Map && new Name("Page").equals(((Map<?, ?>) v).get("Type"))) {
                    pages.add((Map<String, Object>) v);
                    pageNumbers.add(n);
                }
            }
        }
    }

    private void walkPages(Object node, Map<String, Object> parent, Set<Integer> seen) {
        if (node instanceof Ref && !seen.add(((Ref) node).num)) return;
        Object value = resolve(node);
        if (!(value instanceof Map)) return;
        Map<String, Object> dict = (Map<String, Object>) value;
        if (parent != null && !dict.containsKey("Parent")) dict.put("Parent", parent);
        Object kids = resolve(dict.get("Kids"));
        if (kids instanceof List) {
            for (Object kid : (List<?>) kids) {
                Object kidValue = resolve(kid);
                if (kidValue instanceof Map && !((Map<?, ?>) kidValue).containsKey("Parent")) {
                    ((Map<String, Object>) kidValue).put("Parent", dict);
                }
                walkPages(kid, dict, seen);
            }
        } else {
            pages.add(dict);
            pageNumbers.add(node instanceof Ref ? ((Ref) node).num : -1);
        }
    }

    private Object inherited(Map<String, Object> dict, String key) {
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Object current = dict;
        while (current instanceof Map && seen.add(current)) {
            Object v = resolve(((Map<?, ?>) current).get(key));
            if (v != null) return v;
            current = resolve(((Map<?, ?>) current).get("Parent"));
        }
        return null;
    }

    Object resolve(Object value) {
        int hops = 0;
        while (value instanceof Ref && hops++ < 32) {
            Obj obj = objects.get(((Ref) value).num);
            value = obj == null ? null : obj.value;
        }
        return value;
    }

    private Obj objectOf(Object ref) {
        return ref instanceof Ref ? objects.get(((Ref) ref).num) : null;
    }

    private static float num(Object value) {
        return value instanceof Double ? ((Double) value).floatValue() : 0f;
    }

    /** The decoded bytes of a stream object, or null when its filter is not one this reader knows. */
    private byte[] decode(Obj obj) {
        if (obj == null || obj.stream == null) return null;
        // Only FlateDecode (or its short name Fl) is undone and DecodeParms is never read, so a
        // stream compressed with a PNG or TIFF predictor comes back still in predicted form. Any
        // other filter, such as ASCII85Decode or LZWDecode, gives null, and that content or object
        // stream is then not read.
        Object filter = resolve(((Map<?, ?>) obj.value).get("Filter"));
        List<Object> filters = new ArrayList<>();
        if (filter instanceof List) filters.addAll((List<?>) filter);
        else if (filter != null) filters.add(filter);
        byte[] bytes = obj.stream;
        for (Object f : filters) {
            String name = resolve(f) instanceof Name ? ((Name) resolve(f)).value : "";
            if (name.equals("FlateDecode") || name.equals("Fl")) {
                bytes = inflate(bytes);
                if (bytes == null) return null;
            } else {
                return null;
            }
        }
        return bytes;
    }

    private static byte[] inflate(byte[] input) {
        Inflater inflater = new Inflater();
        inflater.setInput(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream(input.length * 3);
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            if (out.size() == 0) return null;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A PDF text string: UTF-16BE after its byte order mark, else (near enough) Latin-1. */
    static String textString(byte[] bytes) {
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- outline

    private void readOutline(Object node, List<OutlineItem> into, Set<Integer> seen, int depth) {
        while (node instanceof Ref && seen.add(((Ref) node).num) && depth < 32) {
            Object value = resolve(node);
            if (!(value instanceof Map)) return;
            Map<?, ?> item = (Map<?, ?>) value;
            Object title = resolve(item.get("Title"));
            Object dest = resolve(item.get("Dest"));
            if (dest == null && resolve(item.get("A")) instanceof Map) {
                dest = resolve(((Map<?, ?>) resolve(item.get("A"))).get("D"));
            }
            if (dest instanceof byte[] || dest instanceof Name) {
                dest = namedDestination(dest instanceof Name ? ((Name) dest).value
                        : new String((byte[]) dest, StandardCharsets.ISO_8859_1));
            }
            if (dest instanceof Map) {
                dest = resolve(((Map<?, ?>) dest).get("D"));
            }
            int page = -1;
            if (dest instanceof List && !((List<?>) dest).isEmpty()) {
                Object target = ((List<?>) dest).get(0);
                if (target instanceof Ref) page = pageNumbers.indexOf(((Ref) target).num);
                else if (target instanceof Double) page = ((Double) target).intValue();
            }
            OutlineItem entry = new OutlineItem(title instanceof byte[] ? textString((byte[]) title) : "", page);
            into.add(entry);
            readOutline(item.get("First"), entry.children, seen, depth + 1);
            node = item.get("Next");
        }
    }

    private Map<String, Object> destinations;

    /** A destination by name: from the catalog's Dests dictionary or its Names/Dests name tree. */
    private Object namedDestination(String name) {
        if (destinations == null) {
            destinations = new HashMap<>();
            Object root = resolve(trailer.get("Root"));
            if (root instanceof Map) {
                Object dests = resolve(((Map<?, ?>) root).get("Dests"));
                if (dests instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) dests).entrySet()) {
                        destinations.put((String) e.getKey(), e.getValue());
                    }
                }
                Object names = resolve(((Map<?, ?>) root).get("Names"));
                if (names instanceof Map) {
                    readNameTree(((Map<?, ?>) names).get("Dests"), new HashSet<>(), 0);
                }
            }
        }
        return resolve(destinations.get(name));
    }

    private void readNameTree(Object node, Set<Object> seen, int depth) {
        if (depth > 32 || (node instanceof Ref && !seen.add(((Ref) node).num))) return;
        Object value = resolve(node);
        if (!(value instanceof Map)) return;
        Object names = resolve(((Map<?, ?>) value).get("Names"));
        if (names instanceof List) {
            List<?> list = (List<?>) names;
            for (int i = 0; i + 1 < list.size(); i += 2) {
                Object key = resolve(list.get(i));
                if (key instanceof byte[]) {
                    destinations.put(new String((byte[]) key, StandardCharsets.ISO_8859_1), list.get(i + 1));
                }
            }
        }
        Object kids = resolve(((Map<?, ?>) value).get("Kids"));
        if (kids instanceof List) {
            for (Object kid : (List<?>) kids) {
                readNameTree(kid, seen, depth + 1);
            }
        }
    }

    // ---------------------------------------------------------------- text

    /** How one font turns string bytes into text. */
    private static final class FontCodes {
        int codeLength = 1;
        Map<Integer, String> toUnicode;
        boolean composite;

        String decode(byte[] bytes) {
            StringBuilder out = new StringBuilder();
            int step = codeLength;
            for (int i = 0; i + step <= bytes.length; i += step) {
                int code = 0;
                for (int j = 0; j < step; j++) code = (code << 8) | (bytes[i + j] & 0xFF);
                // Without a ToUnicode map, a simple font's code is taken as the character with the
                // same number, with no use of the font's Encoding or Differences, and a composite
                // font's code gives nothing. A full PDF reader would use the encoding and the
                // font's character collection.
                String mapped = toUnicode == null ? null : toUnicode.get(code);
                if (mapped != null) out.append(mapped);
                else if (!composite) out.append((char) code);
            }
            return out.toString();
        }
    }

    private String extractText(Map<String, Object> page) {
        Object contents = page.get("Contents");
        List<Object> parts = new ArrayList<>();
        Object resolved = resolve(contents);
        if (resolved instanceof List) parts.addAll((List<?>) resolved);
        else parts.add(contents);
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (Object part : parts) {
            byte[] bytes = decode(objectOf(part));
            if (bytes != null) {
                content.write(bytes, 0, bytes.length);
                content.write('\n');
            }
        }
        Map<String, FontCodes> fonts = new HashMap<>();
        Object resources = inherited(page, "Resources");
        Object fontDict = resources instanceof Map ? resolve(((Map<?, ?>) resources).get("Font")) : null;
        if (fontDict instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) fontDict).entrySet()) {
                fonts.put((String) e.getKey(), fontCodes(resolve(e.getValue())));
            }
        }

        StringBuilder text = new StringBuilder();
        FontCodes font = new FontCodes();
        List<Object> operands = new ArrayList<>();
        Lexer lexer = new Lexer(content.toByteArray(), 0);
        float lastY = Float.NaN;
        while (true) {
            Object token;
            try {
                token = lexer.readValue();
            } catch (RuntimeException e) {
                break;
            }
            if (token == Lexer.EOF) break;
            if (!(token instanceof Keyword)) {
                operands.add(token);
                continue;
            }
            String op = ((Keyword) token).value;
            switch (op) {
                case "Tf":
                    if (operands.size() >= 2 && operands.get(operands.size() - 2) instanceof Name) {
                        FontCodes f = fonts.get(((Name) operands.get(operands.size() - 2)).value);
                        font = f == null ? new FontCodes() : f;
                    }
                    break;
                case "Tj":
                    if (!operands.isEmpty() && operands.get(operands.size() - 1) instanceof byte[]) {
                        text.append(font.decode((byte[]) operands.get(operands.size() - 1)));
                    }
                    break;
                case "'":
                case "\"":
                    newLine(text);
                    if (!operands.isEmpty() && operands.get(operands.size() - 1) instanceof byte[]) {
                        text.append(font.decode((byte[]) operands.get(operands.size() - 1)));
                    }
                    break;
                case "TJ":
                    if (!operands.isEmpty() && operands.get(operands.size() - 1) instanceof List) {
                        for (Object item : (List<?>) operands.get(operands.size() - 1)) {
                            // Word gaps come only from TJ adjustments below -180 thousandths of an
                            // em and from Td or Tm moves, not from glyph widths or positions. So
                            // pieces shown by separate Tj operators with no move between them, or
                            // TJ gaps of -150, come out run together.
                            if (item instanceof byte[]) text.append(font.decode((byte[]) item));
                            else if (item instanceof Double && (Double) item < -180) space(text);
                        }
                    }
                    break;
                case "Td":
                case "TD":
                    if (operands.size() >= 2) {
                        if (num(operands.get(operands.size() - 1)) != 0) newLine(text);
                        else space(text);
                    }
                    break;
                case "Tm":
                    if (operands.size() >= 6) {
                        float y = num(operands.get(operands.size() - 1));
                        if (!Float.isNaN(lastY) && y != lastY) newLine(text);
                        else space(text);
                        lastY = y;
                    }
                    break;
                case "T*":
                    newLine(text);
                    break;
                case "ET":
                    newLine(text);
                    break;
                case "ID":
                    lexer.skipInlineImage();
                    break;
                default:
                    break;
            }
            operands.clear();
        }
        return text.toString().replaceAll("[ \\t]+\\n", "\n").replaceAll("\\n{2,}", "\n").trim();
    }

    private static void newLine(StringBuilder text) {
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') text.append('\n');
    }

    private static void space(StringBuilder text) {
        if (text.length() > 0 && !Character.isWhitespace(text.charAt(text.length() - 1))) text.append(' ');
    }

    private FontCodes fontCodes(Object font) {
        FontCodes codes = new FontCodes();
        if (!(font instanceof Map)) return codes;
        Map<?, ?> dict = (Map<?, ?>) font;
        if (new Name("Type0").equals(resolve(dict.get("Subtype")))) {
            codes.composite = true;
            codes.codeLength = 2;
        }
        byte[] cmap = decode(objectOf(dict.get("ToUnicode")));
        if (cmap != null) {
            codes.toUnicode = new HashMap<>();
            readToUnicode(cmap, codes);
        }
        return codes;
    }

    /** Reads the bfchar and bfrange sections of a ToUnicode CMap. */
    private static void readToUnicode(byte[] cmap, FontCodes codes) {
        Lexer lexer = new Lexer(cmap, 0);
        List<Object> operands = new ArrayList<>();
        while (true) {
            Object token;
            try {
                token = lexer.readValue();
            } catch (RuntimeException e) {
                return;
            }
            if (token == Lexer.EOF) return;
            if (!(token instanceof Keyword)) {
                operands.add(token);
                continue;
            }
            String op = ((Keyword) token).value;
            if (op.startsWith("begin")) {
                operands.clear();
            } else if (op.equals("endcodespacerange") && !operands.isEmpty() && operands.get(0) instanceof byte[]) {
                // The length comes from the first range of the last codespacerange section, and
                // decode steps by that one length. So a CMap that mixes one-byte and two-byte
                // codes is read as if every code had the same length.
                codes.codeLength = Math.max(1, ((byte[]) operands.get(0)).length);
            } else if (op.equals("endbfchar")) {
                for (int i = 0; i + 1 < operands.size(); i += 2) {
                    if (operands.get(i) instanceof byte[] && operands.get(i + 1) instanceof byte[]) {
                        codes.toUnicode.put(code((byte[]) operands.get(i)), utf16((byte[]) operands.get(i + 1)));
                    }
                }
            } else if (op.equals("endbfrange")) {
                for (int i = 0; i + 2 < operands.size(); i += 3) {
                    if (!(operands.get(i) instanceof byte[]) || !(operands.get(i + 1) instanceof byte[])) continue;
                    int lo = code((byte[]) operands.get(i));
                    int hi = code((byte[]) operands.get(i + 1));
                    Object dst = operands.get(i + 2);
                    for (int c = lo; c <= hi && c - lo < 65536; c++) {
                        if (dst instanceof byte[]) {
                            byte[] start = ((byte[]) dst).clone();
                            int add = c - lo;
                            for (int k = start.length - 1; k >= 0 && add > 0; k--) {
                                int v = (start[k] & 0xFF) + add;
                                start[k] = (byte) v;
                                add = v >> 8;
                            }
                            codes.toUnicode.put(c, utf16(start));
                        } else if (dst instanceof List && c - lo < ((List<?>) dst).size() && ((List<?>) dst).get(c - lo) instanceof byte[]) {
                            codes.toUnicode.put(c, utf16((byte[]) ((List<?>) dst).get(c - lo)));
                        }
                    }
                }
            }
            if (!op.startsWith("begin")) {
                operands.clear();
            }
        }
    }

    private static int code(byte[] bytes) {
        int code = 0;
        for (byte b : bytes) code = (code << 8) | (b & 0xFF);
        return code;
    }

    private static String utf16(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_16BE);
    }

    // ---------------------------------------------------------------- lexer

    /** Reads PDF values from bytes: numbers, strings, names, arrays, dictionaries, references, keywords. */
    static final class Lexer {
        static final Object EOF = new Object();
        private static final Object END_ARRAY = new Object();
        private static final Object END_DICT = new Object();

        final byte[] b;
        int pos;

        Lexer(byte[] b, int pos) {
            this.b = b;
            this.pos = pos;
        }

        private static boolean isWhite(int c) {
            return c == ' ' || c == '\n' || c == '\r' || c == '\t' || c == '\f' || c == 0;
        }

        private static boolean isDelimiter(int c) {
            return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{' || c == '}' || c == '/' || c == '%';
        }

        private void skipWhite() {
            while (pos < b.length) {
                int c = b[pos] & 0xFF;
                if (isWhite(c)) {
                    pos++;
                } else if (c == '%') {
                    while (pos < b.length && b[pos] != '\n' && b[pos] != '\r') pos++;
                } else {
                    return;
                }
            }
        }

        Object readValue() {
            Object v = readToken();
            if (v instanceof Double) {
                // "n g R" is a reference
                int save = pos;
                Object g = readToken();
                if (g instanceof Double) {
                    Object r = readToken();
                    if (r instanceof Keyword && ((Keyword) r).value.equals("R")) {
                        return new Ref(((Double) v).intValue());
                    }
                }
                pos = save;
            }
            return v;
        }

        private Object readToken() {
            skipWhite();
            if (pos >= b.length) return EOF;
            int c = b[pos] & 0xFF;
            switch (c) {
                case '[': {
                    pos++;
                    List<Object> list = new ArrayList<>();
                    while (true) {
                        Object v = readValue();
                        if (v == END_ARRAY || v == EOF) return list;
                        list.add(v);
                    }
                }
                case ']':
                    pos++;
                    return END_ARRAY;
                case '<':
                    if (pos + 1 < b.length && b[pos + 1] == '<') {
                        pos += 2;
                        Map<String, Object> dict = new LinkedHashMap<>();
                        while (true) {
                            Object k = readValue();
                            if (k == END_DICT || k == EOF) return dict;
                            if (!(k instanceof Name)) continue;
                            Object v = readValue();
                            if (v == END_DICT || v == EOF) return dict;
                            dict.put(((Name) k).value, v);
                        }
                    }
                    return readHexString();
                case '>':
                    pos += (pos + 1 < b.length && b[pos + 1] == '>') ? 2 : 1;
                    return END_DICT;
                case '(':
                    return readLiteralString();
                case '/':
                    return readName();
                case '{':
                case '}':
                case ')':
                    pos++;
                    return readToken();
                default:
                    return readWord();
            }
        }

        private Object readWord() {
            int start = pos;
            while (pos < b.length && !isWhite(b[pos] & 0xFF) && !isDelimiter(b[pos] & 0xFF)) pos++;
            if (pos == start) {
                pos++;
                return new Keyword(String.valueOf((char) (b[start] & 0xFF)));
            }
            String word = new String(b, start, pos - start, StandardCharsets.ISO_8859_1);
            char first = word.charAt(0);
            if ((first >= '0' && first <= '9') || first == '-' || first == '+' || first == '.') {
                try {
                    return Double.valueOf(word);
                } catch (NumberFormatException ignored) {
                    // a keyword after all
                }
            }
            if (word.equals("true")) return Boolean.TRUE;
            if (word.equals("false")) return Boolean.FALSE;
            if (word.equals("null")) return null;
            return new Keyword(word);
        }

        private Name readName() {
            pos++;
            StringBuilder name = new StringBuilder();
            while (pos < b.length && !isWhite(b[pos] & 0xFF) && !isDelimiter(b[pos] & 0xFF)) {
                int c = b[pos] & 0xFF;
                if (c == '#' && pos + 2 < b.length) {
                    try {
                        name.append((char) Integer.parseInt(new String(b, pos + 1, 2, StandardCharsets.ISO_8859_1), 16));
                        pos += 3;
                        continue;
                    } catch (NumberFormatException ignored) {
                        // a plain '#'
                    }
                }
                name.append((char) c);
                pos++;
            }
            return new Name(name.toString());
        }

        private byte[] readHexString() {
            pos++;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int high = -1;
            while (pos < b.length && b[pos] != '>') {
                int d = Character.digit(b[pos++] & 0xFF, 16);
                if (d < 0) continue;
                if (high < 0) high = d;
                else {
                    out.write(high * 16 + d);
                    high = -1;
                }
            }
            if (high >= 0) out.write(high * 16);
            pos++;
            return out.toByteArray();
        }

        private byte[] readLiteralString() {
            pos++;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int depth = 1;
            while (pos < b.length) {
                int c = b[pos++] & 0xFF;
                if (c == '\\' && pos < b.length) {
                    int e = b[pos++] & 0xFF;
                    switch (e) {
                        case 'n': out.write('\n'); break;
                        case 'r': out.write('\r'); break;
                        case 't': out.write('\t'); break;
                        case 'b': out.write('\b'); break;
                        case 'f': out.write('\f'); break;
                        case '\r':
                            if (pos < b.length && b[pos] == '\n') pos++;
                            break;
                        case '\n':
                            break;
                        default:
                            if (e >= '0' && e <= '7') {
                                int v = e - '0';
                                for (int k = 0; k < 2 && pos < b.length && b[pos] >= '0' && b[pos] <= '7'; k++) {
                                    v = v * 8 + (b[pos++] - '0');
                                }
                                out.write(v & 0xFF);
                            } else {
                                out.write(e);
                            }
                    }
                } else if (c == '(') {
                    depth++;
                    out.write(c);
                } else if (c == ')') {
                    if (--depth == 0) break;
                    out.write(c);
                } else {
                    out.write(c);
                }
            }
            return out.toByteArray();
        }

        /** After an inline image's ID operator: skips its data up to the EI operator. */
        void skipInlineImage() {
            while (pos + 2 < b.length) {
                if (b[pos] == 'E' && b[pos + 1] == 'I' && isWhite(b[pos - 1] & 0xFF)
                        && (pos + 2 >= b.length || isWhite(b[pos + 2] & 0xFF))) {
                    pos += 2;
                    return;
                }
                pos++;
            }
            pos = b.length;
        }
    }
}
