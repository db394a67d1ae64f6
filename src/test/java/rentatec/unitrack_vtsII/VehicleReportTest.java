package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 4 in the vtsII flavour: the same steps on its own screens. */
public class VehicleReportTest extends rentatec.unitrack_com.VehicleReportTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
