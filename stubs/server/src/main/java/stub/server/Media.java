/*
 * Stand-in for the library's servers, for tests and local runs (not part of the app).
 * Media.java: the secrets and ciphers the servers share with the app (its key store, the AES-256-CTR
 * content cipher of velvitro.reader.utils.crypto.AesCipher, the Findaway chunk cipher of
 * io.audioengine.mobile.MrCrypto) and the files the server makes with its own code: EPUB, PDF,
 * WAV tones, PNG pictures and HTML pages. Nothing is downloaded.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Media {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Media() {
    }

    // ---------------------------------------------------------------- secrets

    /**
     * Opens the app's key store the way KeyStoreManager does: the password is the first N bytes of
     * the password file, N being its first byte (which counts as the first char); every key is
     * returned as its encoded bytes, one char a byte.
     */
    static Map<String, String> readKeys(Path store, Path passwordFile) throws Exception {
        byte[] raw = Files.readAllBytes(passwordFile);
        int n = Math.min(raw[0] & 0xff, raw.length);
        char[] password = new char[n];
        for (int i = 0; i < n; i++) {
            password[i] = (char) raw[i];
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store.toFile())) {
            ks.load(in, password);
        }
        Map<String, String> keys = new LinkedHashMap<>();
        for (String alias : Collections.list(ks.aliases())) {
            Key key = ks.getKey(alias, password);
            if (key == null || key.getEncoded() == null) {
                continue;
            }
            byte[] encoded = key.getEncoded();
            char[] chars = new char[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                chars[i] = (char) encoded[i];
            }
            keys.put(alias, new String(chars));
        }
        return keys;
    }

    static String token() {
        byte[] b = new byte[18];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chars of a key back to the bytes AesCipher hashes ((byte) c for every char). */
    static byte[] keyBytes(String key) {
        byte[] b = new byte[key.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) key.charAt(i);
        }
        return b;
    }

    /**
     * AES-256-CTR with no header, as AesCipher: SHA-512 of the key gives the AES key (32 bytes) and
     * the initial counter (next 16); the counter for offset p is that plus p / 16. Encrypting and
     * decrypting are the same operation, and any byte range can be processed on its own.
     */
    static byte[] ctr(byte[] data, long position, String key) {
        try {
            byte[] hash = digest("SHA-512", keyBytes(key));
            byte[] aesKey = Arrays.copyOfRange(hash, 0, 32);
            byte[] iv = Arrays.copyOfRange(hash, 32, 48);
            byte[] counter = new BigInteger(1, iv).add(BigInteger.valueOf(position / 16)).toByteArray();
            byte[] start = new byte[16];
            int copy = Math.min(counter.length, 16);
            System.arraycopy(counter, counter.length - copy, start, 16 - copy, copy);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(start));
            int skip = (int) (position % 16);
            byte[] padded = new byte[skip + data.length];
            System.arraycopy(data, 0, padded, skip, data.length);
            byte[] out = cipher.doFinal(padded);
            return Arrays.copyOfRange(out, skip, out.length);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Findaway chapter key: 16 bytes, Base64 (24 chars, so MrCrypto reads it as Base64). */
    static String findawayKey(String contentId, String license) {
        byte[] k = Arrays.copyOf(digest("SHA-256", ("fw:" + contentId + ":" + license).getBytes(StandardCharsets.UTF_8)), 16);
        return Base64.getEncoder().encodeToString(k);
    }

    /** MrCrypto's file layout: every chunk of plain text is stored as a 16-byte IV and its AES/CFB8 cipher text. */
    static byte[] mrCrypto(byte[] plain, String base64Key, int chunk) {
        try {
            SecretKeySpec key = new SecretKeySpec(Base64.getDecoder().decode(base64Key), "AES");
            ByteArrayOutputStream out = new ByteArrayOutputStream(plain.length + (plain.length / chunk + 1) * 16);
            Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
            for (int off = 0, i = 0; off < plain.length; off += chunk, i++) {
                byte[] iv = Arrays.copyOf(digest("SHA-256", (base64Key + "#" + i).getBytes(StandardCharsets.UTF_8)), 16);
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                out.write(iv);
                out.write(cipher.doFinal(plain, off, Math.min(chunk, plain.length - off)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] cached(String key, Supplier<byte[]> maker) {
        return CACHE.computeIfAbsent(key, k -> maker.get());
    }

    // ---------------------------------------------------------------- text

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final String[] OPENINGS = {
        "It was late in the year when", "Nobody in the town remembered why", "The letter arrived just as",
        "Long before the first lamps were lit,", "Everyone agreed, afterwards, that", "At the edge of the river"};
    private static final String[] MIDDLES = {
        "the story of %s took a turn no one expected", "%s seemed to hold its breath",
        "the pages of %s turned a little faster", "the readers of %s leaned closer",
        "the world of %s grew larger than before", "the quiet of %s was broken at last"};
    private static final String[] ENDINGS = {
        "and the library lamps burned until dawn.", "and %s would write of it many years later.",
        "though the reason was only discovered in the next chapter.", "while the rain kept time on the windows.",
        "and every borrowed hour felt like a gift.", "as if the book itself were listening."};

    /** A few paragraphs of made-up prose for chapter n of a title, the same on every call. */
    static List<String> paragraphs(Store.Title t, int chapter) {
        List<String> out = new ArrayList<>();
        int seed = Math.abs((t.id + "/" + chapter).hashCode());
        String subject = t.subjects == null || t.subjects.isEmpty() ? "the story" : t.subjects.get(0).toLowerCase();
        out.add(t.description == null ? "" : t.description);
        for (int p = 0; p < 4; p++) {
            StringBuilder sb = new StringBuilder();
            for (int s = 0; s < 4; s++) {
                int k = seed + p * 7 + s * 13;
                sb.append(OPENINGS[k % OPENINGS.length]).append(' ')
                  .append(String.format(MIDDLES[(k / 3) % MIDDLES.length], t.title)).append(", ")
                  .append(String.format(ENDINGS[(k / 5) % ENDINGS.length], t.author)).append(' ');
            }
            sb.append("This is chapter ").append(chapter).append(", a tale of ").append(subject).append('.');
            out.add(sb.toString());
        }
        return out;
    }

    // ---------------------------------------------------------------- EPUB

    /** Entries left plain even in a protected book: the app reads them before it decrypts anything. */
    static boolean plainEntry(String name) {
        return name.equals("mimetype") || name.endsWith("container.xml") || name.endsWith("content.opf")
                || name.endsWith("toc.ncx") || name.endsWith("toc.xhtml");
    }

    static String chapterName(int i) {
        return "chapter" + i + ".xhtml";
    }

    /** The EPUB's entries in archive order (name to bytes), before any encryption. */
    static LinkedHashMap<String, byte[]> epubEntries(Store.Title t, byte[] cover) {
        int n = Math.max(2, t.chapters);
        String id = "urn:stub:" + t.id;
        String lang = t.language == null ? "en" : t.language;
        LinkedHashMap<String, byte[]> e = new LinkedHashMap<>();
        e.put("mimetype", "application/epub+zip".getBytes(StandardCharsets.US_ASCII));
        e.put("META-INF/container.xml", utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>\n"));
        StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder(), ncx = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            manifest.append("<item id=\"chapter").append(i).append("\" href=\"").append(chapterName(i)).append("\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"chapter").append(i).append("\"/>");
            nav.append("<li><a href=\"").append(chapterName(i)).append("\">Chapter ").append(i).append("</a></li>");
            ncx.append("<navPoint id=\"np").append(i).append("\" playOrder=\"").append(i).append("\"><navLabel><text>Chapter ")
               .append(i).append("</text></navLabel><content src=\"").append(chapterName(i)).append("\"/></navPoint>");
        }
        e.put("OEBPS/content.opf", utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"uid\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"uid\">" + id + "</dc:identifier>"
                + "<dc:title>" + esc(t.title) + "</dc:title><dc:creator>" + esc(t.author) + "</dc:creator>"
                + "<dc:language>" + esc(lang) + "</dc:language><dc:description>" + esc(t.description) + "</dc:description>"
                + "<meta property=\"dcterms:modified\">2024-01-01T00:00:00Z</meta><meta name=\"cover\" content=\"cover-image\"/></metadata>"
                + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"nav\" href=\"toc.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                + "<item id=\"css\" href=\"style.css\" media-type=\"text/css\"/>"
                + "<item id=\"cover-image\" href=\"cover.png\" media-type=\"image/png\" properties=\"cover-image\"/>"
                + manifest + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>\n"));
        e.put("OEBPS/toc.ncx", utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\"" + id + "\"/>"
                + "<meta name=\"dtb:depth\" content=\"1\"/></head><docTitle><text>" + esc(t.title) + "</text></docTitle>"
                + "<navMap>" + ncx + "</navMap></ncx>\n"));
        e.put("OEBPS/toc.xhtml", utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE html>\n"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>" + esc(t.title)
                + "</title></head><body><nav epub:type=\"toc\" id=\"toc\"><h1>Contents</h1><ol>" + nav + "</ol></nav></body></html>\n"));
        for (int i = 1; i <= n; i++) {
            StringBuilder body = new StringBuilder();
            for (String p : paragraphs(t, i)) {
                body.append("<p>").append(esc(p)).append("</p>");
            }
            e.put("OEBPS/" + chapterName(i), utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE html>\n"
                    + "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"" + esc(lang) + "\"><head><title>" + esc(t.title)
                    + " - Chapter " + i + "</title><link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\"/></head><body>"
                    + (i == 1 ? "<h1>" + esc(t.title) + "</h1><p class=\"author\">" + esc(t.author) + "</p>" : "")
                    + "<h2 id=\"c" + i + "\">Chapter " + i + "</h2>" + body + "</body></html>\n"));
        }
        e.put("OEBPS/style.css", utf8("body{font-family:serif;line-height:1.5;margin:1em}h1,h2{font-family:sans-serif}p.author{font-style:italic}\n"));
        e.put("OEBPS/cover.png", cover);
        return e;
    }

    /** The EPUB zip; with a reader key every entry but the plain ones is AES-CTR encrypted. */
    static byte[] epub(Store.Title t, byte[] cover, String readerKey) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, byte[]> entry : epubEntries(t, cover).entrySet()) {
                    byte[] data = entry.getValue();
                    if (readerKey != null && !plainEntry(entry.getKey())) {
                        data = ctr(data, 0, readerKey);
                    }
                    ZipEntry z = new ZipEntry(entry.getKey());
                    if (entry.getKey().equals("mimetype")) {
                        CRC32 crc = new CRC32();
                        crc.update(data);
                        z.setMethod(ZipEntry.STORED);
                        z.setSize(data.length);
                        z.setCompressedSize(data.length);
                        z.setCrc(crc.getValue());
                    }
                    z.setTime(1704067200000L);
                    zip.putNextEntry(z);
                    zip.write(data);
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- PDF

    private static String pdfText(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\').append(c);
            } else {
                sb.append(c <= 0xff ? c : '?');
            }
        }
        return sb.toString();
    }

    private static List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String w : text.split("\\s+")) {
            if (line.length() + w.length() + 1 > width && line.length() > 0) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(line.length() == 0 ? "" : " ").append(w);
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines;
    }

    /** A small valid PDF: one page per chapter, Helvetica, WinAnsi text, and an outline of the chapters. */
    static byte[] pdf(Store.Title t) {
        int pages = Math.max(2, t.chapters);
        int outline = 5 + pages * 2;
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R /Outlines " + outline + " 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(5 + i * 2).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        objects.add("<< /Title (" + pdfText(t.title) + ") /Author (" + pdfText(t.author) + ") /Producer (stub.server) >>");
        for (int i = 1; i <= pages; i++) {
            StringBuilder s = new StringBuilder("BT /F1 20 Tf 72 760 Td (" + pdfText(t.title) + ") Tj ET\n");
            s.append("BT /F1 12 Tf 72 736 Td (").append(pdfText(t.author + " - Chapter " + i)).append(") Tj ET\n");
            int y = 700;
            for (String p : paragraphs(t, i)) {
                for (String line : wrap(p, 90)) {
                    if (y < 60) {
                        break;
                    }
                    s.append("BT /F1 10 Tf 72 ").append(y).append(" Td (").append(pdfText(line)).append(") Tj ET\n");
                    y -= 14;
                }
                y -= 8;
            }
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (6 + (i - 1) * 2) + " 0 R >>");
            byte[] content = s.toString().getBytes(StandardCharsets.ISO_8859_1);
            objects.add("<< /Length " + content.length + " >>\nstream\n" + s + "endstream");
        }
        objects.add("<< /Type /Outlines /First " + (outline + 1) + " 0 R /Last " + (outline + pages) + " 0 R /Count " + pages + " >>");
        for (int i = 1; i <= pages; i++) {
            objects.add("<< /Title (Chapter " + i + ") /Parent " + outline + " 0 R" + (i > 1 ? " /Prev " + (outline + i - 1) + " 0 R" : "")
                    + (i < pages ? " /Next " + (outline + i + 1) + " 0 R" : "") + " /Dest [" + (5 + (i - 1) * 2) + " 0 R /Fit] >>");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) {
            x.append(String.format("%010d 00000 n \n", off));
        }
        x.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 4 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, x.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    // ---------------------------------------------------------------- WAV

    /** A mono 16-bit 8 kHz WAV: a tone whose pitch depends on the chapter, beeping once a second. */
    static byte[] wav(int seconds, int chapter) {
        int rate = 8000;
        int samples = rate * Math.max(1, seconds);
        double freq = 330 * Math.pow(2, ((chapter - 1) % 12) / 12.0);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        write(out, "RIFF");
        le(out, 36 + samples * 2, 4);
        write(out, "WAVEfmt ");
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        write(out, "data");
        le(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            double inSecond = (i % rate) / (double) rate;
            double envelope = inSecond < 0.6 ? Math.min(1, Math.min(inSecond, 0.6 - inSecond) * 40) : 0;
            le(out, (int) (Math.sin(2 * Math.PI * freq * i / rate) * 9000 * envelope), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    // ---------------------------------------------------------------- PNG

    /** An RGB PNG of a cover-like design: a coloured field, a dark band and pale "text" bars. */
    static byte[] png(int w, int h, String seed, String hexColor) {
        int base = hexColor != null && hexColor.startsWith("#") ? Integer.parseInt(hexColor.substring(1), 16)
                : Color.hash(seed);
        int r0 = (base >> 16) & 0xff, g0 = (base >> 8) & 0xff, b0 = base & 0xff;
        int bars = 2 + Math.abs(seed.hashCode() % 3);
        ByteArrayOutputStream raw = new ByteArrayOutputStream(h * (w * 3 + 1));
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int r = r0, g = g0, b = b0;
                double shade = 0.75 + 0.25 * (1 - (double) y / h);
                boolean band = y > h * 0.62 && y < h * 0.80;
                boolean bar = false;
                for (int k = 0; k < bars; k++) {
                    int top = (int) (h * (0.14 + k * 0.09));
                    bar |= y >= top && y < top + h * 0.04 && x > w * 0.12 && x < w * (0.88 - k * 0.12);
                }
                if (band) {
                    shade = 0.45;
                }
                if (bar) {
                    r = g = b = 245;
                    shade = 1;
                }
                raw.write((int) (r * shade));
                raw.write((int) (g * shade));
                raw.write((int) (b * shade));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        be(ihdr, w);
        be(ihdr, h);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
            z.write(raw.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void be(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        be(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        be(out, (int) crc.getValue());
    }

    static final class Color {
        private Color() {
        }

        /** A mid-tone colour picked from a string. */
        static int hash(String s) {
            byte[] d = digest("SHA-256", s.getBytes(StandardCharsets.UTF_8));
            int r = 60 + (d[0] & 0x7f), g = 60 + (d[1] & 0x7f), b = 60 + (d[2] & 0x7f);
            return (r << 16) | (g << 8) | b;
        }

        static String hex(String s) {
            return String.format("#%06X", hash(s));
        }
    }

    // ---------------------------------------------------------------- HTML

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:1.2em;line-height:1.45}"
                + "img{max-width:40%;float:right;margin-left:1em}.muted{color:#666}</style></head><body>" + body + "</body></html>";
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
