package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.VehicleSteps;

/** Job 5 in the vtsII flavour: the same steps on its own screens. */
public class VehicleOnMapTest extends rentatec.unitrack_com.VehicleOnMapTest {

    @Override
    protected VehicleSteps.Flavour flavour() {
        return VehicleSteps.VTS;
    }
}
