package com.mileren.admin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.grid.UIExceptionTable;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Test;

/** J17 the start with its splash window, J16 the exceptions table (here: unreadable user settings). */
public class StartJobsTest {
    @Test
    public void j16j17StartShowsSplashThenMainWindowAndListsTheSettingsError() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // the settings folder without its file: reading the user settings fails
        new File(home, ".mileren").mkdir();
        System.setProperty("user.home", home.getPath());
        MainUI.main(new String[0]);
        boolean splash = false;
        for (Window w : Window.getWindows())
            splash |= w instanceof LogoWindow && !w.isShowing();
        assertTrue(splash);
        MainUI main = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof MainUI && f.isShowing())
                main = (MainUI) f;
        assertEquals("MileRen Management Center", main.getTitle());
        UIExceptionTable exceptions = Repository.getInstance().getUIExceptionTable();
        assertEquals(1, exceptions.getNumEvents());
        main.tabs.setSelectedComponent(exceptions);
        assertEquals("Loading user settings", GridUI.all(exceptions, JTable.class).get(0).getValueAt(0, 2));
    }
}
