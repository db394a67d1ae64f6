package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 11 in the vtsII flavour: the alerts its own store holds, in the alert screens it opens (com's). */
public class StoredAlertsTest extends rentatec.unitrack_com.StoredAlertsTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
