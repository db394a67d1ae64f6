package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 8 in the vtsII flavour: the same steps on its own screens. */
public class TravelSummaryTest extends rentatec.unitrack_com.TravelSummaryTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
