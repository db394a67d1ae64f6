package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 16 in the vtsII flavour: the same steps on its own screens. */
public class BackgroundAlertTest extends rentatec.unitrack_com.BackgroundAlertTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
