package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 1 in the vtsII flavour: the same steps on its own screens. */
public class SignInTest extends rentatec.unitrack_com.SignInTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
