// The Android part of the Maven build: unpacks the AARs, runs Debian's aapt and writes the library R classes.
// Usage: java tools/AndroidBuild.java main|test <basedir> <build directory>
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs as a single-file program: main copies every AAR's classes into the class output, and the
 * main build also compiles resources with aapt and generates an R class per library package,
 * reusing the app's ids where aapt assigned them.
 */
public class AndroidBuild {
    /**
     * Passed to aapt with -I so android: references resolve, and dumped by frameworkAttrs to learn
     * which android attrs exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Library packages listed here never get a generated R class.
     */
    static final Set<String> OWN = Set.of("com.ixtebex.solmelix", "com.ixtebex.data", "com.ixtebex.myjni");

    public static void main(String[] args) throws Exception {
        // Any first argument other than "main" is treated as the test build: classes go to
        // test-classes and resources are skipped.
        boolean main = args[0].equals("main");
        Path base = Paths.get(args[1]), target = Paths.get(args[2]);
        // AARs come from target/aars/<mode> and unpack into target/android/aar-<mode>/<name>, so
        // main and test never share an unpack dir.
        Path aars = target.resolve("aars").resolve(args[0]);
        Path classes = target.resolve(main ? "classes" : "test-classes");
        Path work = target.resolve("android").resolve("aar-" + args[0]);
        List<Path> unpacked = new ArrayList<>();
        if (Files.isDirectory(aars)) {
            try (Stream<Path> s = Files.list(aars)) {
                // Sorting fixes the copy order, so when two AARs hold the same class file the
                // later name wins through REPLACE_EXISTING, and it also fixes the order of the -S
                // dirs given to aapt.
                for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                    // Strips only a trailing .aar, e.g. foo-1.2.aar unpacks into directory
                    // foo-1.2.
                    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                    Path dir = work.resolve(name);
                    unzip(aar, dir);
                    List<Path> jars = new ArrayList<>();
                    // A resource-only AAR may lack classes.jar; jars under libs/ are copied after
                    // it, so they overwrite its entries of the same name.
                    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                    if (Files.isDirectory(dir.resolve("libs"))) {
                        try (Stream<Path> l = Files.list(dir.resolve("libs"))) {
                            l.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                        }
                    }
                    for (Path jar : jars) copyClasses(jar, classes);
                    unpacked.add(dir);
                }
            }
        }
        // unpacked holds every AAR dir, including ones that had no jars, because their res and
        // R.txt are still needed.
        if (main) resources(base, target, unpacked);
    }

    /**
     * Extracts every entry under dir, overwriting existing files; an entry whose normalized path
     * leaves dir, such as ../x, is skipped.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parent dirs are created even when the archive lists no directory entries.
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Merges one jar's entries into the shared class dir; each jar's manifest and module-info are
     * left out so none of them lands in the output.
     */
    static void copyClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
                Path out = classes.resolve(n).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                // Service registration files are merged instead of replaced: the incoming lines
                // are appended unless the existing file already contains their whole trimmed text,
                // e.g. existing "a.Impl" plus incoming "b.Impl\n" gives "a.Impl\nb.Impl\n".
                if (n.startsWith("META-INF/services/") && Files.exists(out)) {
                    // On a ZipInputStream this reads only the current entry.
                    byte[] more = in.readAllBytes();
                    String have = Files.readString(out);
                    if (!have.contains(new String(more).trim())) {
                        Files.write(out, ("\n" + new String(more)).getBytes(), StandardOpenOption.APPEND);
                    }
                } else {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Builds one aapt package command over the app's res plus each library's rewritten res,
     * producing resources.ap_, the app's R.java and R.txt, then writes library R classes and a
     * test config pointing at the results.
     */
    static void resources(Path base, Path target, List<Path> libs) throws Exception {
        // Must come first, since frameworkAttrs and run below both call aapt.
        ensureAapt();
        Set<String> known = frameworkAttrs();
        Path out = target.resolve("android");
        Path gen = target.resolve("generated-sources").resolve("android");
        Files.createDirectories(gen);
        // -m creates package dirs under -J, and --auto-add-overlay lets later -S dirs add
        // resources missing from earlier ones; the app's res is listed first, so it takes
        // precedence over every library dir.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // Sorted by package; several AARs declaring the same package share one entry, so their
        // R.txt files feed a single R class.
        Map<String, List<Path>> rtxt = new TreeMap<>();
        for (Path lib : libs) {
            String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
            Path res = lib.resolve("res");
            // Res trees that contain only directories are not passed to aapt.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path fixed = lib.resolve("res-fixed");
                // aapt reads the rewritten copy in res-fixed, never the unpacked res.
                fixRes(res, fixed, known);
                cmd.add("-S");
                cmd.add(fixed.toString());
            }
            Path r = lib.resolve("R.txt");
            // Libraries with no manifest package, in OWN, or with a missing or empty R.txt get no
            // R class, but their res was still added above.
            if (pkg != null && !OWN.contains(pkg) && Files.exists(r) && Files.size(r) > 0) {
                rtxt.computeIfAbsent(pkg, k -> new ArrayList<>()).add(r);
            }
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // --output-text-symbols puts R.txt into target/android, where it is read back below.
        cmd.addAll(List.of("-I", FRAMEWORK, "-F", out.resolve("resources.ap_").toString(),
                "-J", gen.toString(), "--output-text-symbols", out.toString()));
        run(cmd);
        Map<String, String> ids = new HashMap<>();
        // Lines look like "int drawable icon 0x7f020000"; only plain int lines are kept, keyed
        // "drawable/icon", so int[] lines are skipped.
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            if (p.length == 4 && p[0].equals("int")) ids.put(p[1] + "/" + p[2], p[3]);
        }
        // Counters for freshId are shared by every library, so ids minted for different packages
        // never repeat within a slot.
        int[] fresh = new int[256];
        for (Map.Entry<String, List<Path>> e : rtxt.entrySet()) writeR(e.getKey(), e.getValue(), ids, fresh, gen);
        // Records the manifest, resource APK and package as key=value lines under test-classes,
        // although only the main build reaches this point.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath()
                + "\nandroid_custom_package=com.ixtebex.solmelix\n");
    }

    /**
     * True if any regular file exists anywhere below dir.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * Returns at once when both the aapt binary and the framework APK exist; otherwise it tries an
     * install, and only if that fails refreshes the package index and retries, where a second
     * failure throws through run.
     */
    static void ensureAapt() throws Exception {
        if (Files.exists(Paths.get("/usr/bin/aapt")) && Files.exists(Paths.get(FRAMEWORK))) return;
        List<String> install = List.of("apt-get", "install", "-y", "aapt", "android-framework-res");
        if (new ProcessBuilder(install).inheritIO().start().waitFor() != 0) {
            run(List.of("apt-get", "update"));
            run(install);
        }
    }

    /**
     * A dump line counts only if it holds "resource 0x" and an android:attr/ reference, e.g.
     * "resource 0x01010000 android:attr/theme" adds theme; the output is drained before waitFor so
     * a full pipe cannot stall aapt.
     */
    static Set<String> frameworkAttrs() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> names = new HashSet<>();
        Pattern attr = Pattern.compile("android:attr/(\\w+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = attr.matcher(line);
                if (line.contains("resource 0x") && m.find()) names.add(m.group(1));
            }
        }
        p.waitFor();
        return names;
    }

    /**
     * Returns the first package="..." value; null when the manifest is absent or has none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void fixRes(Path res, Path fixed, Set<String> known) throws IOException {
        // Each pattern captures an android name in group 1 for drop: an XML attribute, an attr
        // declaration that is self-closed or has a body, and a style item.
        Pattern androidAttr = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
        Pattern attrEntry = Pattern.compile("<attr name=\"android:(\\w+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
        Pattern itemEntry = Pattern.compile("<item name=\"android:(\\w+)\"[^>]*>.*?</item>", Pattern.DOTALL);
        // Macros are gathered from every XML file before any rewrite, so a reference is inlined
        // even in a file other than the one declaring it; with duplicate names, the last file
        // walked wins.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = macro.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Any -vN in the dir name counts: values-v31 is skipped, while values-v29 and
                // drawable-v21 are kept.
                Matcher v = Pattern.compile("-v(\\d+)").matcher(f.getParent().getFileName().toString());
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                Path out = fixed.resolve(res.relativize(f).toString());
                Files.createDirectories(out.getParent());
                // Non-XML files such as images are copied unchanged.
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String x = Files.readString(f);
                // <id name="x"/> becomes <item type="id" name="x"/>.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // format is stripped whichever order it has against name; this line handles name
                // first and the next handles format first.
                x = x.replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1");
                x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // A reference is replaced only when followed by < in element text or " in an
                // attribute value, so macro m cannot match inside @macro/m2.
                for (Map.Entry<String, String> m : macros.entrySet()) x = x.replace("@macro/" + m.getKey() + "<", m.getValue() + "<").replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"");
                // "@id/x becomes "@+id/x, so a reference to an id defined nowhere else creates it.
                x = x.replace("\"@id/", "\"@+id/");
                // E.g. <dimen name="w">50%</dimen> becomes a fraction item holding 50%.
                x = x.replaceAll("<dimen name=\"(\\w+)\">([\\d.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // A match is kept only when its android name is a framework attr, e.g.
                // android:foo="1" vanishes when foo is unknown, while android:text stays.
                x = drop(x, attrEntry, known);
                x = drop(x, itemEntry, known);
                x = drop(x, androidAttr, known);
                Files.writeString(out, x);
            }
        }
    }

    /**
     * quoteReplacement keeps a kept match verbatim, so a $ or \ inside it is not read as a group
     * reference; unknown matches are replaced with nothing.
     */
    static String drop(String x, Pattern p, Set<String> known) {
        Matcher m = p.matcher(x);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, known.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        m.appendTail(b);
        return b.toString();
    }

    /**
     * Plain ints take the id aapt gave the same type/name in the app, otherwise a fresh one;
     * styleable arrays are rebuilt from their original id lists, remapped, sorted, and their child
     * indices renumbered to match.
     */
    static void writeR(String pkg, List<Path> files, Map<String, String> ids, int[] fresh, Path gen) throws IOException {
        Map<String, Map<String, String>> types = new TreeMap<>();
        Map<String, List<String>> arrays = new TreeMap<>();
        Map<String, Map<String, Integer>> children = new TreeMap<>();
        for (Path f : files) {
            for (String line : Files.readAllLines(f)) {
                String[] p = line.split(" ", 4);
                // Lines look like "int attr foo 0x7f010000" or "int[] styleable Bar { 0x7f010000,
                // 0x0101000e }"; lines with fewer than four fields are ignored.
                if (p.length < 4) continue;
                if (p[0].equals("int[]")) {
                    // "{ }" yields an empty list; otherwise the original ids stay as hex strings
                    // in listed order.
                    String body = p[3].replaceAll("[{}]", "").trim();
                    arrays.put(p[2], body.isEmpty() ? List.of() : Arrays.asList(body.split("\\s*,\\s*")));
                } else if (p[1].equals("styleable")) {
                    // Child index lines such as "int styleable Bar_foo 0" are pooled under one key
                    // and matched to arrays later by name prefix.
                    children.computeIfAbsent("", k -> new TreeMap<>()).put(p[2], Integer.parseInt(p[3].trim()));
                } else {
                    // A later file for the same package overwrites an earlier entry with the same
                    // type and name.
                    String id = ids.get(p[1] + "/" + p[2]);
                    if (id == null) id = freshId(p[1], fresh);
                    types.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], id);
                }
            }
        }
        StringBuilder b = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
            b.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String> e : t.getValue().entrySet()) {
                b.append("    public static final int ").append(e.getKey()).append(" = ").append(e.getValue()).append(";\n");
            }
            b.append("  }\n");
        }
        // The styleable class is written only when some int[] line was read.
        if (!arrays.isEmpty()) {
            b.append("  public static final class styleable {\n");
            Map<String, Integer> all = children.getOrDefault("", Map.of());
            for (Map.Entry<String, List<String>> a : arrays.entrySet()) {
                String name = a.getKey();
                List<String> orig = a.getValue();
                List<long[]> entries = new ArrayList<>();
                List<String> childNames = new ArrayList<>();
                for (Map.Entry<String, Integer> c : all.entrySet()) {
                    // A child belongs to Bar when it is named Bar_<attr> and its index lies inside
                    // Bar's list; e.g. Bar_foo with index 0 reads Bar's first original id.
                    if (!c.getKey().startsWith(name + "_") || c.getValue() >= orig.size()) continue;
                    String attr = c.getKey().substring(name.length() + 1);
                    long origId = Long.decode(orig.get(c.getValue()));
                    // A child such as Bar_Sub_x, where Bar_Sub is also an array, is left to that
                    // array and not added to Bar.
                    if (isOtherArray(c.getKey(), name, arrays)) continue;
                    long id;
                    // Positive ids below the 0x7f range, such as framework attrs, are kept; any
                    // other id is replaced by the app's id for attr/<name>, or else a fresh one.
                    if (origId < 0x7f000000L && origId > 0) id = origId;
                    else {
                        String have = ids.get("attr/" + attr);
                        id = Long.decode(have != null ? have : freshId("attr", fresh));
                    }
                    // Pairs the final id with the child's position in childNames, so its name
                    // survives the sort.
                    entries.add(new long[]{id, childNames.size()});
                    childNames.add(c.getKey());
                }
                // Each child constant becomes its rank by id, e.g. foo 0x7f010005 and bar
                // 0x0101000e give { 0x101000e, 0x7f010005 }, Bar_bar = 0 and Bar_foo = 1.
                entries.sort(Comparator.comparingLong(e -> e[0]));
                b.append("    public static final int[] ").append(name).append(" = { ");
                b.append(entries.stream().map(e -> "0x" + Long.toHexString(e[0])).collect(Collectors.joining(", ")));
                b.append(" };\n");
                for (int i = 0; i < entries.size(); i++) {
                    b.append("    public static final int ").append(childNames.get((int) entries.get(i)[1])).append(" = ").append(i).append(";\n");
                }
            }
            b.append("  }\n");
        }
        b.append("}\n");
        // Written to gen/<pkg as dirs>/R.java, beside the app's R.java that aapt generated.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, b.toString());
    }

    /**
     * True when child falls under a longer array name that itself starts with name_.
     */
    static boolean isOtherArray(String child, String name, Map<String, List<String>> arrays) {
        for (String other : arrays.keySet()) {
            if (other.length() > name.length() && other.startsWith(name + "_") && child.startsWith(other + "_")) return true;
        }
        return false;
    }

    /**
     * Mints 0x7eTTNNNN, outside the 0x7f range aapt uses for the app: TT is the type's hash folded
     * into 1..200, and NNNN is that slot's counter; e.g. with t = 5, the calls return 0x7e050000,
     * then 0x7e050001.
     */
    static String freshId(String type, int[] fresh) {
        int t = Math.abs(type.hashCode()) % 200 + 1;
        return "0x" + Integer.toHexString(0x7e000000 | (t << 16) | fresh[t]++);
    }

    /**
     * Shares this process's console, and on a non-zero exit throws an error naming the command's
     * first two words.
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + cmd.get(0) + " " + cmd.get(1));
    }
}
