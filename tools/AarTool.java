/*
 * Unpacks the classes of every AAR under target/aar-files/main into target/classes, and of
 * test-only AARs into target/test-classes. It copies each main AAR's res/ to
 * target/aar-res/<name>/res and rewrites duplicate attr definitions in those copies. It then runs
 * aapt once over the app's res and the copies to produce the R sources and resources.ap_. Main
 * AARs are handled in sorted name order, and attrs already defined by the app or an earlier AAR
 * are taken away from later ones, so the order decides which definition survives. The properties
 * file is written last, once aapt has succeeded.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Build step for the AARs that Maven copies into target/aar-files/{main,test}: puts their classes
 * (classes.jar and libs/*.jar) into target/classes or target/test-classes, gathers their res/
 * folders, runs Debian's aapt for the app and every library package, and writes the config that
 * Robolectric's binary resource mode reads.
 *
 * Usage: java tools/AarTool.java BASEDIR APP_PACKAGE
 */
public class AarTool {

    /**
     * Passed to aapt as -I so that android: attributes and framework resources resolve when
     * linking.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Searches the manifest as plain text and takes the first package="..." it finds, with no XML
     * parsing.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        String appPackage = args[1];
        File target = new File(base, "target");
        File mainAars = new File(target, "aar-files/main");
        File testAars = new File(target, "aar-files/test");
        File resOut = new File(target, "aar-res");
        // Cleared each run so that res copies from an AAR that has since been removed, or from an
        // earlier rewrite, cannot reach aapt.
        deleteTree(resOut.toPath());

        // AARs present in both folders get their classes only in target/classes; the test loop
        // skips them by name.
        Set<String> mainNames = new HashSet<>(Arrays.asList(list(mainAars)));
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        Set<String> definedAttrs = new HashSet<>();
        // Seeded with the app's own definitions, so a library that defines the same attr is
        // reduced and the app's version is kept.
        collectAttrs(new File(base, "src/main/res"), definedAttrs);

        for (String name : list(mainAars)) {
            File aar = new File(mainAars, name);
            extractClasses(aar, new File(target, "classes"));
            File res = new File(resOut, name + "/res");
            boolean hasRes = unzipRes(aar, res);
            if (hasRes) {
                Set<String> own = new HashSet<>();
                // The library's own names go into a separate set and are merged afterwards. If
                // they were merged at once, the same attr defined in two of its own values folders
                // (for example values and values-v21) would be stripped from the second.
                settleAttrs(res, definedAttrs, own);
                definedAttrs.addAll(own);
                resDirs.add(res.getPath());
            }
            String pkg = libraryPackage(aar);
            // A package gets an R class only when the AAR actually has resources or a non-empty
            // R.txt. The LinkedHashSet drops repeats and keeps first-seen order.
            if (pkg != null && !pkg.equals(appPackage) && (hasRes || hasSymbols(aar))) {
                packages.add(pkg);
            }
        }
        for (String name : list(testAars)) {
            if (!mainNames.contains(name)) {
                extractClasses(new File(testAars, name), new File(target, "test-classes"));
            }
        }

        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        File apk = new File(target, "resources.ap_");
        // -m makes the package folders under -J. --auto-add-overlay lets the later -S folders add
        // resources that the first one lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", new File(base, "src/main/AndroidManifest.xml").getPath(),
                "-I", FRAMEWORK, "-J", rDir.getPath(), "-F", apk.getPath()));
        File assets = new File(base, "src/main/assets");
        if (assets.isDirectory()) {
            cmd.addAll(Arrays.asList("-A", assets.getPath()));
        }
        // The app's res comes first, then the library copies in sorted order. aapt gives the
        // leftmost match precedence, so app resources override library ones.
        cmd.addAll(Arrays.asList("-S", new File(base, "src/main/res").getPath()));
        for (String dir : resDirs) {
            cmd.addAll(Arrays.asList("-S", dir));
        }
        // Each listed package gets its own R class in rDir with the same ids as the app's R.
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to the build log, and waitFor blocks until it exits.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Placed under test-classes so that the test class path carries it at
        // com/android/tools/test_config.properties. The three keys point to the manifest, the
        // resource package and the package used for R.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String text = "android_merged_manifest=" + new File(base, "src/main/AndroidManifest.xml").getAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String[] list(File dir) {
        // Returns null when the folder is missing, which the next line turns into an empty list.
        // Sorting fixes the processing order that attr settling depends on.
        String[] names = dir.list((d, n) -> n.endsWith(".aar"));
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    /** Unpacks classes.jar and libs/*.jar of the AAR into the given class folder. */
    static void extractClasses(File aar, File into) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                String n = entry.getName();
                // Any .jar at any depth under libs/ qualifies. Entries are written with
                // FileOutputStream, so a later jar overwrites a same-named class from an earlier
                // one.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                        ZipEntry inner;
                        while ((inner = jar.getNextEntry()) != null) {
                            // META-INF is skipped so that each jar's manifest and signature files
                            // do not overwrite one another in the shared class folder.
                            if (inner.isDirectory() || inner.getName().startsWith("META-INF/")) {
                                continue;
                            }
                            File out = new File(into, inner.getName());
                            out.getParentFile().mkdirs();
                            try (OutputStream os = new FileOutputStream(out)) {
                                jar.transferTo(os);
                            }
                        }
                    }
                }
            }
        }
    }

    /** Copies the AAR's res/ folder out; returns whether it held any file. */
    static boolean unzipRes(File aar, File into) throws IOException {
        boolean any = false;
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                if (entry.getName().startsWith("res/") && !entry.isDirectory()) {
                    // Drops the "res/" prefix, so res/values/x.xml lands in into/values/x.xml.
                    File out = new File(into, entry.getName().substring(4));
                    out.getParentFile().mkdirs();
                    try (InputStream is = zip.getInputStream(entry)) {
                        Files.copy(is, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    any = true;
                }
            }
        }
        return any;
    }

    static String libraryPackage(File aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
            if (manifest == null) {
                return null;
            }
            String xml = new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = PACKAGE.matcher(xml);
            return m.find() ? m.group(1) : null;
        }
    }

    static boolean hasSymbols(File aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry symbols = zip.getEntry("R.txt");
            // A size of -1 (unknown) or 0 counts as no symbols.
            return symbols != null && symbols.getSize() > 0;
        }
    }

    static List<File> valuesFiles(File res) {
        List<File> files = new ArrayList<>();
        // Takes every qualifier folder starting with "values" (values, values-v21, values-night
        // and so on), only one level deep.
        File[] dirs = res.listFiles((d, n) -> n.startsWith("values"));
        if (dirs != null) {
            for (File dir : dirs) {
                File[] xml = dir.listFiles((d, n) -> n.endsWith(".xml"));
                if (xml != null) {
                    files.addAll(Arrays.asList(xml));
                }
            }
        }
        return files;
    }

    /**
     * A definition is an attr with a format or with child elements such as enum or flag. A bare
     * <attr name="x"/> inside a declare-styleable is only a reference, and android: names refer to
     * framework attrs, so neither counts.
     */
    static boolean defines(Element attr) {
        return !attr.getAttribute("name").startsWith("android:")
                && (attr.hasAttribute("format") || attr.getElementsByTagName("*").getLength() > 0);
    }

    static void collectAttrs(File res, Set<String> into) throws Exception {
        for (File file : valuesFiles(res)) {
            // getElementsByTagName matches at any depth, so top-level attrs and attrs nested in
            // declare-styleable are both collected.
            NodeList attrs = parse(file).getElementsByTagName("attr");
            for (int i = 0; i < attrs.getLength(); i++) {
                Element attr = (Element) attrs.item(i);
                if (defines(attr)) {
                    into.add(attr.getAttribute("name"));
                }
            }
        }
    }

    /**
     * An attr that an earlier library already defines is dropped at the top level and left as a
     * plain reference inside a declare-styleable, so aapt sees one definition of each.
     */
    static void settleAttrs(File res, Set<String> earlier, Set<String> own) throws Exception {
        for (File file : valuesFiles(res)) {
            Document doc = parse(file);
            NodeList attrs = doc.getElementsByTagName("attr");
            // Copied into a list because the NodeList is live, and removing nodes while indexing
            // it would skip elements.
            List<Element> found = new ArrayList<>();
            for (int i = 0; i < attrs.getLength(); i++) {
                found.add((Element) attrs.item(i));
            }
            boolean changed = false;
            for (Element attr : found) {
                if (!defines(attr)) {
                    continue;
                }
                String name = attr.getAttribute("name");
                if (!earlier.contains(name)) {
                    own.add(name);
                    continue;
                }
                changed = true;
                // A top-level definition can be deleted outright. Inside a declare-styleable the
                // entry must remain, so it loses its format and children and becomes a reference
                // to the earlier definition.
                if ("resources".equals(((Element) attr.getParentNode()).getTagName())) {
                    attr.getParentNode().removeChild(attr);
                } else {
                    attr.removeAttribute("format");
                    while (attr.getFirstChild() != null) {
                        attr.removeChild(attr.getFirstChild());
                    }
                }
            }
            // Only changed files are written back, so untouched files keep their original
            // formatting.
            if (changed) {
                TransformerFactory.newInstance().newTransformer()
                        .transform(new DOMSource(doc), new StreamResult(file));
            }
        }
    }

    static Document parse(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(file);
    }

    static void deleteTree(Path path) throws IOException {
        if (Files.exists(path)) {
            try (Stream<Path> walk = Files.walk(path)) {
                // Reverse order visits children before their parent folders, so each folder is
                // already empty when it is deleted. Failed deletes are ignored.
                walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
