/*
 * Declares the HTTP endpoints of a backend as a Retrofit interface, from which a Retrofit instance
 * generates an implementation that builds and sends each request. Most methods post form fields
 * taken from a string map and return an RxJava Single, which sends nothing until it is subscribed.
 * Others return a Call that runs only on execute or enqueue, send the map as GET query parameters,
 * send a JSON body, or upload multipart data. Paths without a scheme resolve against the builder's
 * base URL, and the configured converter turns each response into the declared model or a raw
 * JsonObject.
 */
package com.fenroza.service.api;

import com.google.gson.JsonObject;
import com.fenroza.service.models.ATMInfo;
import com.fenroza.service.models.AccountList;
import com.fenroza.service.models.AddBeneficiaryBankit;
import com.fenroza.service.models.Aeps;
import com.fenroza.service.models.AepsAddAccount;
import com.fenroza.service.models.AepsHistory;
import com.fenroza.service.models.BBPSOperator;
import com.fenroza.service.models.Bank;
import com.fenroza.service.models.BankListBankit;
import com.fenroza.service.models.BeneficiaryListBankit;
import com.fenroza.service.models.Bill;
import com.fenroza.service.models.Circle;
import com.fenroza.service.models.DMTHistoryBankit;
import com.fenroza.service.models.DMTRegister;
import com.fenroza.service.models.Dispute;
import com.fenroza.service.models.DmtLogin;
import com.fenroza.service.models.DmtLoginInsta;
import com.fenroza.service.models.DmtRegInsta;
import com.fenroza.service.models.FundStatus;
import com.fenroza.service.models.MicroATMHistory;
import com.fenroza.service.models.MiniATMReport;
import com.fenroza.service.models.MoneyHistory;
import com.fenroza.service.models.Operator;
import com.fenroza.service.models.Profile;
import com.fenroza.service.models.ProfileUpdate;
import com.fenroza.service.models.RecevidBankit;
import com.fenroza.service.models.RechargeHistory;
import com.fenroza.service.models.RechargePlan;
import com.fenroza.service.models.RechargePlanList;
import com.fenroza.service.models.Records;
import com.fenroza.service.models.RemitInsta;
import com.fenroza.service.models.Retailer;
import com.fenroza.service.models.SurchargeInsta;
import com.fenroza.service.models.VerifyInsta;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Each method maps to one endpoint and adds no fields of its own, so every credential or
 * identifier the server needs must already be in the map the caller passes.
 */
public interface ApiService {

