/*
 * Builds a Jetifier processor from the library's default mapping config and runs it once over a
 * flat directory. Every entry of the input directory is paired with a same-named file directly in
 * the output directory, and the whole set is transformed in a single call.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * java -cp JETIFIER_CLASSPATH build/Jetify.java IN_DIR OUT_DIR
 * Rewrites android.support.* references (classes, layouts, manifests) in every AAR/JAR of IN_DIR to
 * androidx.*, like Gradle's android.enableJetifier=true; unchanged archives are copied as they are.
 */
public class Jetify {
    public static void main(String[] args) {
        // Forward mode (support to androidx), with signatures stripped because a rewritten archive
        // no longer matches its original signature.
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                /* reversedMode */ false, /* rewritingSupportLib */ false, /* useFallbackIfTypeIsMissing */ true,
                /* allowAmbiguousPackages */ false, /* stripSignatures */ true, /* dataBindingVersion */ null);
        Set<FileMapping> files = new HashSet<>();
        File out = new File(args[1]);
        // Created first, because every mapping's target is placed directly inside it.
        out.mkdirs();
        for (File f : new File(args[0]).listFiles()) {
            files.add(new FileMapping(f, new File(out, f.getName())));
        }
        processor.transform2(files, /* copyUnmodifiedLibsAlso */ true, /* skipLibsWithAndroidXReferences */ false);
    }
}
