/*
 * Serializable description of a request to run an Ant build: a build file, an optional target,
 * extra properties, an async flag, and submission and completion times that callers set. Identity
 * rests only on a random Uuid created at construction. Two descriptors with identical fields are
 * therefore unequal, and hashCode and equals both follow the Uuid.
 */
package com.mileren.ant;

import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

import net.jini.id.Uuid;
import net.jini.id.UuidFactory;

public class TaskDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    Uuid uuid;

    String buildFile;

    String target;

    /**
     * Never null. The constructor copies the caller's entries into it, and getProperties hands out
     * this same instance, so changes made through the getter show in the descriptor.
     */
    Properties properties = new Properties();

    boolean async;

    // time task was submitted
    long submitted;

    // time task was completed
    long completed;


    /**
     * The shorter constructors default target and properties to null and async to true, and all
     * delegate to the four-argument form.
     */
    public TaskDescriptor(String buildFile) {
	this(buildFile, null, null, true);
    }

    public TaskDescriptor(String buildFile, boolean async) {
	this(buildFile, null, null, async);
    }

    public TaskDescriptor(String buildFile, String target) {
	this(buildFile, target, null, true);
    }

    public TaskDescriptor(String buildFile, String target, Properties properties) {
	this(buildFile, target, properties, true);
    }
    
    public TaskDescriptor(String buildFile, String target, boolean async) {
	this(buildFile, target, null, async);
    }

    /**
     * A null target means no target is named. properties is copied with putAll, so later changes
     * to the caller's object don't affect this descriptor.
     */
    public TaskDescriptor(String buildFile, String target, Properties properties, boolean async) {
	if (buildFile == null)
	    throw new NullPointerException("build is null");
	this.buildFile = buildFile;
	this.target = target;
	if (properties != null)
	    this.properties.putAll(properties);
	this.async = async;
	this.uuid = UuidFactory.generate();
    }

    public long getSubmitted() {
	return (submitted);
    }

    public void setSubmitted(long submitted) {
	this.submitted = submitted;
    }

    public long getCompleted() {
	return (completed);
    }

    public void setCompleted(long completed) {
	this.completed = completed;
    }

    public String getBuildFile() {
	return (buildFile);
    }

    public String getTarget() {
	return (target);
    }

    public Properties getProperties() {
	return (properties);
    }

    public boolean isAsync() {
	return (async);
    }

    public int hashCode() {
	return (uuid.hashCode());
    }

    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	if (!(obj instanceof TaskDescriptor))
	    return false;
	TaskDescriptor that = (TaskDescriptor) obj;
	return (this.uuid.equals(that.uuid));
    }

    /**
     * Unset times are 0 and print as the epoch date; the URL label shows the build file string.
     */
    public String toString() {
	StringBuffer buffer = new StringBuffer();

	buffer.append("URL=" + buildFile);
	buffer.append(", ");
	buffer.append("Targets=" + (target == null ? "null" : target));
	buffer.append(", ");
	buffer.append("Properties=" + properties.toString());
	buffer.append(", ");
	buffer.append("Async=" + async);
	buffer.append(", ");
	buffer.append("Time submitted=" + new Date(submitted));
	buffer.append(", ");
	buffer.append("Time completed=" + new Date(completed));

	return (buffer.toString());
    }

}
