// Stand-in for the data grid's admin API: the add/remove handle of one kind of callback (replays what exists on add).
package org.openspaces.admin.internal.standin;

public class EventRegistration<L> {
    private final Class<L> type;
    private final Object owner;
    private final Object scope;

    /**
     * @param owner the admin the registration belongs to (removed with it), or null
     * @param scope the processing unit, space or (for alerts) admin the callbacks are limited to, or null for all
     */
    public EventRegistration(Class<L> type, Object owner, Object scope) {
        this.type = type;
        this.owner = owner;
        this.scope = scope;
    }

    public void add(L listener) {
        add(listener, true);
    }

    public void add(L listener, boolean includeExisting) {
        Grid.get().registry().add(type, listener, owner, scope, includeExisting);
    }

    public void remove(L listener) {
        Grid.get().registry().remove(type, listener);
    }
}
