package analytics.event.model;

/**
 * A point on the earth, defined in terms of latitude and longitude coordinates.
 * <p>
 * <p/>
 * <p>Latitude and longitude coordinates are degrees of arc expressed as
 * doubles. The sign of the latitude coordinate indicates N or S, while
 * the sign of the longitude coordinate indicates E or W.
 */
public class GeoPoint {
    public   final double latitude;
    public final double longitude;

    /**
     * Values are stored as given; latitude and longitude are not range-checked or normalised.
     */
    public GeoPoint( final double lat, final double lng) {
        super();
        this.latitude = lat;
        this.longitude = lng;
    }
}
