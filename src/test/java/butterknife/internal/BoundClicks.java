package butterknife.internal;

/**
 * Bound views share one "clicks enabled" switch that a click turns off until the main looper has
 * run once more. A test that ends right after such a click leaves it off for the next test (its
 * queued re-enabling is dropped with that test's looper); this turns it back on.
 */
public final class BoundClicks {
    private BoundClicks() {
    }

    public static void enable() {
        DebouncingOnClickListener.enabled = true;
    }
}
