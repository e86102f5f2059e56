/*
 * The Android build steps that Maven has no served plugin for (run by exec-maven-plugin in
 * generate-sources): unpacks the AARs that dependency:build-classpath listed, puts their classes on
 * the class path (target/classes), renames the old support-library names in the AARs built against
 * it (as Android's Jetifier does), makes the AARs' res readable by Debian's aapt, runs aapt for the
 * app's R.java and the resource package Robolectric loads, writes an R class for each library
 * package from its R.txt, and the test_config.properties that points Robolectric at them.
 *
 * Arguments: the build directory (target) and framework-res.apk for aapt's -I.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class AndroidBuild {

    /**
     * Written as android_custom_package in the test config, and skipped by writeLibraryRClasses
     * because aapt's -J output already holds this package's R.java.
     */
    static final String APP_PACKAGE = "com.solralin.mobile.IaaTow";

    /** Support-library names and their androidx names (prefixes of internal class names). */
    static final String[][] JETIFY = {
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
        {"android/support/v7/widget/StaggeredGridLayoutManager", "androidx/recyclerview/widget/StaggeredGridLayoutManager"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v4/util/ArrayMap", "androidx/collection/ArrayMap"},
        {"android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    /**
     * Builds the aapt command while walking the AARs, so each library res is appended as another
     * -S after the app's own. aapt must run before writeLibraryRClasses, which reads the R.txt
     * that --output-text-symbols writes into target.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        String framework = args[1];
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path gen = target.resolve("generated-sources/r");
        Path aarRoot = target.resolve("aar");

        // -f overwrites earlier output, -m makes package directories under -J, --auto-add-overlay
        // accepts resources found only in later -S directories, and -F writes resources.ap_, the
        // package the test config names.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", framework, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", target.toString()));
        // The app's res goes first; aapt gives the first -S directory holding a resource
        // precedence, so the app's values win over the libraries'.
        if (Files.isDirectory(Paths.get("src/main/res"))) {
            command.addAll(Arrays.asList("-S", "src/main/res"));
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) {
            command.addAll(Arrays.asList("-A", "src/main/assets"));
        }
        // Maps a manifest package to the R.txt files of the AARs declaring it; a list because
        // several AARs can share one package.
        Map<String, List<Path>> libraryRTxt = new LinkedHashMap<>();
        // Paths joined by the path separator; trim drops a trailing newline, and an empty file
        // gives no AARs, since splitting an empty string yields one empty element.
        String list = new String(Files.readAllBytes(target.resolve("aars.txt")), StandardCharsets.UTF_8).trim();
        for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            Path aarFile = Paths.get(aar);
            // e.g. lib-1.2.aar unpacks to target/aar/lib-1.2.
            Path dir = aarRoot.resolve(aarFile.getFileName().toString().replaceAll("\\.aar$", ""));
            unzip(aarFile, dir);
            // Only AARs whose file name starts with butterknife- or sectioned-recyclerview- have
            // their classes renamed through JETIFY.
            boolean jetify = aarFile.getFileName().toString().matches("(butterknife|sectioned-recyclerview)-.*");
            List<Path> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    libs.forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    copyClasses(jar, classes, jetify);
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // The rewrites edit the unpacked files in place and survive, since unzip leaves an
                // up-to-date directory alone; repeating them changes nothing, as no pattern
                // matches its own output.
                patchResources(res);
                command.addAll(Arrays.asList("-S", res.toString()));
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            // Only AARs with both a manifest and an R.txt get an R class; the package is the first
            // package="..." found in the manifest text.
            if (Files.exists(manifest) && Files.exists(dir.resolve("R.txt"))) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find()) {
                    libraryRTxt.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(dir.resolve("R.txt"));
                }
            }
        }

        Files.createDirectories(gen);
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the build with the
        // whole command.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }
        writeLibraryRClasses(target.resolve("R.txt"), libraryRTxt, gen);

        Path testConfig = Files.createDirectories(target.resolve("test-classes/com/android/tools"));
        Properties config = new Properties();
        // Absolute paths keep the config valid whatever directory the tests run from.
        config.setProperty("android_merged_manifest", Paths.get("src/main/AndroidManifest.xml").toAbsolutePath().toString());
        config.setProperty("android_resource_apk", target.resolve("resources.ap_").toAbsolutePath().toString());
        config.setProperty("android_custom_package", APP_PACKAGE);
        try (OutputStream out = Files.newOutputStream(testConfig.resolve("test_config.properties"))) {
            config.store(out, null);
        }
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /**
     * Extraction is skipped when the directory exists and its modification time is not older than
     * the zip's. Directory entries are skipped because each file's parent is created on demand,
     * and entries whose normalized path falls outside dir, such as ../x, are not written.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        if (Files.isDirectory(dir) && Files.getLastModifiedTime(dir).compareTo(Files.getLastModifiedTime(zip)) >= 0) {
            return;
        }
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(entry.getName()).normalize();
                if (!out.startsWith(dir) || entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // The stream ends at the current entry's end, so only its bytes are copied;
                // REPLACE_EXISTING lets a stale directory be extracted over.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Copies every file entry under its own path, dropping META-INF except META-INF/services so
     * service registrations reach the class path.
     */
    static void copyClasses(Path jar, Path classes, boolean jetify) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String name = entry.getName();
                if (entry.isDirectory() || name.startsWith("META-INF/") && !name.startsWith("META-INF/services/")) {
                    continue;
                }
                byte[] bytes = in.readAllBytes();
                if (jetify && name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(bytes);
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, new Remapper() {
                        @Override
                        public String map(String internalName) {
                            // The first matching prefix wins and nested classes follow their outer
                            // class, e.g. android/support/v7/widget/RecyclerView$Adapter becomes
                            // androidx/recyclerview/widget/RecyclerView$Adapter; other names pass
                            // through unchanged.
                            for (String[] rename : JETIFY) {
                                if (internalName.startsWith(rename[0])) {
                                    return rename[1] + internalName.substring(rename[0].length());
                                }
                            }
                            return internalName;
                        }
                    }), 0);
                    bytes = writer.toByteArray();
                }
                Path out = classes.resolve(name);
                Files.createDirectories(out.getParent());
                Files.write(out, bytes);
            }
        }
    }

    /** What Debian's aapt (aapt1) can't read in the libraries' res. */
    static void patchResources(Path res) throws IOException {
        List<Path> files = new ArrayList<>();
        try (java.util.stream.Stream<Path> walk = Files.walk(res)) {
            walk.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
        }
        for (Path file : files) {
            String text = read(file);
            // The parent directory's name, e.g. values-v21 or layout-land, picks the rewrites; xml
            // elsewhere is left alone.
            String dir = file.getParent().getFileName().toString();
            String patched = text;
            if (dir.startsWith("values")) {
                // <id name="x"/> becomes <item type="id" name="x"/>, and an attr for an android:
                // name loses its format, matched only when format precedes name.
                patched = patched.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            } else if (dir.startsWith("layout")) {
                // References become declarations, e.g. "@id/title" turns into "@+id/title", so the
                // id exists even if no values file defines it.
                patched = patched.replace("\"@id/", "\"@+id/");
            }
            if (!patched.equals(text)) {
                Files.write(file, patched.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** An R class for each library package, with its R.txt's names and the app's ids. */
    static void writeLibraryRClasses(Path appRTxt, Map<String, List<Path>> libraries, Path gen) throws IOException {
        // Keys "type name" to value from the app's R.txt, whose lines read as java type, resource
        // type, name, value: "int id toolbar 0x7f0a0001" gives "id toolbar"; the limit of 4 keeps
        // an int[] value "{ 0x1, 0x2 }" whole.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(appRTxt)) {
            String[] parts = line.split(" ", 4);
            values.put(parts[1] + " " + parts[2], parts[3]);
        }
        for (Map.Entry<String, List<Path>> library : libraries.entrySet()) {
            if (library.getKey().equals(APP_PACKAGE)) {
                continue;
            }
            // Sorted maps and sets give stable output and merge a field that several AARs of one
            // package list.
            Map<String, Set<String>> fields = new TreeMap<>();
            for (Path rTxt : library.getValue()) {
                for (String line : Files.readAllLines(rTxt)) {
                    String[] parts = line.split(" ", 4);
                    // The library's value is ignored for the app's: library "int id foo
                    // 0x7f080012" with app "int id foo 0x7f0a0033" yields "public static int foo =
                    // 0x7f0a0033;"; names missing from the app's R.txt are dropped.
                    String value = values.get(parts[1] + " " + parts[2]);
                    if (parts.length == 4 && value != null) {
                        fields.computeIfAbsent(parts[1], k -> new TreeSet<>())
                                .add("public static " + parts[0] + " " + parts[2] + " = " + value + ";");
                    }
                }
            }
            StringBuilder source = new StringBuilder("package " + library.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> type : fields.entrySet()) {
                source.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue()) {
                    source.append("    ").append(field).append('\n');
                }
                source.append("  }\n");
            }
            source.append("}\n");
            Path out = gen.resolve(library.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.write(out, source.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
