package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 9 in the vtsII flavour: the same steps on its own screens. */
public class StopSummaryTest extends rentatec.unitrack_com.StopSummaryTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
