// Stand-in for the data grid's alerts: one raised or resolved alert, shown to its callers as the kind of alert it is.
package org.openspaces.admin.internal.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicLong;

import org.openspaces.admin.alert.Alert;
import org.openspaces.admin.alert.AlertSeverity;
import org.openspaces.admin.alert.AlertStatus;

public class StandInAlert implements Alert {
    private static final AtomicLong NEXT = new AtomicLong();

    private final String alertUid = "alert-" + NEXT.incrementAndGet();
    private final long timestamp = System.currentTimeMillis();
    private final Class<? extends Alert> kind;
    private final String groupUid;
    private final String name;
    private final String description;
    private final String componentUid;
    private final String componentDescription;
    private final AlertSeverity severity;
    private final AlertStatus status;

    /**
     * @param kind the interface the callers tell this kind of alert by
     * @param groupUid the same for an alert and the one that resolves it
     */
    StandInAlert(Class<? extends Alert> kind, String groupUid, String name, String description, String componentUid,
            String componentDescription, AlertSeverity severity, AlertStatus status) {
        this.kind = kind;
        this.groupUid = groupUid;
        this.name = name;
        this.description = description;
        this.componentUid = componentUid;
        this.componentDescription = componentDescription;
        this.severity = severity;
        this.status = status;
    }

    /** The alert of the same group, component and severity that resolves this one. */
    StandInAlert resolved(String why) {
        return new StandInAlert(kind, groupUid, name, why, componentUid, componentDescription, severity, AlertStatus.RESOLVED);
    }

    /** This alert as an object of its kind's interface, whose members answer from this alert. */
    Alert asKind() {
        return (Alert) Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] {kind}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                return StandInAlert.class.getMethod(method.getName(), method.getParameterTypes()).invoke(StandInAlert.this, args);
            }
        });
    }

    public String getAlertUid() { return alertUid; }
    public String getGroupUid() { return groupUid; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getComponentUid() { return componentUid; }
    public String getComponentDescription() { return componentDescription; }
    public AlertSeverity getSeverity() { return severity; }
    public AlertStatus getStatus() { return status; }
    public long getTimestamp() { return timestamp; }
    public String getHostAddress() { return Grid.get().getHostAddress(); }
    public String getHostName() { return Grid.get().getHostName(); }

    @Override
    public String toString() {
        return kind.getSimpleName() + "[" + status.getName() + ", " + description + "]";
    }
}
