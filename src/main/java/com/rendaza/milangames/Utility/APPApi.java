/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, so callers get a Call object per
 * request instead of writing HTTP code. Almost every method POSTs a Gson JsonObject body and gets
 * a raw JsonObject back, so building request fields and reading response keys is left to each
 * caller. Two multipart methods upload a file alongside text form parts, and one GET passes its
 * arguments as query parameters. Each returned Call runs once, by execute on a worker thread or by
 * enqueue with a callback; running it again needs clone().
 */
package com.rendaza.milangames.Utility;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths carry no leading slash, so Retrofit appends each one to the base URL after its last "/";
 * Retrofit rejects a base URL without a trailing slash when the instance is built.
 */
public interface APPApi {
 @POST("api-user-login")
 Call<JsonObject> login(@Body JsonObject jsonObject);

 @POST("api-user-registration")
 Call<JsonObject> signIn(@Body JsonObject jsonObject);

 /**
  * This path is the forgot-password mobile check, while checkMobile below posts to a separate
  * check path.
  */
 @POST("api-forget-check-mobile")
 Call<JsonObject> getOtp(@Body JsonObject jsonObject);

 @POST("api-check-mobile")
 Call<JsonObject> checkMobile(@Body JsonObject jsonObject);

 @POST("api-update-onesignal_player_id")
 Call<JsonObject> apiupdateOnesinalid(@Body JsonObject jsonObject);


 @POST("api-resend-otp")
 Call<JsonObject> resendOtp(@Body JsonObject jsonObject);

 /**
  * This posts to the forgot-password path; apichangepassword further down posts to a separate
  * change-password path, so the two are not interchangeable.
  */
 @POST("api-forgot-password")
 Call<JsonObject> changePassword(@Body JsonObject jsonObject);

 @POST("api-get-dashboard-data")
 Call<JsonObject> apigetdashboarddata(@Body JsonObject jsonObject);

 @POST("api-get-slider-images")
 Call<JsonObject> apigetsliderimages(@Body JsonObject jsonObject);

 @POST("api-get-current-date")
 Call<JsonObject> apigetcurrentdate(@Body JsonObject jsonObject);

 @POST("api-check-game-status")
 Call<JsonObject> apicheckgamestatus(@Body JsonObject jsonObject);

 @POST("api-game-rates")
 Call<JsonObject> apigamerates(@Body JsonObject jsonObject);

 @POST("api-submit-bid")
 Call<JsonObject> apisubmitbid(@Body JsonObject jsonObject);

 @POST("api-add-money-via-upi")
 Call<JsonObject> apiaddmoneyviaupi(@Body JsonObject jsonObject);

 @POST("api-fund-request-add")
 Call<JsonObject> apifundrequestadd(@Body JsonObject jsonObject);

 @POST("api-bid-history-data")
 Call<JsonObject> apibidhistorydata(@Body JsonObject jsonObject);

 @POST("api-wining-history-data")
 Call<JsonObject> apiwininghistorydata(@Body JsonObject jsonObject);

 @POST("api-get-statement")
 Call<JsonObject> apigetstatement(@Body JsonObject jsonObject);

 @POST("api-get-user-payment-details")
 Call<JsonObject> apigetuserpaymentdetails(@Body JsonObject jsonObject);

 @POST("api-get-contact-details")
 Call<JsonObject> apigetcontactdetails(@Body JsonObject jsonObject);

 @POST("api-admin-bank-details")
 Call<JsonObject> apiadminbankdetails(@Body JsonObject jsonObject);

 @POST("api-get-profile")
 Call<JsonObject> apigetprofile(@Body JsonObject jsonObject);

 @POST("api-get-notification")
 Call<JsonObject> apigetnotification(@Body JsonObject jsonObject);

 @POST("api-get-notice")
 Call<JsonObject> apigetnotice(@Body JsonObject jsonObject);

 @POST("api-submit-contact-us")
 Call<JsonObject> apisubmitcontactus(@Body JsonObject jsonObject);

 @POST("api-user-payment-method-list")
 Call<JsonObject> apiuserpaymentmethodlist(@Body JsonObject jsonObject);

 @POST("api-user-wallet-balance")
 Call<JsonObject> apiuserwalletbalance(@Body JsonObject jsonObject);

 @POST("api-profile-update")
 Call<JsonObject> apiprofileupdate(@Body JsonObject jsonObject);

 @POST("api-user-withdraw-fund-request")
 Call<JsonObject> apiuserwithdrawfundrequest(@Body JsonObject jsonObject);

