package com.mileren.admin.webui.server;

import static org.junit.Assert.assertEquals;

import com.mileren.admin.webui.client.DiscoveryDetailsService;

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
        Files.write(users.toPath(), "alice={noop}secret,ROLE_USER\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("spring.profiles.active", "secure");
        System.setProperty("com.gs.webui.users", users.toURI().toString());
        try {
            secure = new WebConsoleServer(RpcClient.policyRoot());
            secure.start();
        } finally {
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
        assertEquals(401, browser.status(browser.open("/Gs_webui.html")));
        assertEquals(200, browser.status(browser.open("/login/index")));
        assertEquals(1, browser.service(DiscoveryDetailsService.class).getDiscoveryDetails().getGroups().length);

        HttpURLConnection wrong = browser.open("/Gs_webui.html");
        wrong.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:wrong".getBytes()));
        assertEquals(401, browser.status(wrong));
        HttpURLConnection right = browser.open("/Gs_webui.html");
        right.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes()));
        assertEquals(200, browser.status(right));
    }
}
