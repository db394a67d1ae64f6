package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 5 in the vtsII flavour: the same steps on its own screens. */
public class VehicleOnMapTest extends rentatec.unitrack_com.VehicleOnMapTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
