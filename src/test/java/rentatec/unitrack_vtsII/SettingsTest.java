package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 13 in the vtsII flavour: the same steps on its own screens. */
public class SettingsTest extends rentatec.unitrack_com.SettingsTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
