/*
 * Always throws an IllegalStateException that names the property read before it was set.
 */
package unnamed;

public final class RuntimeChecks {
    public static void throwUninitializedProperty(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
