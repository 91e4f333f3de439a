/*
 * Checks at context start-up that there is at most one AdminFilter bean. Spring calls
 * setApplicationContext when it creates this bean. A second AdminFilter makes it throw
 * IllegalStateException, with text from the message bundle, which fails the creation of this bean.
 */
package com.mileren.admin.webui.server.security;

import com.mileren.admin.webui.server.resources.MessageBundle;

import java.text.MessageFormat;
import java.util.Map;

import org.openspaces.security.AdminFilter;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class GSBeansValidator implements ApplicationContextAware {

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

		// An application is allowed to have only one AdminFilter bean.
        final Class<AdminFilter> adminFilterClass = AdminFilter.class;
        Map<String, AdminFilter> beansOfType = applicationContext.getBeansOfType(adminFilterClass);
        // Zero or one bean passes.
        if (beansOfType.size() > 1) {
            throw new IllegalStateException(createMoreThanOneAdminFilterDefinedMessage(adminFilterClass.getName()));
        }
	}
	
	private static String createMoreThanOneAdminFilterDefinedMessage(String className) {
        Object[] messageArguments = {
                className
        };
        // The bundle text is used as a MessageFormat pattern, filled with the fully qualified
        // class name as its single argument.
        MessageFormat formatter = new MessageFormat(MessageBundle.getMessage(MessageBundle.MESSAGE_MORE_THAN_ONE_BEAN_DEFINED));
        return formatter.format(messageArguments);
	}
}
