// Stand-in for the data grid's admin API: a generated dump (a zip file) and its download.
package org.openspaces.admin.dump;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.openspaces.admin.AdminException;

public class DumpResult {
    private final File zip;
    private final DumpProvider provider;

    public DumpResult(File zip, DumpProvider provider) {
        this.zip = zip;
        this.provider = provider;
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
            listener.onDownload(provider, target.length(), zip.getName(), target.getName());
        }
    }
}
