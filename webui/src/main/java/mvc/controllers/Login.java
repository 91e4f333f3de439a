/*
 * Spring MVC controller under "/login" that serves the login page and records a submitted login in
 * the HTTP session. Both handlers work through the "login_details" session attribute: once
 * postLogin sets it, the index page redirects straight to the configured URL.
 */
package mvc.controllers;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.shared.beans.ActiveFeaturesImpl;
import com.mileren.admin.webui.shared.beans.Conf;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping(value = "/login")
public class Login {

    @Autowired
    private Conf conf;
 
    @Autowired
    private ActiveFeaturesImpl activeFeatures;


    private static Logger logger = LoggerFactory.getLogger(Login.class);

    @RequestMapping(method = RequestMethod.GET, value = "/index")
    public String getLoginPage(HttpSession session) {

        // A session that already holds login details is redirected, with the context path
        // prefixed.
        if (session.getAttribute("login_details") != null) {
            return "redirect:" + session.getServletContext().getContextPath() + conf.getLoginConf().getRedirectUrl();
        }
        // Without session details, the newLoginPage flag picks the JSP view or a redirect, and
        // this redirect has no context-path prefix.
        String s = activeFeatures.newLoginPage ? "/pages/login/index.jsp" :  "redirect:" + conf.getLoginConf().getRedirectUrl();
        return s;
    }


    @RequestMapping(method = RequestMethod.POST, value = "/submit")
    public String postLogin(HttpSession session,String username,String password)  {
        logger.info("[{}] logged in", username);
        // Stores the submitted username and password as given, with the first two LoginDetails
        // arguments null.
        session.setAttribute("login_details", new LoginDetails(null, null, username, password));

        return "redirect:" + conf.getLoginConf().getRedirectUrl();

    }

    public void setConf(Conf conf) {
        this.conf = conf;
    }

    public void setActiveFeatures(ActiveFeaturesImpl activeFeatures){
        this.activeFeatures = activeFeatures;
    }

}
