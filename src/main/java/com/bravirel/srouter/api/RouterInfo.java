/*
 * Keeps one route table as a plain map from route name to activity class name, which
 * Router.findClassName reads.
 */
package com.bravirel.srouter.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Route name to full activity class name.
 */
public class RouterInfo {
    private final Map<String, String> routes = new HashMap<>();

    public void put(String name, String className) {
        routes.put(name, className);
    }

    public String get(String name) {
        return routes.get(name);
    }
}
