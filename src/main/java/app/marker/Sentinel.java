package app.marker;

/**
 * Marker type: a field of this type in OkHttpClient shows that the monitoring plugin has been applied.
 */
public final class Sentinel {

    public static final Sentinel primary = new Sentinel();
    public static final Sentinel secondary = new Sentinel();

    /**
     * Private, so primary and secondary stay the only instances.
     */
    private Sentinel() {
    }
}
