// Stand-in for the data grid's admin API: progress of a dump being downloaded.
package org.openspaces.admin.dump;

public interface DumpDownloadListener {
    void onDownload(DumpProvider provider, long downloadedBytes, String name, String fileName);
}
