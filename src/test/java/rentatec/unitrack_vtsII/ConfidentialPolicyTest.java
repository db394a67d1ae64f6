package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.Flavour;

/** Job 14 in the vtsII flavour: the same steps on its own screens. */
public class ConfidentialPolicyTest extends rentatec.unitrack_com.ConfidentialPolicyTest {

    @Override
    protected Flavour flavour() {
        return Flavour.VTS;
    }
}
