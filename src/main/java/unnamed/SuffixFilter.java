package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the files whose name ends with the suffix, in any letter case.
 */
public class SuffixFilter implements FileFilter {
    private final String suffix;

    public SuffixFilter(String suffix) {
        this.suffix = suffix.toLowerCase(Locale.US);
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(suffix);
    }
}
