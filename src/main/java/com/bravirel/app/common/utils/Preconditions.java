/*
 * A null check that returns its argument and throws NullPointerException on null.
 */
package com.bravirel.app.common.utils;

import java.util.Objects;

public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }
}
