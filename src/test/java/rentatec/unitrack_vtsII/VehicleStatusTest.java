package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 6 in the vtsII flavour: the same steps on its own screens. */
public class VehicleStatusTest extends rentatec.unitrack_com.VehicleStatusTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
