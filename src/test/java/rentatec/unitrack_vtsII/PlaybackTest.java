package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 17 in the vtsII flavour: the same steps on its own screens. */
public class PlaybackTest extends rentatec.unitrack_com.PlaybackTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
