// Stand-in for PictureSelector's RxBus (com.luck.picture.lib.rxbus2), written for this project.
package com.luck.picture.lib.rxbus2;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** The process-wide event bus; it keeps the set of registered subscribers. */
public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Set<Object> mSubscribers = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        mSubscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }
}
