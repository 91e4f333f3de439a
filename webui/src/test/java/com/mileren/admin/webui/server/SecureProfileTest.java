/*
 * Starts a second web console with the Spring profile "secure" and a users file holding alice. It
 * then checks over HTTP which requests need Basic credentials, and that a user signed in through
 * the login box can keep polling changes. The setup sets the system properties this console reads
 * and clears only the profile afterwards, so the profile cannot reach consoles started later in
 * the JVM. The console lives in the static field from setup to teardown, and signedIn builds the
 * page request with alice's right password for both tests.
 */
package com.mileren.admin.webui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.DiscoveryDetailsService;
import com.mileren.admin.webui.client.admin.LoginDetails;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A second console started with the profile "secure": Spring Security guards all but the pre-login services. */
public class SecureProfileTest extends WebConsoleTestBase {

    private static WebConsoleServer secure;

    @BeforeClass
    public static void startSecureConsole() throws Exception {
        File users = new File("target/webui-users.properties").getAbsoluteFile();
        // In Spring Security's users-properties format, {noop} marks the password as stored as
        // plain text, and ROLE_USER is alice's one authority.
        Files.write(users.toPath(), "alice={noop}secret,ROLE_USER\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("spring.profiles.active", "secure");
        System.setProperty("com.gs.webui.users", users.toURI().toString());
        System.setProperty("grid.standin.users", "alice:secret"); // the login box's check
        try {
            secure = new WebConsoleServer(RpcClient.policyRoot());
            secure.start();
        } finally {
            // This is in finally, so the profile is cleared even when start throws.
            System.clearProperty("spring.profiles.active");
        }
    }

    @AfterClass
    public static void stopSecureConsole() throws Exception {
        secure.stop();
    }

    @Test
    public void onlySignedInUsersPassBeyondThePermittedServices() throws Exception {
        RpcClient browser = new RpcClient(secure.baseUrl());
        // Without credentials the main page is refused, while the login page and the pre-login
        // discovery service answer.
        assertEquals(401, browser.status(browser.open("/Gs_webui.html")));
        assertEquals(200, browser.status(browser.open("/login/index")));
        assertEquals(1, browser.service(DiscoveryDetailsService.class).getDiscoveryDetails().getGroups().length);

        HttpURLConnection wrong = browser.open("/Gs_webui.html");
        wrong.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:wrong".getBytes()));
        // A wrong password is refused just as a missing one is.
        assertEquals(401, browser.status(wrong));
        assertEquals(200, browser.status(signedIn(browser)));
    }

    @Test
    public void aUserSignedInThroughTheLoginBoxKeepsGettingTheChanges() throws Exception {
        RpcClient browser = new RpcClient(secure.baseUrl());
        assertEquals(200, browser.status(signedIn(browser)));
        AdminService console = browser.service(AdminService.class);
        LoginDetails alice = new LoginDetails("", "", "alice", "secret");
        assertTrue(console.isUserAuthenticated(alice));
        long id = console.login(alice);

        // Three polls in a row each return a non-null list, so the id from login keeps working.
        for (int poll = 0; poll < 3; poll++) {
            assertNotNull(console.getAdminChanges(id));
        }
    }

    private static HttpURLConnection signedIn(RpcClient browser) throws Exception {
        HttpURLConnection page = browser.open("/Gs_webui.html");
        page.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes()));
        return page;
    }
}
