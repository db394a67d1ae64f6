/*
 * Creates the Retrofit UserService against a fixed base URL that ends in a slash, as Retrofit
 * requires for relative endpoint paths.
 */
package rentatec.unitrack_vtsII;

import rentatec.unitrack_com.RetrofitClient;
import rentatec.unitrack_com.UserService;

public class ApiUtils {

    public static final String Base_Url = "https://tracking-api.example/android_api/";

    public static UserService getUserService() {
        return RetrofitClient.getClient(Base_Url).create(UserService.class);
    }
}
