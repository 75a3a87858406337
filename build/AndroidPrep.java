/*
 * Prepares Android inputs for a plain Maven build in two passes: it unpacks each library archive
 * of the main and test scopes into class folders, a per-library res tree and generated Java
 * sources, then runs aapt once. The res folders gathered in the first pass become extra -S
 * arguments in the second, so all unpacking must finish before aapt starts.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin before compiling: unpacks the AARs and apklibs that
 * maven-dependency-plugin copied to target/aar (classes into target/classes or
 * target/test-classes, apklib sources into target/generated-sources/apklib, res kept for aapt),
 * then runs Debian's aapt once to make R and target/resources.ap_.
 * Arguments: the project folder, the extra R packages (colon-separated).
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Path resRoot = target.resolve("aar-res");
        List<Path> resDirs = new ArrayList<>();
        for (String scope : new String[] {"main", "test"}) {
            Path dir = target.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> libs = new ArrayList<>();
            // Directory listing order is unspecified, so the names are sorted; since every write
            // replaces existing files, the archive that sorts last wins when two carry the same
            // path.
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) { ds.forEach(libs::add); }
            Collections.sort(libs);
            for (Path lib : libs) {
                String name = lib.getFileName().toString();
                Path res = resRoot.resolve(name).resolve("res");
                try (ZipFile zip = new ZipFile(lib.toFile())) {
                    for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                        ZipEntry e = en.nextElement();
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // classes.jar is taken from any archive, while jars under libs/ are merged
                        // only for .aar files; both land in the scope's class folder.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar") && name.endsWith(".aar"))) {
                            try (InputStream in = zip.getInputStream(e)) { unjar(in, classes); }
                        } else if (n.startsWith("res/") && scope.equals("main")) {
                            // Only main-scope resources are kept, with the res/ prefix dropped,
                            // e.g. res/values/strings.xml goes to aar-res/<archive
                            // name>/res/values/strings.xml.
                            copy(zip.getInputStream(e), res.resolve(n.substring(4)));
                        } else if (n.startsWith("src/") && n.endsWith(".java")) {
                            String src = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                            // ViewPagerIndicator's private helper clashes with LinearLayout's
                            // protected method of the same name on later SDKs.
                            src = src.replace("private boolean hasDividerBeforeChildAt", "protected boolean hasDividerBeforeChildAt");
                            // The src/ prefix is dropped so package folders start at the root,
                            // e.g. src/com/x/A.java becomes generated-sources/apklib/com/x/A.java.
                            copy(new ByteArrayInputStream(src.getBytes("UTF-8")),
                                    target.resolve("generated-sources/apklib").resolve(n.substring(4)));
                        }
                    }
                }
                if (scope.equals("main") && Files.isDirectory(res)) resDirs.add(res);
            }
        }
        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        // -f overwrites old output, -m writes R.java into package folders under -J, and
        // --auto-add-overlay lets the extra -S folders add resources the project res folder does
        // not declare.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(Arrays.asList("--extra-packages", args[1], "-J", rOut.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log, and a non-zero exit code becomes an
        // exception so the build step fails.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    /**
     * Extracts a jar stream into out, skipping directories and META-INF entries; the stream is
     * left open because the caller owns it.
     */
    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path dest = out.resolve(e.getName());
            Files.createDirectories(dest.getParent());
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Creates parent folders and closes the given stream in every case, which is why callers pass
     * a fresh stream without their own try block.
     */
    static void copy(InputStream in, Path dest) throws IOException {
        try (in) {
            Files.createDirectories(dest.getParent());
            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
