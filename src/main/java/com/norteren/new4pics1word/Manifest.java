/*
 * Declares the app's C2D_MESSAGE permission name as a constant other code can reference.
 */
package com.norteren.new4pics1word;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norteren.new4pics1word.gcm.permission.C2D_MESSAGE";
    }
}
