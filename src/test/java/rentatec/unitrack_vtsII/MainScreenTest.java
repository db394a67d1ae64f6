package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 2 in the vtsII flavour: the same steps on its own screens. */
public class MainScreenTest extends rentatec.unitrack_com.MainScreenTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
