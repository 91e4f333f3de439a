package com.mileren.management.client;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * Factory for creating {@link MBeanServerConnection} (a connection to a remote MBeanServer).
 */
public 
class MBeanServerConnectionFactory {
    /**
     * This method creates a JMX connection based on the provided JNDI address.
     * 
     * @param jndiURL the JNDI address (host:port) of the RMI registry holding the JMX connector
     * @throws Exception if the URL is malformed or the connection fails
     */
    public static MBeanServerConnection
    createMBeanServerConnection( final String jndiURL )
        throws Exception
    {
        // A malformed address is rejected here by JMXServiceURL, before any connection is
        // attempted.
        final JMXServiceURL url = new JMXServiceURL( createJMXUrl( jndiURL ) );
        // A null environment map means the connector uses its default settings.
        final JMXConnector jmxc = JMXConnectorFactory.connect( url, null );
        return jmxc.getMBeanServerConnection();
    }
    
    /**
     * Create a JMX service URL from a JNDI address. This method simply transforms <br/>
     * <b>ORIGINAL_URL</b><br/>
     * to<br/>
     * <b>service:jmx:rmi:///jndi/rmi://ORIGINAL_URL/jmxrmi</b>
     * @param jndiURL the jndi URL that points to the JMX service
     * @return the JMX service URL
     */
    public static String
    createJMXUrl( final String jndiURL ) {
        return( "service:jmx:rmi:///jndi/rmi://" + jndiURL + "/jmxrmi");
    }
}
