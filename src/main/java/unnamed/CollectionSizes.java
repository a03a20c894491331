/*
 * Sizes hash tables: 2 gives 3, 12 gives 17, and from 2^30 up the result is Integer.MAX_VALUE.
 */
package unnamed;

public final class CollectionSizes {
    /** A hash table's capacity that holds n elements without growing (load factor 0.75). */
    public static int mapCapacity(int n) {
        if (n < 3) {
            return n + 1;
        }
        return n < (1 << 30) ? (int) (n / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