 @POST("api-roulette-wining-history-data")
 Call<JsonObject> apiroulettewininghistorydata(@Body JsonObject jsonObject);

 @POST("api-check-user-for-transfer-amt")
 Call<JsonObject> apicheckuserfortransferamt(@Body JsonObject jsonObject);

 /**
  * The file part has no name in its annotation because a MultipartBody.Part carries its own field
  * name and filename; the two text parts take their field names from the annotations and their
  * content type from each RequestBody.
  */
 @Multipart
 @POST("api-fund-payment-slip-upload")
 Call<JsonObject> editfundpayment(@Part MultipartBody.Part file,
                                  @Part("app_key") RequestBody app_key,
                                  @Part("fund_request_id") RequestBody fund_request_id);

 /**
  * These order-creation paths lack the api- prefix, and the second has a nested, mixed-case
  * segment; both still resolve against the same base URL as the rest.
  */
 @POST("razorpay-create_payment")
 Call<JsonObject> apicreatepaymentorder(@Body JsonObject jsonObject);

 @POST("PayuPayment/create_order")
 Call<JsonObject> apicreatepayu_paymentorder(@Body JsonObject jsonObject);

 @POST("api-add-user-bank-details")
 Call<JsonObject> apiadduserbankdetails(@Body JsonObject jsonObject);

 @POST("api-add-user-upi-details")
 Call<JsonObject> apiadduserupidetails(@Body JsonObject jsonObject);

 @POST("api-wallet-transaction-history")
 Call<JsonObject> apiwallettransactionhistory(@Body JsonObject jsonObject);

 @POST("api-user-withdraw-transaction-history")
 Call<JsonObject> apiuserwithdrawtransactionhistory(@Body JsonObject jsonObject);

 @POST("api-user-transfer-wallet-balance")
 Call<JsonObject> apiusertransferwalletbalance(@Body JsonObject jsonObject);

 @POST("api-change-password")
 Call<JsonObject> apichangepassword(@Body JsonObject jsonObject);

 @POST("api-last-fund-request-detail")
 Call<JsonObject> apilastfundrequestdetail(@Body JsonObject jsonObject);

 @POST("api-how-to-play1")
 Call<JsonObject> apihowtoplay1(@Body JsonObject jsonObject);

 @POST("api-how-to-play")
 Call<JsonObject> apihowtoplay(@Body JsonObject jsonObject);

 /**
  * The starline block repeats the status, rates, bid and history calls of the main games under its
  * own paths.
  */
 @POST("api-starline-game")
 Call<JsonObject> apistarlinegame(@Body JsonObject jsonObject);

 @POST("api-check-starline-game-status")
 Call<JsonObject> apicheckstarlinegamestatus(@Body JsonObject jsonObject);

 @POST("api-starline-game-rates")
 Call<JsonObject> apistarlinegamerates(@Body JsonObject jsonObject);

 @POST("api-starline-submit-bid")
 Call<JsonObject> apistarlinesubmitbid(@Body JsonObject jsonObject);

 @POST("api-starline-bid-history-data")
 Call<JsonObject> apistarlinebidhistorydata(@Body JsonObject jsonObject);

 @POST("api-starline-wining-history-data")
 Call<JsonObject> apistarlinewininghistorydata(@Body JsonObject jsonObject);

 // Send a message
 @POST("api/chat/send-message")
 Call<JsonObject> sendMessage(@Body JsonObject body);

 // Mark messages as seen (for seen tick functionality)
 @POST("api_chat_mark-seen")
 Call<JsonObject> markSeen(@Body JsonObject body);

 // Upload a file/image to chat
 @Multipart
 @POST("api/chat/upload")
 Call<JsonObject> uploadFile(
         @Part("app_key") RequestBody app_key,
         @Part("user_id") RequestBody user_id,
         @Part("message") RequestBody optionalMessage, // optional caption
         @Part MultipartBody.Part file
 );





 /**
  * Each argument becomes a URL-encoded query parameter, so page 2 and limit 20 yield
  * "api/chat/messages?app_key=…&user_id=…&page=2&limit=20"; a null String argument is left out of
  * the URL, while both int parameters are always sent.
  */
 @GET("api/chat/messages")
 Call<JsonObject> getMessages(
         @Query("app_key") String app_key,
         @Query("user_id") String user_id,
         @Query("page") int page,
         @Query("limit") int limit
 );

}
