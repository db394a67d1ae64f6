package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.VehicleSteps;

/** Job 17 in the vtsII flavour: the same steps on its own screens. */
public class PlaybackTest extends rentatec.unitrack_com.PlaybackTest {

    @Override
    protected VehicleSteps.Flavour flavour() {
        return VehicleSteps.VTS;
    }
}
