/*
 * Holds the app's C2D_MESSAGE permission name as a constant, in the same nested shape as Android's
 * Manifest.permission.
 */
package app.valreza;

public final class Manifest{
    public static final class permission{
        public static final String C2D_MESSAGE = "app.valreza.permission.C2D_MESSAGE";
    }
}
