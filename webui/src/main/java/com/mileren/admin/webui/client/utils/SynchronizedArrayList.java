package com.mileren.admin.webui.client.utils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A listener list that can be changed while it is being walked: each iteration runs over a copy
 * taken when it starts, so a listener may add or remove listeners while it is being called.
 */
public class SynchronizedArrayList<E> extends ArrayList<E> {

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<E>(this).iterator();
    }
}
