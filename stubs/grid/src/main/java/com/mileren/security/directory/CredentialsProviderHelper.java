// Stand-in for the grid's loader of a credentials provider class named by the user.
package com.mileren.security.directory;

import java.util.Properties;

public class CredentialsProviderHelper {

    /** Builds the class with a Properties constructor when it has one, else with its no-argument one. */
    public static CredentialsProvider fromClassName(String className, Properties properties) throws Exception {
        Class<?> type = Class.forName(className);
        try {
            return (CredentialsProvider) type.getConstructor(Properties.class).newInstance(properties);
        } catch (NoSuchMethodException e) {
            return (CredentialsProvider) type.getConstructor().newInstance();
        }
    }
}
