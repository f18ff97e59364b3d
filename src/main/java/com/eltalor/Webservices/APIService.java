/*
 * Declares the app's server endpoints for Retrofit. Each method names a path relative to the base
 * URL the Retrofit instance is built with, and returns an unstarted Call whose raw ResponseBody is
 * decoded by the caller, for instance through Oprations. Every request is a form-encoded POST in
 * which the @Field name, not the Java parameter name, becomes the form key, and Retrofit leaves
 * out any field whose value is null. All values are Strings, so callers format numbers, flags and
 * dates themselves. Annotation order on a method does not matter, but a @FormUrlEncoded method
 * needs at least one @Field or Retrofit throws when building it.
 */
package com.eltalor.Webservices;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {

    /**
     * Dashboard data is requested with only organization_code and user_id, and the reply is left
     * raw for the caller to decode.
     */
    @FormUrlEncoded
    @POST("dashboard/getdata")
    Call<ResponseBody> getdata(@Field("organization_code") String organization_code,
                               @Field("user_id") String user_id);


    /**
     * Posts to a lower-case user/ path, while login and registration use User/. Paths go out
     * exactly as written.
     */
    @POST("user/getlist")
    @FormUrlEncoded
    Call<ResponseBody> getlistUser(@Field("organization_code") String organization_code,
                                   @Field("user_id") String user_id);


    /**
     * Sends a firebase_token along with email and password, under the same key that registration
     * and updateProfile use.
     */
    @POST("User/login")
    @FormUrlEncoded
    Call<ResponseBody> login(@Field("email") String email,
                             @Field("password") String password,
                             @Field("firebase_token") String firebaseToken);


    /**
     * A poll is sent as a question plus exactly four option fields. Passing null for an unused
     * option drops that key from the form.
     */
    @POST("Polls/createnew")
    @FormUrlEncoded
    Call<ResponseBody> createnewPoll(@Field("question") String question,
                                     @Field("option1") String option1,
                                     @Field("option2") String option2,
                                     @Field("option3") String option3,
                                     @Field("option4") String option4,
                                     @Field("organization_code") String organization_code,
                                     @Field("user_id") String user_id);


    /**
     * poll_id and poll_option are both Strings, so any numeric id or option index is formatted by
     * the caller.
     */
    @POST("Polls/givepole")
    @FormUrlEncoded
    Call<ResponseBody> givepole(@Field("organization_code") String organization_code,
                                @Field("user_id") String user_id,
                                @Field("poll_id") String poll_id,
                                @Field("poll_option") String poll_option);


    /**
     * Posts to the same path as addLeaveRequest but sends only six fields, without description,
     * is_approved, user_type or feedback_from_organization.
     */
    @POST("user/addLeaveRequest")
    @FormUrlEncoded
    Call<ResponseBody> leaveReuest(@Field("organization_code") String organization_code,
                                   @Field("user_id") String user_id,
                                   @Field("title") String title,
                                   @Field("reason") String reason,
                                   @Field("from_date") String from_date,
                                   @Field("to_date") String to_date);


    /**
     * An announcement consists only of its description text plus the posting user's
     * organization_code and user_id.
     */
    @POST("Announcement/createnew")
    @FormUrlEncoded
    Call<ResponseBody> createnewAnnouncement(@Field("organization_code") String organization_code,
                                             @Field("user_id") String user_id,
                                             @Field("announcement_description") String announcement_description);


    /**
     * Email is the only input, with no organization or user id sent.
     */
    @POST("user/forgetPassword")
    @FormUrlEncoded
    Call<ResponseBody> forgot_paaword(@Field("email") String email);

    /**
     * The Java parameter devised_date is sent under the key "date", the same key
     * getCheckInOutLogsByMonth uses.
     */
    @POST("user/getCheckInDetailByDay")
    @FormUrlEncoded
    Call<ResponseBody> getCheckInDetail(@Field("organization_code") String organization_code,
                                        @Field("user_id") String user_id,
                                        @Field("user_type") String user_type,
                                        @Field("date") String devised_date);


    /**
     * Sends 18 fields in one form, and updateProfile sends the same keys plus user_id.
     * profile_photo is a plain text value, not a multipart file part, so any image must already be
     * encoded as a String.
     */
    @POST("User/registration")
    @FormUrlEncoded
    Call<ResponseBody> registration(@Field("user_type") String user_type,
                                    @Field("first_name") String first_name,
                                    @Field("last_name") String last_name,
                                    @Field("email") String email,
                                    @Field("password") String password,
                                    @Field("contact_number") String contact_number,
                                    @Field("join_date") String join_date,
                                    @Field("designation") String designation,
                                    @Field("organization_code") String organization_code,
                                    @Field("organization_name") String organization_name,
                                    @Field("website") String website,
                                    @Field("address") String address,
                                    @Field("profile_photo") String profile_photo,
                                    @Field("salary") String salary,
                                    @Field("firebase_token") String firebase_token,
                                    @Field("date_of_birth") String date_of_birth,
                                    @Field("anniversary_date") String anniversary_date,
                                    @Field("employee_code") String employee_code);

    /**
     * Matches registration field for field, with userId inserted after salary and sent under the
     * key user_id.
     */
    @POST("user/updateProfile")
    @FormUrlEncoded
    Call<ResponseBody> updateProfile(@Field("user_type") String user_type,
                                     @Field("first_name") String first_name,
                                     @Field("last_name") String last_name,
                                     @Field("email") String email,
                                     @Field("password") String password,
                                     @Field("contact_number") String contact_number,
                                     @Field("join_date") String join_date,
                                     @Field("designation") String designation,
                                     @Field("organization_code") String organization_code,
                                     @Field("organization_name") String organization_name,
                                     @Field("website") String website,
                                     @Field("address") String address,
                                     @Field("profile_photo") String profile_photo,
                                     @Field("salary") String salary,
                                     @Field("user_id") String userId,
                                     @Field("firebase_token") String firebase_token,
                                     @Field("date_of_birth") String date_of_birth,
                                     @Field("anniversary_date") String anniversary_date,
                                     @Field("employee_code") String employee_code);

    /**
     * Shares its first seven fields with fillManualCheckInCheckOutByAdmin, then sends latitude,
     * longitude and location in place of explicit date-times. is_check_in and id are Strings the
     * caller must format.
     */
    @FormUrlEncoded
    @POST("user/fillCheckInCheckOut")
    Call<ResponseBody> fillCheckInCheckOut(@Field("organization_code") String organization_code,
                                           @Field("user_id") String user_id,
                                           @Field("user_type") String user_type,
                                           @Field("is_check_in") String is_check_in,
                                           @Field("id") String id,
                                           @Field("ip_address") String ip_address,
                                           @Field("remarks") String remarks,
                                           @Field("latitude") String latitude,
                                           @Field("longitude") String longitude,
                                           @Field("location") String location);


    /**
     * Both passwords travel in the same body as ordinary form fields next to organization_code and
     * user_id.
     */
    @POST("user/changePassword")
    @FormUrlEncoded
    Call<ResponseBody> changePassword(@Field("organization_code") String organization_code,
                                      @Field("user_id") String user_id,
                                      @Field("old_password") String old_password,
                                      @Field("new_password") String new_password);

    /**
     * Uses the lower-case polls/ prefix, while createnewPoll and givepole use Polls/.
     */
    @POST("polls/getPoleAnswerOfAllUser")
    @FormUrlEncoded
    Call<ResponseBody> getPoleAnswerOfAllUser(@Field("organization_code") String organization_code,
                                              @Field("user_id") String user_id,
                                              @Field("user_type") String user_type,
                                              @Field("poll_id") String poll_id);


    /**
     * The fullest form of the user/addLeaveRequest post. Any argument passed as null, such as
     * is_approved or feedback_from_organization, is left out of the body.
     */
    @POST("user/addLeaveRequest")
    @FormUrlEncoded
    Call<ResponseBody> addLeaveRequest(@Field("from_date") String from_date,
                                       @Field("to_date") String to_date,
                                       @Field("title") String title,
                                       @Field("description") String description,
                                       @Field("is_approved") String is_approved,
                                       @Field("organization_code") String organization_code,
                                       @Field("reason") String reason,
                                       @Field("user_id") String user_id,
                                       @Field("user_type") String user_type,
                                       @Field("feedback_from_organization") String feedback_from_organization);


    /**
     * employee_id is a key separate from user_id, and passing null for it omits that key entirely.
     */
    @POST("user/getAllLeaveRequest")
    @FormUrlEncoded
    Call<ResponseBody> getAllLeaveRequest(@Field("organization_code") String organization_code,
                                          @Field("user_id") String user_id,
                                          @Field("user_type") String user_type,
                                          @Field("from_date") String from_date,
                                          @Field("to_date") String to_date,
                                          @Field("employee_id") String employee_id);


    /**
     * Answers a request identified by leave_request_id with is_approved, approved_date and
     * feedback, and the same feedback key appears in addLeaveRequest.
     */
    @POST("user/accept_decline_leaveRequest")
    @FormUrlEncoded
    Call<ResponseBody> accept_decline_leaveRequest(@Field("organization_code") String organization_code,
                                                   @Field("user_id") String user_id,
                                                   @Field("user_type") String user_type,
                                                   @Field("leave_request_id") String leave_request_id,
                                                   @Field("feedback_from_organization") String feedback_from_organization,
                                                   @Field("is_approved") String is_approved,
                                                   @Field("approved_date") String approved_date);


    /**
     * Uses the same from_date and to_date keys as getAllLeaveRequest but takes no employee_id.
     */
    @POST("user/getTakenLeaveDays")
    @FormUrlEncoded
    Call<ResponseBody> getTakenLeaveDays(@Field("organization_code") String organization_code,
                                         @Field("user_id") String user_id,
                                         @Field("user_type") String user_type,
                                         @Field("from_date") String from_date,
                                         @Field("to_date") String to_date);


    /**
     * The only key sent is organization_code, so the request is not tied to any user.
     */
    @POST("user/getTodaysPunchingUsers")
    @FormUrlEncoded
    Call<ResponseBody> getTodaysPunchingUsers(@Field("organization_code") String organization_code);//Get Today's Punching in Admin

    /**
     * Looks up by employee_code, the same key registration and updateProfile send, rather than by
     * user_id.
     */
    @POST("user/getUserDataByEmpAndOrgCode")
    @FormUrlEncoded
    Call<ResponseBody> getUserDataByEmpAndOrgCode(@Field("organization_code") String organization_code,
                                                  @Field("employee_code") String employee_code);//get User Data BY Emp Code and Org Code

    /**
     * Differs from fillCheckInCheckOut only in its last two fields: explicit check_in_date_time
     * and check_out_date_time replace latitude, longitude and location.
     */
    @POST("user/fillManualCheckInCheckOutByAdmin")
    @FormUrlEncoded
    Call<ResponseBody> fillManualCheckInCheckOutByAdmin(@Field("organization_code") String organization_code,
                                                        @Field("user_id") String user_id,
                                                        @Field("user_type") String user_type,
                                                        @Field("is_check_in") String is_check_in,
                                                        @Field("id") String id,
                                                        @Field("ip_address") String ip_address,
                                                        @Field("remarks") String remarks,
                                                        @Field("check_in_date_time") String check_in_date_time,
                                                        @Field("check_out_date_time") String check_out_date_time);//Fill user check in check Out by admin


    /**
     * Like getTodaysPunchingUsers it sends organization_code alone, here to the dashboard/ path.
     */
    @POST("dashboard/getWorkingHoursData")
    @FormUrlEncoded
    Call<ResponseBody> getWorkingHoursData(@Field("organization_code") String organization_code);

    /**
     * A single "date" key selects the period, and its format is left to the caller.
     */
    @POST("user/getCheckInOutLogsByMonth")
    @FormUrlEncoded
    Call<ResponseBody> getCheckInOutLogsByMonth(@Field("organization_code") String organization_code,
                                                @Field("user_id") String user_id,
                                                @Field("user_type") String user_type,
                                                @Field("date") String date);

    /**
     * is_QR_code is a String, so a boolean setting must be turned into text before the call.
     */
    @POST("user/updateWorkingHours")
    @FormUrlEncoded
    Call<ResponseBody> updateWorkingHours(@Field("organization_code") String organization_code,
                                          @Field("user_id") String user_id,
                                          @Field("user_type") String user_type,
                                          @Field("working_hours") String working_hours,
                                          @Field("is_QR_code") String is_QR_code);


    /**
     * The ip_address key matches the one sent with each check-in and check-out post.
     */
    @POST("user/saveIPAddress")
    @FormUrlEncoded
    Call<ResponseBody> saveIPAddress(@Field("organization_code") String organization_code,
                                     @Field("user_id") String user_id,
                                     @Field("user_type") String user_type,
                                     @Field("ip_address") String ip_address);

    /**
     * Unlike getCheckInOutLogsByMonth, this takes a from_date and to_date range rather than a
     * single date.
     */
    @POST("user/getCheckInOutLogsOfAll")
    @FormUrlEncoded
    Call<ResponseBody> getCheckInOutLogsOfAll(@Field("organization_code") String organization_code,
                                              @Field("user_id") String user_id,
                                              @Field("user_type") String user_type,
                                              @Field("from_date") String from_date,
                                              @Field("to_date") String to_date);

    /**
     * Every payroll figure, from present_days to final_payout, is sent as a String, so the caller
     * computes and formats the amounts and the server receives them as given.
     */
    @POST("user/makeSalary")
    @FormUrlEncoded
    Call<ResponseBody> makeSalary(
        @Field("organization_code") String organization_code,
        @Field("employee_id") String employee_id   ,
        @Field("user_type")String user_type,
        @Field("user_id")String user_id,
        @Field("from_date")String from_date,
        @Field("to_date")String to_date,
        @Field("present_days")String present_days,
        @Field("absent_days")String absent_days,
        @Field("total_hours")String total_hours,
        @Field("employee_salary")String employee_salary,
        @Field("paid_days")String paid_days,
        @Field("paid_amount")String paid_amount,
        @Field("final_payout")String final_payout
    );

    /**
     * Filters by employee_id and a date range, using the same keys that makeSalary posts.
     */
    @POST("user/getSalaryList")
    @FormUrlEncoded
    Call<ResponseBody> getSalaryList(
            @Field("organization_code") String organization_code,
            @Field("user_id") String user_id   ,
            @Field("user_type")String user_type,
            @Field("employee_id")String employee_id,
            @Field("from_date")String from_date,
            @Field("to_date")String to_date

    );

    /**
     * Sends only organization_code and user_id, the pair most endpoints here begin with.
     */
    @POST("user/getAppDetail")
    @FormUrlEncoded
    Call<ResponseBody> getAppDetail(
            @Field("organization_code") String organization_code,
            @Field("user_id") String user_id
    );

}
