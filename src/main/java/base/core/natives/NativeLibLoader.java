package base.core.natives;

/**
 * Loads the app's native libraries and reports whether the load worked, instead of throwing.
 */
public final class NativeLibLoader {

    private NativeLibLoader() {
    }

    /** Loads lib&lt;name&gt;.so; false when the name is empty or the library cannot be loaded. */
    public static synchronized boolean load(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
