/*
 * Builds the output jar from the input jar in entry order, passing each class file through an ASM
 * remapper that rewrites names under the shaded prefix and copying every other entry unchanged.
 * When the output is already newer than the input, it is left as it is.
 */
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build tool: the Compose compiler plugin is served only shaded for the embeddable compiler
 * (org/jetbrains/kotlin/com/intellij/...), while kotlin-maven-plugin runs the unshaded one. This
 * copies the plugin jar with those classes moved back to com/intellij/.
 * Usage: java -cp asm.jar:asm-commons.jar RelocateComposePlugin.java <in.jar> <out.jar>
 */
public class RelocateComposePlugin {
    private static final String SHADED = "org/jetbrains/kotlin/com/intellij/";

    public static void main(String[] args) throws Exception {
        Path out = Path.of(args[1]);
        // A strictly later output time is needed to skip, so equal timestamps still rebuild.
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(Path.of(args[0]))) > 0) {
            return;
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // For example, org/jetbrains/kotlin/com/intellij/openapi/Foo becomes
                // com/intellij/openapi/Foo; other names pass through.
                return name.startsWith(SHADED) ? "com/intellij/" + name.substring(SHADED.length()) : name;
            }
        };
        try (ZipFile in = new ZipFile(args[0]); ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out.toFile()))) {
            for (Enumeration<? extends ZipEntry> entries = in.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                byte[] bytes;
                try (InputStream stream = in.getInputStream(entry)) {
                    bytes = stream.readAllBytes();
                }
                if (entry.getName().endsWith(".class")) {
                    // Flags 0 on both writer and reader mean frames and max stack values are
                    // carried over from the input rather than recomputed.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry carries only the name, so the input entry's timestamps and other
                // metadata are not copied.
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(bytes);
                zip.closeEntry();
            }
        }
    }
}
