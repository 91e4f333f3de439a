/*
 * Signs in through the login page's HTML form as a browser would, then checks the redirect to the
 * console and the session the sign-in leaves behind.
 */
package com.mileren.admin.webui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mileren.admin.webui.client.LoginDetailsService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

/** The login page (mvc.controllers.Login) as a browser uses it, in a session of its own. */
public class LoginFormTest extends WebConsoleTestBase {

    @Test
    public void formSubmitSignsInAndRedirectsToTheConsole() throws Exception {
        // A fresh RpcClient has its own cookie jar, so this sign-in stays apart from the base's
        // session.
        RpcClient browser = new RpcClient(server.baseUrl());
        HttpURLConnection page = browser.open("/login/index");
        assertEquals(200, browser.status(page));
        String form = IOUtils.toString(page.getInputStream(), StandardCharsets.UTF_8);
        assertTrue(form, form.contains("action=\"/login/submit\"") && form.contains("name=\"username\""));

        HttpURLConnection submit = browser.open("/login/submit");
        // setDoOutput makes the request a POST that carries the form fields as its body.
        submit.setDoOutput(true);
        try (OutputStream out = submit.getOutputStream()) {
            out.write("username=alice&password=secret".getBytes(StandardCharsets.UTF_8));
        }
        // status() keeps the session cookie from this response; the service call and the second
        // page visit then send it.
        assertEquals(302, browser.status(submit));
        assertTrue(submit.getHeaderField("Location").endsWith("/Gs_webui.html"));

        assertEquals("alice", browser.service(LoginDetailsService.class).getLoginDetails().getLoginName());
        HttpURLConnection again = browser.open("/login/index");
        // Once signed in, the login page redirects back to the console instead of showing the
        // form.
        assertEquals(302, browser.status(again));
        assertTrue(again.getHeaderField("Location").endsWith("/Gs_webui.html"));
    }
}