    /**
     * Form-encoded login. A null map, or a null value inside it, makes Retrofit fail the call with
     * IllegalArgumentException instead of sending it, so blank fields need empty strings rather
     * than nulls.
     */
    @FormUrlEncoded
    @POST("users/login.php")
    Single<JsonObject> checkLoginAccess(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/verify_pin.php")
    Single<JsonObject> checkUserPin(@FieldMap Map<String, String> body);

    /**
     * The JsonObject is written out by the Retrofit converter as the request body, so the server
     * receives exactly the object's keys. The header marks that body as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("aeps/aeps-settlement.php")
    Single<JsonObject> aepsWithdrawalAmount(@Body JsonObject body);

    @FormUrlEncoded
    @POST("aeps/aeps-settlement-request-list.php")
    Single<Aeps> getPendingAepsWithdrawal(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/fund-request-history.php")
    Single<FundStatus> fundRequest(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("aeps/aeps2-registration.php")
    Single<JsonObject> aepsRegister(@FieldMap Map<String, String> body);

    /**
     * Each PartMap entry becomes a text part named by its key. The MultipartBody.Part items
     * already carry their own names and file names and are appended as given, so an empty list
     * sends only the text parts.
     */
    @Multipart
    @POST("aeps/aeps2-kyc-update.php")
    Single<JsonObject> uploadKycAEPS(@PartMap HashMap<String, RequestBody> apiParams, @Part List<MultipartBody.Part> imageParams);

    @FormUrlEncoded
    @POST("aeps/aeps-payout.php")
    Single<JsonObject> getAepsPayout(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/bank-details.php")
    Single<AepsAddAccount> getAepsWithdrawAccount(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("microatm/micro_atm_info.php")
    Single<ATMInfo> checkMiniAtmAccount(@FieldMap Map<String, String> body);

    /**
     * An absolute URL makes Retrofit ignore the base URL for this one call. Changing the base URL
     * therefore does not move this endpoint.
     */
    @Headers("Content-Type: application/json")
    @POST("https://www.paygateway.example/nps/api/microatm/microatm_transaction_new.php")
    Single<MiniATMReport> sendMicroAtmTxn(@Body JsonObject body);

    @FormUrlEncoded
    @POST("aeps/aeps-settlement-history.php")
    Single<AepsHistory> getAepsWithdrawHistory(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("microatm/report.php")
    Single<MicroATMHistory> getMicroATMHistory(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("aeps/aeps2-outlet-details.php")
    Single<Records> findRecord(@FieldMap Map<String, String> body);

    /**
     * Registering a remitter and validating its OTP are separate endpoints with different models,
     * DmtRegInsta and DMTRegister, so each step's response is parsed into its own type.
     */
    @FormUrlEncoded
    @POST("dmt/remitter_registration.php")
    Single<DmtRegInsta> dmtCustomerAdd(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/remitter_registration_validate.php")
    Single<DMTRegister> dmtValidateOtp(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/transfer.php")
    Single<RemitInsta> dmtRemitNow(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/remitter_details.php")
    Single<DmtLoginInsta> dmtCustomerValidate(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("bbps/get_network.php")
    Single<BBPSOperator> getOperatorList(@FieldMap Map<String, String> body);

    /**
     * The surcharge comes back as a typed SurchargeInsta. The money-transfer call dmtRemitNow
     * returns RemitInsta, so a caller showing a fee and then sending money handles two separate
     * models.
     */
    @FormUrlEncoded
    @POST("dmt/get_surcharge.php")
    Single<SurchargeInsta> getDmtSurCharge(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("recharge/get_network.php")
    Single<Operator> getMlapOperatorList(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("recharge/get_circle.php")
    Single<Circle> getMlapCircleList(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/profile.php")
    Single<JsonObject> editProfile(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/change-pin.php")
    Single<JsonObject> changePin(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/change-password.php")
    Single<JsonObject> changePass(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/profile-detail.php\n")
    Single<ProfileUpdate> getAgentProfile(@FieldMap Map<String, String> body);

    /**
     * This path has no users/ prefix, unlike the profile endpoints above, so it resolves directly
     * under the base URL.
     */
    @FormUrlEncoded
    @POST("user-details.php")
    Single<Profile> profile(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/login_forgot.php")
    Single<JsonObject> forgotPassword(@FieldMap Map<String, String> body);

    /**
     * The three status lookups for bbps, recharge and dmt return a raw JsonObject. Callers read
     * the fields by name, and a missing key shows up only at read time.
     */
    @FormUrlEncoded
    @POST("bbps/get_status.php")
    Single<JsonObject> statusBBPS(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("recharge/get_status.php")
    Single<JsonObject> statusRecharge(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/get_status.php")
    Single<JsonObject> statusDmt(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("recharge/transaction.php")
    Single<JsonObject> recharge(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("recharge/report.php")
    Single<RechargeHistory> reportRecharge(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("recharge/get_recharge_commission.php")
    Single<JsonObject> getMlapCommission(@FieldMap Map<String, String> body);

    /**
     * The plan list and the circle plan use different models, RechargePlanList and RechargePlan,
     * and different paths. One cannot stand in for the other.
     */
    @FormUrlEncoded
    @POST("recharge/get_plan.php")
    Single<RechargePlanList> viewPlan(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("circle_code.php")
    Single<RechargePlan> circlePlan(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/install_api.php")
    Single<JsonObject> installApp(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("users/check_token.php")
    Single<JsonObject> session(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("wl-bank-list.php")
    Single<AccountList> bankList(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/bank_details.php")
    Single<Bank> getDmtBankList(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("bbps/get_network_status.php")
    Single<JsonObject> serverStatus(@FieldMap Map<String, String> body);

    /**
     * Fetching a bill yields a typed Bill, while paying it yields only a JsonObject, so the
     * payment result has to be read field by field.
     */
    @FormUrlEncoded
    @POST("bbps/fetch_bill.php")
    Single<Bill> fetchBbpsBill(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("bbps/pay_bill.php")
    Single<JsonObject> payBbpsBill(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/beneficiary_register_validate.php")
    Single<JsonObject> verifyBenfAccount(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/beneficiary_remove_validate.php")
    Single<JsonObject> deleteBenf(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/beneficiary_remove.php")
    Single<JsonObject> getDeleteBenfOtp(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/beneficiary_account_verification.php")
    Single<VerifyInsta> verifyBenf(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/beneficiary_register.php")
    Single<JsonObject> addDmtBenfAccount(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("dmt/report.php")
    Single<MoneyHistory> getDmtTransferLog(@FieldMap Map<String, String> body);

    /**
     * Same multipart shape as uploadKycAEPS: text fields go through the PartMap and attachments
     * through the part list.
     */
    @Multipart
    @POST("users/add-fund-request.php")
    Single<JsonObject> raiseFundRequest(@PartMap HashMap<String, RequestBody> apiParams, @Part List<MultipartBody.Part> imageParams);

    /**
     * From here most methods return a Call rather than a Single. Nothing is sent until execute or
     * enqueue, and a Call can run only once, so a retry needs clone(). QueryMap values are
     * URL-encoded into the query string, and a null value fails the call.
     */
    @GET("wallet_balance.php")
    Call<JsonObject> getWalletBalance(@QueryMap Map<String, String> apiParams);

    @GET("get_retailer.php")
    Call<Retailer> getRetailerList(@QueryMap Map<String, String> apiParams);

    @GET("bankit/dmt_wallet_history.php")
    Call<DMTHistoryBankit> getDmtHistoryBankit(@QueryMap Map<String, String> apiParams);

    @GET("mlap/receive_money_history.php")
    Call<RecevidBankit> getReceiveMoneyHistory(@QueryMap Map<String, String> apiParams);

    @GET("credit.php")
    Call<JsonObject> creditRetailer(@QueryMap Map<String, String> apiParams);

    /**
     * Unlike the other multipart uploads, this one returns a Call, so the caller must execute or
     * enqueue it for the upload to happen.
     */
    @Multipart
    @POST("add_retailer.php")
    Call<JsonObject> addRetailer(@PartMap HashMap<String, RequestBody> partMap, @Part List<MultipartBody.Part> file);

    /**
     * This is a Single again among the Call methods. The caller has to use the style of the
     * declared return type, because the two cannot be swapped.
     */
    @FormUrlEncoded
    @POST("users/get-services.php")
    Single<JsonObject> getServices(@FieldMap Map<String, String> body);

    @GET("book_my_jio.php")
    Call<JsonObject> bookJio(@QueryMap Map<String, String> apiParams);

    @GET("view_dispute.php")
    Call<Dispute> getDisputeList(@QueryMap Map<String, String> apiParams);

    /**
     * Form-encoded like the Single endpoints, but returned as a Call, so the null-value rule for
     * FieldMap still applies.
     */
    @FormUrlEncoded
    @POST("verify_reset_otp.php")
    Call<JsonObject> verifyResetOtp(@FieldMap Map<String, String> body);

    @GET("update_profile.php")
    Call<JsonObject> updateProfile(@QueryMap Map<String, String> apiParams);

    /**
     * This group of transfer endpoints, separate from the dmt/ paths above, returns Call
     * throughout. Every response, typed or JsonObject, is read from a Retrofit Response in a
     * callback or from execute.
     */
    @FormUrlEncoded
    @POST("bankit/dmt_fetchall_recipient.php")
    Call<BeneficiaryListBankit> dmtBankitBeneficiaryList(@FieldMap Map<String, String> body);

    /**
     * Unlike the method names around it, this one starts with a capital letter. Callers must use
     * it exactly as declared.
     */
    @FormUrlEncoded
    @POST("bankit/dmt_add_recipient.php")
    Call<AddBeneficiaryBankit> AddBankitBeneficiary(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("bankit/dmt_delete_recipient.php")
    Call<JsonObject> dmtBankitBeneficiaryDelete(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("bankit/dmt_sender_reg_otp.php")
    Call<JsonObject> dmtBankitOTP(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("bankit/dmt_add_cust.php")
    Call<JsonObject> dmtBankitCustomerAdd(@FieldMap Map<String, String> body);

    /**
     * The remittance result is a raw JsonObject, so the caller reads its status fields by key. No
     * typed model checks them.
     */
    @FormUrlEncoded
    @POST("bankit/dmt_remittance_bank.php")
    Call<JsonObject> dmtBankitRemit(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("bankit/dmt_bank_details.php")
    Call<BankListBankit> BankitDmtBankList(@FieldMap Map<String, String> body);

    /**
     * Despite the parameter's name, this is a GET, so the values travel in the URL query string
     * and not in a request body.
     */
    @GET("bankit/dmt_beneficiary_account_verification.php")
    Call<JsonObject> bankitVerifyBenf(@QueryMap Map<String, String> body);

    /**
     * The two dispute endpoints take the same query map but sit under different path prefixes.
     * Which one is called decides where the dispute goes.
     */
    @GET("instapay/raise_dispute.php")
    Call<JsonObject> raiseDmtDispute(@QueryMap Map<String, String> body);

    @GET("bankit/dmt_raise_dispute.php")
    Call<JsonObject> raiseDmtDisputeBankit(@QueryMap Map<String, String> body);

    /**
     * The PIN is sent form-encoded in the request body, not in the URL. The result comes back as a
     * JsonObject.
     */
    @FormUrlEncoded
    @POST("instapay/verify_mpin.php")
    Call<JsonObject> validateMPin(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("bankit/dmt_fetch_cust.php")
    Call<DmtLogin> dmtBankitCustomerValidate(@FieldMap Map<String, String> body);

    /**
     * The service charge returns a JsonObject, while the parallel dmt/ surcharge endpoint returns
     * SurchargeInsta. Code showing fees must handle both shapes.
     */
    @FormUrlEncoded
    @POST("bankit/dmt_service_charge.php")
    Call<JsonObject> dmtBankitServiceCharge(@FieldMap Map<String, String> body);
}
