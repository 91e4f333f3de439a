/*
 * Static helpers that templates call during a servlet render. Each call reads the current render
 * context to translate message keys, pick a theme, or collect CSS classes for the page body.
 * bodyArgs stores classes in the render attributes under "bodyArgs", and bodyArgsString later
 * reads that map back as a class attribute. Classes added after bodyArgsString has run are
 * therefore not rendered.
 */
package mvc;

import com.mileren.admin.webui.server.beans.GsWebUiContext;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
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
        ResourceBundle cloudify = ResourceBundle.getBundle("i18n/cloudify/cloudify_messages");
        logger.info("[{}]", cloudify.getString("product.name"));
    }

    public static String i18n(String key, Object... args) {
        // Messages are always resolved in the US locale, whatever the request's locale.
        return GsWebUiContext.get().getMessageSource().getMessage(key, args, Locale.US);
    }

    public static void bodyArgs(String key, String value) {
        AttributeMap attributes = (AttributeMap) attributes();
        // An unset attribute comes back as an option whose string form is "None". In that case an
        // empty map is stored first, so that the cast and get below succeed.
        if ("None".equals(((Object) attributes.get("bodyArgs")).toString())) {
            attributes.update("bodyArgs",new HashMap<String,List<String>>());
        }
        HashMap<String, List<String>> bodyArgs = (HashMap<String, List<String>>) attributes.get("bodyArgs").get();
        // Only the key "class", in any letter case, is kept, and values accumulate in call order.
        // Other keys are logged and dropped.
        if ("class".equalsIgnoreCase(key)) {
            if (!bodyArgs.containsKey("class")) {
                bodyArgs.put("class", new LinkedList<String>());
            }
            bodyArgs.get("class").add(value);
        }
        else {
            logger.error("unsupported key [{}]",key);
        }
        logger.info("adding body args");
    }

    public static String bodyArgsString() {
        StringBuilder builder = new StringBuilder();
        AttributeMap attributeMap = (AttributeMap) attributes();
        // A missing attribute is treated as an empty map, so the result is an empty string when
        // nothing was added.
        Map<String, List<String>> bodyArgs = attributeMap.get("bodyArgs").isDefined() ? (Map<String, List<String>>) attributeMap.get("bodyArgs").get() : null;
        bodyArgs = bodyArgs == null ? new HashMap<String, List<String>>() : bodyArgs;
        if (!CollectionUtils.isEmpty(bodyArgs)) {
            for (String key : (Set<String>) bodyArgs.keySet()) {
                if ("class".equalsIgnoreCase(key)) {
                    // For example, adding "a" and then "b" renders class="a b".
                    builder.append("class=\"").append(StringUtils.join(bodyArgs.get(key), " ")).append("\"");
                }
                else {
                    logger.error("unable to turn key [{}] to bodyArgsString",key);
                }
            }
        }
        return builder.toString();
    }

    private static String getParameterOrI18n(String key) {
        // A request parameter with the same name wins over the message key. For example,
        // ?theme.id=x yields x.
        if (request().getParameter(key) != null) {
            return request().getParameter(key);
        }
        return i18n(key);
    }
    public static String theme() {
        return getParameterOrI18n("theme.id");
    }

}
