package com.bravirel.srouter.api;

/**
 * Hands the router one table of route names to activity class names.
 */
public interface RouterIndexProvider {
    RouterInfo getRouterIndex();
}
