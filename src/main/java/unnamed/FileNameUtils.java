package unnamed;

/**
 * Builds the save handler's file name.
 */
public class FileNameUtils {
    public static String concat(String prefix, String stamp, String suffix) {
        return prefix + stamp + suffix;
    }
}
