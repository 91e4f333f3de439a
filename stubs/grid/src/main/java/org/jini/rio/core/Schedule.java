// Stand-in for Rio's Schedule: when a container is enlisted (a type the container interface names; nothing reads it).
package org.jini.rio.core;

public class Schedule implements java.io.Serializable {
}
