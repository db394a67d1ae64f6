package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.VehicleSteps;

/** Job 4 in the vtsII flavour: the same steps on its own screens. */
public class VehicleReportTest extends rentatec.unitrack_com.VehicleReportTest {

    @Override
    protected VehicleSteps.Flavour flavour() {
        return VehicleSteps.VTS;
    }
}
