package file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The files of the share task in progress; cleared when the task ends or is cancelled.
 */
public final class TransferFiles {
    public static final List<FileInfo> files = Collections.synchronizedList(new ArrayList<>());

    private TransferFiles() {
    }
}
