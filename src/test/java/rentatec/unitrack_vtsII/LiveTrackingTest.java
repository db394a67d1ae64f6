package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.VehicleSteps;

/** Job 7 in the vtsII flavour: the same steps on its own screens. */
public class LiveTrackingTest extends rentatec.unitrack_com.LiveTrackingTest {

    @Override
    protected VehicleSteps.Flavour flavour() {
        return VehicleSteps.VTS;
    }
}
