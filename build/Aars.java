/*
 * Unpacks the AAR libraries that Maven resolved, compiles the app's and the libraries' resources
 * with aapt, and writes Robolectric's test configuration. main walks the AAR path lists, calling
 * unzip on each AAR and on each jar that jars finds in it. Library classes go to target/classes,
 * while test-only ones go to target/test-aar-classes. Resource folders and package names are
 * gathered only from app AARs, and they shape one aapt run. A failed aapt run stops main before
 * the properties file is written.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (JDK only): unpacks the classes of the AARs that
 * Maven resolved onto the class paths (the app's into target/classes, test-only ones into
 * target/test-aar-classes), runs Debian's aapt over the app's and the AARs' resources (R sources and
 * target/resources.ap_), and writes the configuration Robolectric reads to find them.
 * Arguments: project folder, build folder, aapt, framework-res.apk, app AARs, test AARs (path lists).
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = Path.of(args[1]).toAbsolutePath();
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // -m puts R sources in package folders under -J, and -f overwrites earlier output. aapt
        // scans -S folders left to right with the first match winning, so the app's own res,
        // listed first, overrides library resources; --auto-add-overlay admits resources found
        // only in later folders.
        List<String> command = new ArrayList<>(List.of(args[2], "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--min-sdk-version", "21", "--target-sdk-version", "29",
                "-M", manifest.toString(), "-I", args[3], "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // args[4] is the app AAR list and any later argument is a test AAR list; only index 4
        // contributes resources.
        for (int i = 4; i < args.length; i++) {
            Path classes = target.resolve(i == 4 ? "classes" : "test-aar-classes");
            for (String aar : args[i].split(File.pathSeparator)) {
                if (aar.isBlank()) continue;
                // For example, ".../lib-1.0.aar" is unpacked into target/aars/lib-1.0.
                String name = Path.of(aar).getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = target.resolve("aars").resolve(name);
                unzip(Path.of(aar), dir);
                for (File jar : jars(dir)) unzip(jar.toPath(), classes);
                Path res = dir.resolve("res");
                // An AAR with no res folder, or an empty one, adds no -S folder and no package.
                if (i == 4 && Files.isDirectory(res) && res.toFile().list().length > 0) {
                    command.add("-S");
                    command.add(res.toString());
                    // Takes the first package attribute in the AAR's manifest; a manifest without
                    // one still contributes its resources but gets no R class of its own.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        Path apk = target.resolve("resources.ap_");
        // aapt also writes an R class for each colon-joined extra package, so library code that
        // refers to its own R compiles.
        command.addAll(List.of("--extra-packages", String.join(":", packages), "-J", r.toString(), "-F", apk.toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit fails the build, and the message gives the full command.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);

        // Robolectric reads this file from the test class path to find the manifest, the compiled
        // resources and the app's package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.daltetro.lists\n");
    }

    static List<File> jars(Path dir) {
        List<File> jars = new ArrayList<>();
        File classesJar = dir.resolve("classes.jar").toFile();
        if (classesJar.isFile()) jars.add(classesJar);
        // listFiles returns null when there is no libs folder, so that case adds nothing.
        File[] libs = dir.resolve("libs").toFile().listFiles((d, n) -> n.endsWith(".jar"));
        if (libs != null) jars.addAll(List.of(libs));
        return jars;
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF entries and module-info.class are left out of the shared class folders.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") || e.getName().equals("module-info.class")) continue;
                Path out = into.resolve(e.getName()).normalize();
                // An entry such as "../x" normalizes to a path outside the target folder and is
                // skipped.
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                // Copying from the ZipInputStream reads only the current entry; a later jar's
                // class of the same name replaces an earlier one.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
