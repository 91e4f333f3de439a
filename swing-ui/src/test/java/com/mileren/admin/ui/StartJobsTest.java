/*
 * Starts the program through MainUI.main with a settings folder that lacks its file, then checks
 * the splash window, the main window's title and the exceptions table that records the failed
 * settings read. An AWT event listener is registered before the start, so it can see the
 * LogoWindow open. The selection test adds one exception and removes it in finally, which keeps
 * the count at one for the table test. Closing the window is tested in a separate JVM running this
 * class's main, because ending the program there cannot end the test JVM.
 */
package com.mileren.admin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.grid.UIExceptionTable;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start with its splash window and the end when the window closes, the exceptions table. */
public class StartJobsTest {
    static MainUI main;
    /**
     * Volatile because the listener sets it on the event dispatch thread and the test thread reads
     * it.
     */
    static volatile boolean splashShown;

    @BeforeClass
    public static void start() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // the settings folder without its file: reading the user settings fails
        new File(home, ".mileren").mkdir();
        System.setProperty("user.home", home.getPath());
        System.setProperty("grid.standin.home", home.getPath());
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                // The |= keeps the flag true once a LogoWindow has opened, so later window events
                // cannot reset it.
                splashShown |= e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof LogoWindow;
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        MainUI.main(new String[0]);
        // Keeps the showing MainUI frame; main stays null if none is showing when MainUI.main
        // returns.
        for (Frame f : Frame.getFrames())
            if (f instanceof MainUI && f.isShowing())
                main = (MainUI) f;
    }

    @Test
    public void splashThenMainWindow() {
        assertTrue(splashShown);
        for (Window w : Window.getWindows())
            assertTrue(!(w instanceof LogoWindow) || !w.isShowing());
        assertEquals("MileRen Management Center", main.getTitle());
    }

    @Test
    public void exceptionsTableListsTheSettingsError() {
        UIExceptionTable exceptions = Repository.getInstance().getUIExceptionTable();
        // Exactly one event, the failed settings read, is expected; the selection test removes its
        // own event again.
        assertEquals(1, exceptions.getNumEvents());
        main.tabs.setSelectedComponent(exceptions);
        assertEquals("Loading user settings", GridUI.all(exceptions, JTable.class).get(0).getValueAt(0, 2));
    }

    @Test
    public void selectedExceptionStaysSelectedWhenAnotherArrives() throws Exception {
        final UIExceptionTable exceptions = Repository.getInstance().getUIExceptionTable();
        main.tabs.setSelectedComponent(exceptions);
        final JTable table = GridUI.all(exceptions, JTable.class).get(0);
        try {
            assertEquals(0, (int) GridUI.edt(new java.util.concurrent.Callable<Integer>() {
                public Integer call() {
                    table.setRowSelectionInterval(0, 0);
                    // An exception arrives while row 0 is selected, and the selection must stay on
                    // row 0 instead of moving or clearing.
                    exceptions.addException(new Exception("later"), "Later", new java.util.Date());
                    return table.getSelectedRow();
                }
            }));
        } finally {
            // Removes the added exception, expected at index 1 behind the settings error.
            exceptions.removeEvent(1);
        }
    }

    @Test
    public void closingTheWindowEndsTheProgramAndSavesTheSettings() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // A child JVM with the same class path and a fresh home runs main below.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Duser.home=" + home, "-Dgrid.standin.home=" + home,
            StartJobsTest.class.getName()).inheritIO().start();
        // A 60 s wait is allowed. Main exits with 3 after 30 s if closing did not end the program,
        // so exit value 0 shows that the close itself ended it.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        // Closing must have written the settings file under the fresh home.
        assertTrue(new File(home, ".mileren/adminui.properties").isFile());
    }

    /** Starts the program and closes its window as a user would. */
    public static void main(String[] args) throws Exception {
        MainUI.main(new String[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (Frame f : Frame.getFrames())
                    if (f instanceof MainUI)
                        f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
            }
        });
        // This sleep finishes only if closing left the program running; exit code 3 then fails the
        // parent's check for 0.
        Thread.sleep(30000);
        System.exit(3);
    }
}
