package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 3 in the vtsII flavour: the same steps on its own screens. */
public class DashboardTest extends rentatec.unitrack_com.DashboardTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
