// Build step run by exec-maven-plugin at generate-sources (JDK only, run as a single-file program).
// Unpacks the AARs Maven resolved, puts their classes on the class paths, makes their res/ readable
// by Debian's aapt (v1), and links them with src/main/res into R classes and a resource apk for Robolectric.
// Usage: java build/AarPrep.java <basedir> <targetdir> <app package> <aapt> <framework-res.apk>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
    public static void main(String[] args) throws Exception {
        // The five arguments are read by position with no check, so fewer than five stops the step
        // with an ArrayIndexOutOfBoundsException before anything is written.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String appPackage = args[2], aapt = args[3], frameworkRes = args[4];
        Path exploded = target.resolve("aar/exploded");
        Path classes = target.resolve("classes"), testClasses = target.resolve("aar/test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        // main.txt and test.txt hold path-separator-joined class paths, of which readList keeps
        // only the .aar entries. An AAR listed in both counts as main: it is unpacked once and its
        // classes go to target/classes. Insertion order is kept, and it decides the order of the
        // -S directories given to aapt.
        Set<String> mainAars = new LinkedHashSet<>(readList(target.resolve("aar/main.txt")));
        List<String> allAars = new ArrayList<>(mainAars);
        for (String aar : readList(target.resolve("aar/test.txt"))) if (!mainAars.contains(aar)) allAars.add(aar);

        List<Path> resDirs = new ArrayList<>();
        Set<String> extraPackages = new LinkedHashSet<>();
        for (String aar : allAars) {
            Path aarFile = Paths.get(aar);
            Path dir = exploded.resolve(aarFile.getFileName().toString());
            Path stamp = dir.resolve(".stamp");
            // Only a stamp strictly newer than the AAR counts as fresh. The stamp is written after
            // unpacking and rewriting, so a run that stopped halfway has no stamp and starts over.
            boolean fresh = Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aarFile)) > 0;
            if (!fresh) {
                // Clearing the old tree first keeps files dropped from a newer AAR from lingering
                // among the resources.
                deleteTree(dir);
                unzip(aarFile, dir, name -> true);
                rewriteValues(dir.resolve("res"));
                Files.writeString(stamp, "");
            }
            // Classes of main AARs are unpacked into target/classes, and test-only ones into
            // aar/test-classes.
            Path into = mainAars.contains(aar) ? classes : testClasses;
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            // META-INF is dropped except *.kotlin_module files. Jars unpacked later overwrite
            // same-named entries from earlier ones because unzip replaces existing files.
            for (Path jar : jars) unzip(jar, into, name -> !name.startsWith("META-INF/") || name.endsWith(".kotlin_module"));
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            Path rTxt = dir.resolve("R.txt"), manifest = dir.resolve("AndroidManifest.xml");
            // Only AARs with a non-empty R.txt and a manifest get their package added. The first
            // package="…" match is taken, and one equal to the app package is skipped because aapt
            // already writes R there.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !m.group(1).equals(appPackage)) extraPackages.add(m.group(1));
            }
        }

        // aapt v1 wants every @id/x declared somewhere; newer AARs only reference some of them.
        Path appRes = base.resolve("src/main/res");
        // The TreeSet drops duplicates and sorts, so the generated file is the same on each run.
        // The pattern matches both @id/x and @+id/x.
        Set<String> ids = new TreeSet<>();
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        List<Path> scanned = new ArrayList<>(resDirs);
        if (Files.isDirectory(appRes)) scanned.add(appRes);
        for (Path res : scanned)
            try (Stream<Path> s = Files.walk(res)) {
                // The stream is turned into an Iterable so that Files.readString can throw its
                // checked IOException inside a plain for loop, which a lambda cannot.
                for (Path p : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    Matcher m = idRef.matcher(Files.readString(p));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        Path genRes = target.resolve("aar/gen-res/values");
        Files.createDirectories(genRes);
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) idXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(genRes.resolve("aapt1_ids.xml"), idXml.append("</resources>\n").toString());

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -m writes R.java under package directories in -J, and -F writes the resource apk.
        // --auto-add-overlay lets later -S directories add resources that earlier ones lack. aapt
        // v1 gives the leftmost -S directory precedence, so app resources win over library ones,
        // and the generated ids come last.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", rDir.toString(), "-F", target.resolve("aar/resources.ap_").toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        cmd.add("-S"); cmd.add(target.resolve("aar/gen-res").toString());
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // Each package is joined with ":". aapt then writes an R class per library package as
        // well, with the same ids as the app's R.
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        // inheritIO shows aapt's own errors in the build output. A non-zero exit fails the step
        // and prints the full command.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // The file sits at com/android/tools/test_config.properties on the test class path, where
        // Robolectric reads it. Absolute paths keep it valid whatever the tests' working
        // directory.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_resource_apk=" + target.resolve("aar/resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /**
     * A missing file gives an empty list. The trim removes a trailing newline, and an empty file
     * yields one blank entry, which the .aar filter drops.
     */
    static List<String> readList(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        return Arrays.stream(Files.readString(file).trim().split(File.pathSeparator))
                .filter(s -> s.endsWith(".aar")).collect(Collectors.toList());
    }

    /** Rewrites the aapt2-era forms in library values that aapt v1 rejects. */
    static void rewriteValues(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files whose direct parent directory name starts with "values" are read,
            // e.g. res/values-v21/styles.xml, but not res/layout/main.xml.
            for (Path p : (Iterable<Path>) s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml"))::iterator) {
                String xml = Files.readString(p);
                // Examples: <id name="x"/> becomes <item type="id" name="x"/>, and <attr
                // format="color" name="android:textColor" becomes <attr name="android:textColor".
                // The second rewrite applies only when format comes before name.
                String fixed = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                // Files are written only when a rewrite changed them, so untouched files keep
                // their contents and times.
                if (!fixed.equals(xml)) Files.writeString(p, fixed);
            }
        }
    }

    static void unzip(Path zip, Path into, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path out = into.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves the target, such as "../x", is skipped.
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the ZipInputStream. Directory
                // entries were skipped because createDirectories makes the parents.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order deletes children before their directories, which Files.delete
            // needs because it refuses non-empty directories.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
