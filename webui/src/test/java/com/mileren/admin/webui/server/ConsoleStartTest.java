/*
 * Checks what the client loads before it shows the login window: the console's own settings and
 * active features from AppContextService, and the platform's security, session timeout and version
 * from PlatformInfoService, all fetched over the shared rpc client.
 */
package com.mileren.admin.webui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mileren.admin.webui.client.AppContextService;
import com.mileren.admin.webui.client.PlatformInfoService;
import com.mileren.admin.webui.shared.PlatformInfo;
import com.mileren.admin.webui.shared.beans.Conf;

import org.junit.Test;

/** What the client asks before its login window: the console's settings and the platform's details. */
public class ConsoleStartTest extends WebConsoleTestBase {

    @Test
    public void settingsAndPlatformDetailsReachTheClient() throws Exception {
        AppContextService appContext = rpc.service(AppContextService.class);
        Conf conf = appContext.getConf();
        assertEquals("en", conf.getLocaleConf().getName());
        assertEquals("/Gs_webui.html", conf.getLoginConf().getRedirectUrl());
        // The feature flags come from the same service as the settings; this run expects the new
        // login page to be on.
        assertTrue(appContext.getActiveFeatures().isNewLoginPage());

        PlatformInfo platform = rpc.service(PlatformInfoService.class).getPlatformInfo();
        assertFalse(platform.isSecured());
        assertEquals(600, platform.getSessionTimeout());
        // Only the presence of a version is checked, so the test does not depend on which platform
        // version is running.
        assertNotNull(platform.getPlaformVersion().getVersion());
    }
}
