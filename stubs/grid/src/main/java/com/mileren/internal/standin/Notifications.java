// Stand-in for the space's notification delivery: each write goes to the notify containers of the primary instance that took it.
package com.mileren.internal.standin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.openspaces.admin.internal.space.DefaultSpaceInstance;
import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.internal.standin.StandInPui;

import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.document.SpaceDocument;

/**
 * Delivered on a thread of its own, after the write, as the grid delivers notifications apart from
 * the writer (and so the space's data is not locked while the grid is looked at).
 */
final class Notifications {
    private static final ExecutorService DELIVERY = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "grid-standin-notifications");
            t.setDaemon(true);
            return t;
        }
    });

    private Notifications() {
    }

    static void written(final SpaceData data, final String uid, final SpaceDocument document) {
        DELIVERY.execute(new Runnable() {
            public void run() {
                for (StandInPui pui : Grid.get().instances()) {
                    DefaultSpaceInstance si = pui.getSpaceInstance();
                    if (si != null && si.getMode() == SpaceMode.PRIMARY && si.getSpaceName().equals(data.getSpaceName())
                            && si.partitionOfData().holds(uid, document)) {
                        pui.written(data, uid, document);
                    }
                }
            }
        });
    }
}
