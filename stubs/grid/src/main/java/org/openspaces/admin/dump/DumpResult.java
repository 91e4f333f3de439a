// Stand-in for the data grid's admin API: a generated dump (a zip file) and its download.
package org.openspaces.admin.dump;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.openspaces.admin.AdminException;

public class DumpResult {
    private final File zip;
    private final List<? extends DumpProvider> parts;

    /** The zip and the processes whose dumps it holds: its download reports them one by one, each with its share of the bytes. */
    public DumpResult(File zip, List<? extends DumpProvider> parts) {
        this.zip = zip;
        this.parts = parts;
    }

    public long downloadSize() {
        return zip.length();
    }

    public void download(File target, DumpDownloadListener listener) throws AdminException {
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            Files.copy(zip.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AdminException("Failed to download the dump to " + target, e);
        }
        if (listener != null) {
            long size = target.length();
            for (int i = 0; i < parts.size(); i++) {
                listener.onDownload(parts.get(i), size * (i + 1) / parts.size() - size * i / parts.size(), zip.getName(), target.getName());
            }
        }
    }
}
