package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 12 in the vtsII flavour: the same steps on its own screens. */
public class ServerAlertsTest extends rentatec.unitrack_com.ServerAlertsTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
