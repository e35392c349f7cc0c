/*
 * Declares the Retrofit HTTP API used for the backend and for two public geocoding services, with
 * one request per method. Static headers give a JSON content type and an Application identifier
 * built from a constant, and most methods add the user's access token as a per-call accessToken
 * header. Methods returning Call are run by the caller with execute or enqueue. Methods returning
 * Observable need an RxJava call adapter on the Retrofit instance and fire only when subscribed.
 * Relative paths append to the base URL, leading-slash paths resolve from its host root, and full
 * URLs bypass it entirely.
 */
package ir.cylanor.map.remote;

import io.reactivex.Observable;

import ir.cylanor.map.remote.bodies.AppConfigBody;
import ir.cylanor.map.remote.bodies.KeyValueBody;
import ir.cylanor.map.remote.bodies.MobileLoginBody;
import ir.cylanor.map.remote.bodies.PayRequestBody;
import ir.cylanor.map.remote.bodies.RegisterAnOrderBody;
import ir.cylanor.map.remote.bodies.RegisterOrderDetailsBody;
import ir.cylanor.map.remote.bodies.SaveFavoritePlaceBody;
import ir.cylanor.map.remote.bodies.SettleAccountBody;
import ir.cylanor.map.remote.bodies.UpdateCodOfSpecificOrderBody;
import ir.cylanor.map.remote.bodies.UpdateSpecificFavoritePlaceBody;
import ir.cylanor.map.remote.bodies.UpdateSpecificOrderBody;
import ir.cylanor.map.remote.bodies.UpdateSpecificUserBody;
import ir.cylanor.map.remote.bodies.UpdateTokenBody;
import ir.cylanor.map.remote.bodies.VerifyUserBody;
import ir.cylanor.map.remote.responses.AcceptOrderByDriverResponse;
import ir.cylanor.map.remote.responses.AppConfigResponse;
import ir.cylanor.map.remote.responses.DeleteSpecificFavoritePlaceResponse;
import ir.cylanor.map.remote.responses.GeoCodingNominatimResponse;
import ir.cylanor.map.remote.responses.GetAccListSpecificUserResponse;
import ir.cylanor.map.remote.responses.GetAccRizResponse;
import ir.cylanor.map.remote.responses.GetAllOrderTypesThatAreActiveResponse;
import ir.cylanor.map.remote.responses.GetListOfOrdersOfSpecificUserResponse;
import ir.cylanor.map.remote.responses.GetMyAccMandeReponse;
import ir.cylanor.map.remote.responses.GetMyFavoritePlacesResponse;
import ir.cylanor.map.remote.responses.GetSpecificFavoritePlaceResponse;
import ir.cylanor.map.remote.responses.GetSpecificOrderResponse;
import ir.cylanor.map.remote.responses.KeyValueResponse;
import ir.cylanor.map.remote.responses.LoginByTokenResponse;
import ir.cylanor.map.remote.responses.MobileLoginResponse;
import ir.cylanor.map.remote.responses.NeshanReverseResponse;
import ir.cylanor.map.remote.responses.NeshanSearchResponse;
import ir.cylanor.map.remote.responses.OrderCancelledResponse;
import ir.cylanor.map.remote.responses.PayRequestResponse;
import ir.cylanor.map.remote.responses.RegisterAnOrderResponse;
import ir.cylanor.map.remote.responses.RegisterOrderDetailsResponse;
import ir.cylanor.map.remote.responses.RequestSendVerificationCodeResponse;
import ir.cylanor.map.remote.responses.ReverseGeocodingNominatimResponse;
import ir.cylanor.map.remote.responses.SaveFavoritePlaceResponse;
import ir.cylanor.map.remote.responses.UpdateSpecificFavoritePlaceResponse;
import ir.cylanor.map.remote.responses.UpdateSpecificOrderResponse;
import ir.cylanor.map.remote.responses.UpdateSpecificUserResponse;
import ir.cylanor.map.remote.responses.UpdateTokenResponse;
import ir.cylanor.map.remote.responses.VerifyUserResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CylanorService {

    public static final String vipApplication = "cylanorMobileDoctor";
    /**
     * Annotation values must be compile-time constants, so this string is concatenated into the
     * Application header of every method below that declares one; a new value needs a rebuild and
     * cannot be switched at runtime through these annotations.
     */
    public static final String application = "cylanorMobilePrz";

    /**
     * Sends the login body as JSON and, unlike most methods here, takes no accessToken parameter.
     */
    @POST("users/mobile-login")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<MobileLoginResponse> mobileLogin(@Body MobileLoginBody mobileLoginBody);

    /**
     * The {id} segment is filled from the mobile string rather than a numeric id; Retrofit
     * URL-encodes it, so characters such as a slash cannot split the path.
     */
    @PUT("users/verify/{id}")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<VerifyUserResponse> verifyUser(@Path("id") String mobile,
                                        @Body VerifyUserBody verifyUserBody,
                                        @Header("accessToken") String accessToken);

    @PUT("users/send-verify-code/{id}")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<RequestSendVerificationCodeResponse> requestSendVerificationCode(@Path("id") String mobile,
                                                                          @Header("accessToken") String accessToken);

    /**
     * Uses the same mobile-keyed users/{id} path as the two verification methods, so changing how
     * users are addressed means changing all three together.
     */
    @PUT("users/{id}")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<UpdateSpecificUserResponse> updateSpecificUser(@Path("id") String mobile,
                                                        @Body UpdateSpecificUserBody updateSpecificUserBody,
                                                        @Header("accessToken") String accessToken);

    /**
     * The leading slash makes this resolve from the host root, dropping any path in the base URL,
     * unlike the relative users/settleRequest/0 below. Both end in a literal 0 rather than a user
     * id, so the token is the only per-user input.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("/users/payRequest/0")
    Observable<PayRequestResponse> pay(@Body PayRequestBody payRequestBody, @Header("accessToken") String accessToken);

    /**
     * Returns the raw ResponseBody instead of a parsed model, so the subscriber reads and closes
     * the body itself.
     */
    @POST("users/settleRequest/0")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Observable<ResponseBody> settleAccount(@Body SettleAccountBody settleAccountBody, @Header("accessToken") String accessToken);

    /**
     * The numeric order id goes into the path, and no body is sent beyond the empty one Retrofit
     * supplies for PUT.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @PUT("orders/cancel/{id}")
    Call<OrderCancelledResponse> orderCancelled(@Path("id") int id, @Header("accessToken") String accessToken);

    /**
     * Exchanges a stored access token for a LoginByTokenResponse; the token is the only input.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("users/LoginByToken")
    Call<LoginByTokenResponse> LoginByToken(@Header("accessToken") String accessToken);


    /**
     * Call twin of rxJavaRegisterAnOrder: both post the same body to orders/, so a change to the
     * endpoint or body must be made in both.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("orders/")
    Call<RegisterAnOrderResponse> registerAnOrder(@Body RegisterAnOrderBody registerAnOrderBody,
                                                  @Header("accessToken") String accessToken);

    /**
     * Paired with rxJavaRegisterOrderDetails on the same URL; the trailing slash is part of the
     * path and is sent as written.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("orders/registerOrderDetails/")
    Call<RegisterOrderDetailsResponse> registerOrderDetails(@Body RegisterOrderDetailsBody registerOrderDetailsBody,
                                                            @Header("accessToken") String accessToken);

    /**
     * This and the next two methods request the same /users/mande/0 endpoint with the same
     * response type. They differ only in return type: Observable twice, Call once.
     */
    @GET("/users/mande/0")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Observable<GetMyAccMandeReponse> rxJavaGetMyAccMande(@Header("accessToken") String accessToken);


    @GET("/users/mande/0")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Observable<GetMyAccMandeReponse> getMande(@Header("accessToken") String accessToken);

    @GET("/users/mande/0")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetMyAccMandeReponse> getMyAccMande(@Header("accessToken") String accessToken);

    /**
     * Paged form of getAccListSpecificUser. Retrofit appends limit and offset as query parameters,
     * so limit 20 and offset 40 request /users/accList/0?limit=20&offset=40, the third page of
     * twenty.
     */
    @GET("/users/accList/0")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetAccListSpecificUserResponse> pagingGetAccListSpecificUser(@Header("accessToken") String accessToken,
                                                                      @Query("limit") int limit,
                                                                      @Query("offset") int offset);

    /**
     * Same endpoint without paging parameters, so the server decides how many entries come back.
     */
    @GET("/users/accList/0")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetAccListSpecificUserResponse> getAccListSpecificUser(@Header("accessToken") String accessToken);

    /**
     * Accepts the order whose numeric id fills the path, using the token to identify the caller.
     */
    @PUT("orders/accept/{id}")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<AcceptOrderByDriverResponse> acceptOrderByDriver(@Path("id") int id,
                                                          @Header("accessToken") String accessToken);

    /**
     * The status filter is written into the path, and Retrofit appends limit and offset after it.
     * For example, limit 10 and offset 0 give ...filter[status]<100&limit=10&offset=0. This range
     * covers status 1 up to but not including 100.
     */
    @GET("analytics/users/orders?filter[status]>=1&filter[status]<100")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetListOfOrdersOfSpecificUserResponse> pagingInProgressedGetListOfOrderOfSpecificUser(
            @Header("accessToken") String accessToken,
            @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Cancelled list: status strictly between 100 and 200, with both bounds exclusive.
     */
    @GET("analytics/users/orders?filter[status]>100&filter[status]<200")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetListOfOrdersOfSpecificUserResponse> pagingCancelledGetListOfOrderOfSpecificUser(
            @Header("accessToken") String accessToken,
            @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Delivered list: every status of 200 or more, with no upper bound.
     */
    @GET("analytics/users/orders?filter[status]>=200")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetListOfOrdersOfSpecificUserResponse> pagingDeliveredGetListOfOrderOfSpecificUser(
            @Header("accessToken") String accessToken,
            @Query("limit") int limit, @Query("offset") int offset);

    /**
     * No status filter, so all of the user's orders come back in pages of limit entries, starting
     * at offset.
     */
    @GET("analytics/users/orders")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetListOfOrdersOfSpecificUserResponse> pagingGetListOfOrderOfSpecificUser(@Header("accessToken") String accessToken,
                                                                                   @Query("limit") int limit,
                                                                                   @Query("offset") int offset);

    /**
     * Unpaged and unfiltered; the server decides how many orders to return.
     */
    @GET("analytics/users/orders")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetListOfOrdersOfSpecificUserResponse> getListOfOrderOfSpecificUser(@Header("accessToken") String accessToken);

    /**
     * limit and offset are fixed in the URL, so a single delivered order is requested, which is
     * enough to tell whether any exists.
     */
    @GET("analytics/users/orders?filter[status]>=200&limit=1&offset=0")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetListOfOrdersOfSpecificUserResponse> isDeliveredListOfOrderOfSpecificUser
            (@Header("accessToken") String accessToken);

    /**
     * Deletes one favorite place by numeric id; the Content-Type header is still sent although the
     * request has no body.
     */
    @DELETE("favorites/{id}")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<DeleteSpecificFavoritePlaceResponse> deleteSpecificFavoritePlace(@Path("id") int id,
                                                                          @Header("accessToken") String accessToken);

    /**
     * This GET and the next send only the Application header, with no Content-Type, since they
     * carry no body.
     */
    @GET("favorites/{id}")
    @Headers({
            "Application: " + application
    })
    Call<GetSpecificFavoritePlaceResponse> getSpecificFavoritePlace(@Path("id") int id,
                                                                    @Header("accessToken") String accessToken);

    @GET("favorites/my")
    @Headers({
            "Application: " + application
    })
    Call<GetMyFavoritePlacesResponse> getMyFavoritePlaces(@Header("accessToken") String accessToken);

    /**
     * Fetches one order by its numeric id; the same orders/{id} path also serves the two update
     * methods below with PUT.
     */
    @GET("orders/{id}")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetSpecificOrderResponse> getSpecificOrder(@Path("id") int id, @Header("accessToken") String accessToken);

    /**
     * Call and Observable twins post the same SaveFavoritePlaceBody to favorites, so both must
     * change together.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("favorites")
    Call<SaveFavoritePlaceResponse> saveFavoritePlace(@Body SaveFavoritePlaceBody saveCurrentFavoritePlaceBody,
                                                      @Header("accessToken") String accessToken);

    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("favorites")
    Observable<SaveFavoritePlaceResponse> rxJavaSaveFavoritePlace(@Body SaveFavoritePlaceBody saveCurrentFavoritePlaceBody,
                                                                  @Header("accessToken") String accessToken);

    /**
     * The body comes first and the id second; Retrofit matches parameters by annotation, so their
     * order only matters to callers.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @PUT("favorites/{id}")
    Call<UpdateSpecificFavoritePlaceResponse> updateSpecificFavoritePlace(@Body UpdateSpecificFavoritePlaceBody updateSpecificFavoritePlaceBody,
                                                                          @Path("id") int id,
                                                                          @Header("accessToken") String accessToken);

    /**
     * Observable form: the POST is made when subscribed, and again for each new subscription.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("orders/")
    Observable<RegisterAnOrderResponse> rxJavaRegisterAnOrder(@Body RegisterAnOrderBody registerAnOrderBody,
                                                              @Header("accessToken") String accessToken);

    /**
     * Observable counterpart of registerOrderDetails, posting to the same
     * orders/registerOrderDetails/ path.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("orders/registerOrderDetails/")
    Observable<RegisterOrderDetailsResponse> rxJavaRegisterOrderDetails(@Body RegisterOrderDetailsBody registerOrderDetailsBody,
                                                                        @Header("accessToken") String accessToken);

    /**
     * The isActive filter value is fixed in the path; only the token varies.
     */
    @GET("order-types?filter[isActive]=2")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetAllOrderTypesThatAreActiveResponse> getAllOrderTypesThatAreActive(@Header("accessToken") String accessToken);

    /**
     * A full URL overrides the Retrofit base URL, so this goes straight to the public Nominatim
     * service with no Application or token header. addressdetails, lat and lon are appended after
     * the fixed language and format options.
     */
    @GET("https://nominatim.openstreetmap.org/reverse?accept-language=IR&format=json")
    Call<ReverseGeocodingNominatimResponse> reverseGeoCoding(@Query("addressdetails") int addressdetails,
                                                             @Query("lat") double lat,
                                                             @Query("lon") double lon);

    /**
     * Returns a List because this search answers with a JSON array. The query text q is appended
     * after the fixed options, whose bounded and viewbox settings tie results to the box written
     * in the URL.
     */
    @GET("https://nominatim.openstreetmap.org/search?accept-language=IR&countrycodes=IR&bounded=1&viewbox=59.040527,35.639441,60.276489,36.672825&format=json&addressdetails=1&limit=7")
    Call<List<GeoCodingNominatimResponse>> geoCoding(@Query("q") String q);

    /**
     * Logs are parsed into the same response type as the order lists, so that class must fit both
     * payloads.
     */
    @GET("orders/{id}/logs")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<GetListOfOrdersOfSpecificUserResponse> getLogsOfSpecificOrder(@Path("id") int id,
                                                                      @Header("accessToken") String accessToken);

    /**
     * This Call sends UpdateSpecificOrderBody, while rxJavaUpdateSpecificOrder sends
     * UpdateCodOfSpecificOrderBody to the same PUT orders/{id}. Which fields reach the server
     * depends on the body type chosen.
     */
    @PUT("orders/{id}")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Call<UpdateSpecificOrderResponse> updateSpecificOrder(@Body UpdateSpecificOrderBody updateSpecificOrderBody,
                                                          @Path("id") int id,
                                                          @Header("accessToken") String accessToken);

    @PUT("orders/{id}")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Observable<UpdateSpecificOrderResponse> rxJavaUpdateSpecificOrder(@Body UpdateCodOfSpecificOrderBody updateCodOfSpecificOrderBody,
                                                                      @Path("id") int id,
                                                                      @Header("accessToken") String accessToken);

    /**
     * The Neshan endpoints take the API key as a per-call header instead of accessToken, and their
     * absolute URLs skip the base URL. Latitude and longitude are sent as lat and lng.
     */
    @GET("https://api.neshan.org/v1/search")
    Call<NeshanSearchResponse> neshanGeocoding(@Header("api-key") String apiKey,
                                               @Query("term") String keyword,
                                               @Query("lat") double latitude,
                                               @Query("lng") double longitude);

    /**
     * Takes the same key and coordinate parameters as the search above, without the term.
     */
    @GET("https://api.neshan.org/v2/reverse")
    Call<NeshanReverseResponse> neshanReverseGeocoding(@Header("api-key") String apiKey,
                                                       @Query("lat") double latitude,
                                                       @Query("lng") double longitude);

    /**
     * The leading slash resolves this path from the host root; the config body and the token are
     * sent together in one POST.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("/appConfigUser/9.0/")
    Call<AppConfigResponse> appConfig(@Body AppConfigBody appConfigBody,
                                      @Header("accessToken") String accessToken);

    /**
     * Sends no fixed headers and no token, and returns the raw ResponseBody, which the caller must
     * read and close.
     */
    @GET("users/{id}/avatar")
    Call<ResponseBody> getAvatarOfSpecificUser(@Path("id") int id);

    /**
     * Posts the push key body to users/pushKey along with the token.
     */
    @Headers({
            "Content_Type: application/json",
            "Application: " + application
    })
    @POST("users/pushKey")
    Call<UpdateTokenResponse> updateToken(@Body UpdateTokenBody body, @Header("accessToken") String accessToken);

    /**
     * Posts a KeyValueBody with the token and parses the reply into KeyValueResponse.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("users/KeyValue")
    Call<KeyValueResponse> keyValue(@Body KeyValueBody body, @Header("accessToken") String accessToken);

    /**
     * Sends only the token with an empty POST body and hands back the raw ResponseBody for the
     * caller to close.
     */
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    @POST("users/Logout")
    Call<ResponseBody> logout(@Header("accessToken") String accessToken);

    /**
     * Offered only as an Observable; the order id fills the path segment.
     */
    @GET("orders/accRiz/{id}")
    @Headers({
            "Content-Type: application/json",
            "Application: " + application
    })
    Observable<GetAccRizResponse> rxJavaGetAccRiz(@Path("id") int id, @Header("accessToken") String accessToken);

}
