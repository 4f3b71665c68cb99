package com.bravirel.srouter.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up an activity class name by route name in the indexes registered at app start.
 */
public class Router {
    private static final Router instance = new Router();

    private final List<RouterIndexProvider> providers = new ArrayList<>();

    public static Router getInstance() {
        return instance;
    }

    public synchronized void register(RouterIndexProvider provider) {
        providers.add(provider);
    }

    /**
     * Null when no registered index knows the name.
     */
    public synchronized String findClassName(String name) {
        for (RouterIndexProvider provider : providers) {
            String className = provider.getRouterIndex().get(name);
            if (className != null) {
                return className;
            }
        }
        return null;
    }
}
