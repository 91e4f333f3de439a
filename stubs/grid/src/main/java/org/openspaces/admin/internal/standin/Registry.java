// Stand-in for the data grid's admin API: the callbacks registered on the in-memory grid and their delivery.
package org.openspaces.admin.internal.standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.LoggerFactory;

public class Registry {
    private static class Entry {
        final Class<?> type;
        final Object listener;
        final Object owner;
        final Object scope;

        Entry(Class<?> type, Object listener, Object owner, Object scope) {
            this.type = type;
            this.listener = listener;
            this.owner = owner;
            this.scope = scope;
        }
    }

    public interface Call<L> {
        void on(L listener);
    }

    private final List<Entry> entries = new CopyOnWriteArrayList<Entry>();
    /** The admin whose listener is being called back on this thread, if any. */
    private static final ThreadLocal<Object> CALLING_OWNER = new ThreadLocal<Object>();

    /** The admin whose listener this thread is calling back, or null outside callbacks. */
    public static Object callingOwner() {
        return CALLING_OWNER.get();
    }

    private static Object enter(Object owner) {
        Object previous = CALLING_OWNER.get();
        CALLING_OWNER.set(owner);
        return previous;
    }

    /** Registers the listener for callbacks of the given type; replays the existing components as added first. */
    public <L> void add(Class<L> type, Object listener, Object owner, Object scope, boolean includeExisting) {
        synchronized (Grid.get()) {
            for (Entry e : entries) {
                if (e.type == type && e.listener == listener && e.scope == scope) {
                    return;
                }
            }
            if (includeExisting) {
                Object previous = enter(owner);
                try {
                    Grid.get().replay(type, seenBy(owner, type, listener), scope);
                } finally {
                    CALLING_OWNER.set(previous);
                }
            }
            entries.add(new Entry(type, listener, owner, scope));
        }
    }

    /** The listener as its admin may call it: with an admin filter, callbacks about what the admin does not see are dropped. */
    @SuppressWarnings("unchecked")
    private static <L> L seenBy(Object owner, Class<L> type, final Object listener) {
        if (!(owner instanceof StandInAdmin) || ((StandInAdmin) owner).getAdminFilter() == null) {
            return (L) listener;
        }
        final StandInAdmin admin = (StandInAdmin) owner;
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                for (Object arg : args == null ? new Object[0] : args) {
                    if (!admin.sees(arg)) {
                        return null;
                    }
                }
                try {
                    return method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    public void remove(Class<?> type, Object listener) {
        for (Entry e : entries) {
            if (e.type == type && e.listener == listener) {
                entries.remove(e);
            }
        }
    }

    public void remove(Object listener) {
        for (Entry e : entries) {
            if (e.listener == listener) {
                entries.remove(e);
            }
        }
    }

    /** Drops the registrations limited to a processing unit or space that is gone. */
    public void removeScope(Object scope) {
        for (Entry e : entries) {
            if (e.scope == scope) {
                entries.remove(e);
            }
        }
    }

    public void removeOwner(Object owner) {
        for (Entry e : entries) {
            if (e.owner == owner) {
                entries.remove(e);
            }
        }
    }

    public int count(Object owner) {
        List<Object> listeners = new ArrayList<Object>();
        for (Entry e : entries) {
            if (e.owner == owner && !listeners.contains(e.listener)) {
                listeners.add(e.listener);
            }
        }
        return listeners.size();
    }

    /** Calls every listener of the type registered for all, or for the given scope(s). */
    public <L> void fire(Class<L> type, Call<L> call, Object... scopes) {
        for (Entry e : entries) {
            if (e.type != type || !entries.contains(e)) {
                continue;
            }
            boolean inScope = e.scope == null;
            for (Object scope : scopes) {
                inScope |= e.scope == scope;
            }
            if (inScope) {
                Object previous = enter(e.owner);
                try {
                    call.on(seenBy(e.owner, type, e.listener));
                } catch (RuntimeException ex) {
                    Grid.get().log("listener " + e.listener + " failed: " + ex);
                    LoggerFactory.getLogger(Registry.class).warn("Callback to " + e.listener + " failed", ex);
                } finally {
                    CALLING_OWNER.set(previous);
                }
            }
        }
    }
}
