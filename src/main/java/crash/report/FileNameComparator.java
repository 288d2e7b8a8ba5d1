/*
 * Orders files by name descending, because it compares the second name to the first: "b.txt" sorts
 * before "a.txt".
 */
package crash.report;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator {
    public static final FileNameComparator INSTANCE = new FileNameComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        return file2.getName().compareTo(file.getName());
    }
}
