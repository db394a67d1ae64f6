package rentatec.unitrack_com;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The tracking server's API, relative to ApiUtils.Base_Url. Dates and times are sent as the
 * callers format them ("yyyy-M-d H:m", with or without zero padding and seconds).
 */
public interface UserService {

    /** Signs in; the reply's User_id identifies the user in every other call. */
    @FormUrlEncoded
    @POST("login")
    Call<ResObj> login(@Field("email") String email, @Field("password") String password);

    /** Each of the user's vehicles with its latest report. */
    @GET("users")
    Call<List<ResObj>> getUsers(@Query("user_id") String userId);

    /** The user's vehicle counts by status. */
    @GET("dashboard")
    Call<ResObj> getDashboard(@Query("user_id") String userId);

    /** The user's alerts inside the window. */
    @GET("alerts")
    Call<List<ResObj>> getAlertData(@Query("user_id") String userId, @Query("from") String from, @Query("to") String to);

    /** The asset's running intervals inside the window. */
    @GET("running_status")
    Call<ArrayList<ResObj>> getRuningStatus(@Query("from") String from, @Query("to") String to, @Query("asset_id") String assetId);

    /** The asset's trips inside the window. */
    @GET("travel_summary")
    Call<List<ResObj>> getTraverlSumry(@Query("user_id") String userId, @Query("asset_id") String assetId, @Query("from") String from, @Query("to") String to);

    /** Each of the user's vehicles with its distance, times and speeds inside the window. */
    @GET("vehicle_distance")
    Call<List<ResObj>> getAllVehicleDistance(@Query("from") String from, @Query("to") String to, @Query("user_id") String userId);
}
