/*
 * Holds the app's custom map-receive permission name as a constant.
 */
package rentatec.unitrack_vtsII;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "rentatec.unitrack_vtsII.permission.MAPS_RECEIVE";
    }
}
