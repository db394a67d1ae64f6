/*
 * Declares the app-scoped MAPS_RECEIVE permission name as a constant.
 */
package rentatec.unitrack_com;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "rentatec.unitrack_com.permission.MAPS_RECEIVE";
    }
}
