package com.mileren.management.entry;

import net.jini.entry.AbstractEntry;

/**
 * A lightweight Jini entry that provides a handle to a JMX connection.
 */
public class JMXConnection
    extends AbstractEntry
{
    private static final long serialVersionUID = 1L;

    /** The JMX URL */
    public String jmxServiceURL;

    /** Name of the connection, usable for matching */
    public String name;

    /**
     * Jini entries need a public no-arg constructor. Fields left null act as wildcards when this
     * entry is used as a matching template.
     */
    public JMXConnection()
    {
        super();
    }

    public JMXConnection(final String jmxServiceURL)
    {
        super();
        this.jmxServiceURL = jmxServiceURL;
    }

    public JMXConnection(final String jmxServiceURL, final String name)
    {
        super();
        this.jmxServiceURL = jmxServiceURL;
        this.name = name;
    }
}
