/*
 * Builds the UserService API client from RetrofitClient using a fixed base URL.
 */
package rentatec.unitrack_com;

public class ApiUtils {
    public static final String Base_Url="https://gps-admin.example/android_api/";


    public static UserService getUserService(){

        return RetrofitClient.getClient(Base_Url).create(UserService.class);
    }
}
