package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 10 in the vtsII flavour: the same steps on its own screens. */
public class DistanceSummaryTest extends rentatec.unitrack_com.DistanceSummaryTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
