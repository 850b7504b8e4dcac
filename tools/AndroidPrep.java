/*
 * Prepares Android libraries for a Maven build in one of two stages: args[0] equal to test picks
 * the test stage, any other value the main one, and args[1] names the project folder. The test
 * stage skips each AAR whose file name also appears under target/aars/main; with that folder
 * absent it unpacks them all. The main stage walks the AARs in sorted file-name order, collecting
 * resource folders, library packages and id names, then feeds them to one aapt run whose R sources
 * javac compiles into target/classes.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;

/**
 * Build step run by Maven (exec-maven-plugin), JDK only. Maven puts no AAR on a class path, so:
 * "main" unpacks each main AAR's classes into target/classes, compiles the app's and the
 * libraries' resources with Debian's aapt into target/resources.apk, generates an R class for each
 * library package (the app keeps its own hand-kept R.java) and writes Robolectric's
 * test_config.properties; "test" unpacks the test-only AARs' classes into target/test-classes.
 */
public class AndroidPrep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "pk.calrivia.team";

    public static void main(String[] args) throws Exception {
        // args[1] is read before args[0] is checked, so both arguments are needed in either stage.
        Path base = Paths.get(args[1]).toAbsolutePath();
        Path target = base.resolve("target");
        if (args[0].equals("test")) {
            Set<String> main = names(target.resolve("aars/main"));
            for (Path aar : list(target.resolve("aars/test"))) {
                if (!main.contains(aar.getFileName().toString())) unpackClasses(aar, target.resolve("test-classes"));
            }
            return;
        }
        Path classes = target.resolve("classes");
        Path work = target.resolve("aar");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        Set<String> libraryIds = new TreeSet<>();
        for (Path aar : list(target.resolve("aars/main"))) {
            unpackClasses(aar, classes);
            // Only a trailing .aar is removed: core-1.0.aar is extracted under
            // target/aar/core-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            // unzip empties this folder first, so files left by a previous run do not linger.
            unzip(aar, dir, e -> e.startsWith("res/") || e.equals("AndroidManifest.xml") || e.equals("R.txt"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixValues(res);
                resDirs.add(res.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // A missing or empty R.txt adds no package and no ids, and the manifest is then not
            // read.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
                for (String line : Files.readAllLines(rTxt)) {
                    String[] parts = line.split(" ");
                    // A line such as int id toolbar followed by its value adds toolbar; the
                    // TreeSet keeps each name once and sorted, so ids.xml comes out the same on
                    // each run for the same libraries.
                    if (parts.length >= 3 && parts[1].equals("id")) libraryIds.add(parts[2]);
                }
            }
        }
        // aapt1 can't resolve forward @id/ references in some library layouts: declare them all.
        Path idsRes = work.resolve("library-ids/res/values");
        Files.createDirectories(idsRes);
        StringBuilder ids = new StringBuilder("<resources>\n");
        for (String id : libraryIds) ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idsRes.resolve("ids.xml"), ids.append("</resources>\n"));

        Path gen = work.resolve("r");
        // Clearing gen keeps R sources from an earlier run out of the javac walk below.
        deleteTree(gen);
        Files.createDirectories(gen);
        // aapt lets the first -S folder that defines a resource win, so the app's res overrides
        // the libraries', which follow in sorted file-name order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) { cmd.add("-S"); cmd.add(res); }
        // idsRes.getParent() is library-ids/res, the res folder aapt expects, and it comes last so
        // a definition in any earlier folder takes precedence.
        cmd.addAll(List.of("-S", idsRes.getParent().toString(), "--extra-packages", String.join(":", packages),
                "-J", gen.toString(), "-F", target.resolve("resources.apk").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The app's R is the hand-kept src/main/java/pk/calrivia/team/R.java.
        Files.delete(gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"));
        // The library R classes are compiled here, so the Kotlin compiler needn't parse their sources.
        List<String> javac = new ArrayList<>(List.of("-nowarn", "--release", "17", "-d", classes.toString()));
        try (Stream<Path> s = Files.walk(gen)) {
            s.filter(f -> f.toString().endsWith(".java")).forEach(f -> javac.add(f.toString()));
        }
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("javac failed on the library R classes");
        }

        // Robolectric reads this file from the test class path as
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.apk") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder yields no AARs, so a project without test-only libraries unpacks
        // nothing in the test stage.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting fixes the order of resDirs and packages, which decides aapt's -S precedence
            // between libraries.
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static Set<String> names(Path dir) throws IOException {
        return list(dir).stream().map(f -> f.getFileName().toString()).collect(Collectors.toSet());
    }

    /** Copies classes.jar and libs/*.jar of one AAR, entry by entry, into a classes folder. */
    static void unpackClasses(Path aar, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                // The pattern takes only jars directly under libs/, not those in its subfolders.
                if (e.getName().equals("classes.jar") || e.getName().matches("libs/[^/]+\\.jar")) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            // META-INF entries are left out; other entries overwrite, so a class
                            // present in two jars ends as the copy unpacked last.
                            if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                            Path f = out.resolve(c.getName());
                            Files.createDirectories(f.getParent());
                            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    interface Filter { boolean take(String name); }

    static void unzip(Path zipFile, Path out, Filter filter) throws IOException {
        deleteTree(out);
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory() || !filter.take(e.getName())) continue;
                Path f = out.resolve(e.getName());
                Files.createDirectories(f.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Rewrites library values that aapt1 rejects. */
    static void fixValues(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String xml = Files.readString(f);
                // <id name="x"/> becomes <item type="id" name="x"/>, and <attr format="string"
                // name="android:text" loses its format attribute.
                String fixed = xml.replaceAll("<id name=", "<item type=\"id\" name=")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"", "<attr name=\"$1\"");
                if (!fixed.equals(xml)) Files.writeString(f, fixed);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="..." in the text is taken, so package="a.b" gives a.b.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order deletes children before their folder, as Files.delete fails on a
            // non-empty directory.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
