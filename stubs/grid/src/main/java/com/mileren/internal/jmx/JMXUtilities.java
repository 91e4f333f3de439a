// Stand-in for the grid's JMX helpers.
package com.mileren.internal.jmx;

public class JMXUtilities {

    /** The JMX service URL of the connector registered in the naming service at host:port. */
    public static String createJMXUrl(String hostAndPort) {
        return "service:jmx:rmi:///jndi/rmi://" + hostAndPort + "/jmxrmi";
    }
}
