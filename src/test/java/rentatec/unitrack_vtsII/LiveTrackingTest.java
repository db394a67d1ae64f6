package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 7 in the vtsII flavour: the same steps on its own screens. */
public class LiveTrackingTest extends rentatec.unitrack_com.LiveTrackingTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
