package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 15 in the vtsII flavour: the same steps on its own screens. */
public class LogoutTest extends rentatec.unitrack_com.LogoutTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
