package unnamed;

/**
 * Builds the save handler's path: folder, separator and file name.
 */
public class PathUtils {
    public static String join(StringBuilder folder, String separator, String fileName) {
        return folder.append(separator).append(fileName).toString();
    }
}
