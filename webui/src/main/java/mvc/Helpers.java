/*
 * Static helpers for Scalate templates, which read the current servlet render context, so they
 * work only while a page is being rendered. i18n looks up messages in the web UI context's message
 * source. bodyArgs collects body class names in the render context's "bodyArgs" attribute, and
 * bodyArgsString later turns them into attribute text, so it must run after every bodyArgs call of
 * the same render. theme lets a request parameter override the message value.
 */
package mvc;

import com.mileren.admin.webui.server.beans.GsWebUiContext;
import com.mileren.internal.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.fusesource.scalate.AttributeMap;
import org.fusesource.scalate.servlet.ServletRenderContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class Helpers {
    private static Logger logger = LoggerFactory.getLogger(Helpers.class);

    private static HttpServletRequest request() {
        return ServletRenderContext.renderContext().request();
    }

    private static Object attributes() {
        return ServletRenderContext.renderContext().attributes();
    }

    public static void main(String[] args) {
       // Loads the bundle from the classpath and logs its product.name entry, outside any render
       // context.
       ResourceBundle cloudify = ResourceBundle.getBundle("i18n/cloudify/cloudify_messages");
        logger.info("[{}]",cloudify.getString("product.name"));
    }

    public static String i18n(String key, Object... args) {
        // The locale is always US, whatever locale the request asks for.
        return GsWebUiContext.get().getMessageSource().getMessage(key, args, Locale.US);
    }

    public static void bodyArgs(String key,String value){

        AttributeMap attributes = (AttributeMap) attributes();
        // The attribute is a Scala Option, and an unset one prints as "None", so the first call
        // puts in an empty map.
        if("None".equals(attributes.get("bodyArgs").toString())){
            attributes.update("bodyArgs", new HashMap<String,LinkedList<String>>());
        }

        HashMap<String, LinkedList<String>> bodyArgs = (HashMap<String, LinkedList<String>>) attributes.get("bodyArgs").get();
        // Only "class" is kept, matched ignoring case but stored under "class"; every other key is
        // logged and dropped.
        if ("class".equalsIgnoreCase(key)) {
            if (!bodyArgs.containsKey("class")) {
                bodyArgs.put("class", new LinkedList<String>());
            }
            bodyArgs.get("class").add(value);
        } else {
            logger.error("unsupported key [{}]", key);
        }

        logger.info("adding body args");
    }

    public static String bodyArgsString(){
        StringBuilder builder=new StringBuilder();
        AttributeMap attributeMap = (AttributeMap) attributes();
        // A missing attribute becomes an empty map, so the method then returns "".
        Map<String, LinkedList<String>> bodyArgs = attributeMap.get("bodyArgs").isDefined() ? (Map<String, LinkedList<String>>) attributeMap.get("bodyArgs").get() : null;
        bodyArgs = bodyArgs == null ? new HashMap<String, LinkedList<String>>() : bodyArgs;

        if(!CollectionUtils.isEmpty(bodyArgs)){
            for (String s : bodyArgs.keySet()) {
                if("class".equalsIgnoreCase(s)){
                    // Class values are joined by spaces, for example "a" and "b" give class="a b".
                    builder.append("class=\"").append(StringUtils.join(bodyArgs.get(s), " ")).append("\"");
                }else{
                    logger.error("unable to turn key [{}] to bodyArgsString",s);
                }
            }
        }

        return builder.toString();
    }

    private static String getParameterOrI18n(String key) {
        // A parameter such as ?theme.id=x wins over the message of the same key.
        if (request().getParameter(key) != null) {
            return request().getParameter(key);
        }
        return Helpers.i18n(key);
    }

    public static String theme() {
        return getParameterOrI18n("theme.id");
    }


}
