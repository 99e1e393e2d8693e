/*
 * Declares the backend HTTP calls as a Retrofit service interface, where each method describes one
 * request: its relative path, its method and the query, form or multipart values it carries.
 * Retrofit generates the implementation, and each call returns a Call whose response body is
 * converted into the declared model type. Most GET methods begin with the same five values
 * (username, password, userid, tokan, sid), followed by values specific to that endpoint. Some
 * paths are shared by several methods. The server can tell those calls apart only by which
 * parameters arrive, so they must not be merged or reordered carelessly.
 */
package com.fensara;

import com.fensara.Models.AEPS2BankList;
import com.fensara.Models.AEPSBankInstantPay;
import com.fensara.Models.AEPSBankList;
import com.fensara.Models.AccountVerifyModel;
import com.fensara.Models.AddBenificiaryModel;
import com.fensara.Models.AddDMRUserModel;
import com.fensara.Models.AddUserModel;
import com.fensara.Models.AepsReport;
import com.fensara.Models.AmountTransferModel;
import com.fensara.Models.AmountTransferUserDetailsModel;
import com.fensara.Models.BankAccountDetailsModel;
import com.fensara.Models.BankDownModel;
import com.fensara.Models.BankListModel;
import com.fensara.Models.ChangePasswordModel;
import com.fensara.Models.CheckBillModel;
import com.fensara.Models.CheckUser;
import com.fensara.Models.CustomerCareModel;
import com.fensara.Models.DMRReportModel;
import com.fensara.Models.DMTBankList;
import com.fensara.Models.DMTCheckUserModel;
import com.fensara.Models.DMTTransferModel;
import com.fensara.Models.DMTUserAccountsModel;
import com.fensara.Models.DoRechargeModel;
import com.fensara.Models.DthPlanModel;
import com.fensara.Models.EBDetailsModel;
import com.fensara.Models.EBPayBillModel;
import com.fensara.Models.GetBalanceModel;
import com.fensara.Models.LastTenRechargeModel;
import com.fensara.Models.LimitCheckModel;
import com.fensara.Models.LoginModel;
import com.fensara.Models.LoginOTPModel;
import com.fensara.Models.MATMBalEnquiryModel;
import com.fensara.Models.MATMOnBoardPaySprintModel;
import com.fensara.Models.MTCheckModel;
import com.fensara.Models.OTPModel;
import com.fensara.Models.OperatorFetchModel;
import com.fensara.Models.PaymentCollectionModel;
import com.fensara.Models.PaymentRequestModel;
import com.fensara.Models.PendingTransactionModel;
import com.fensara.Models.PrepaidFetchModel;
import com.fensara.Models.PrepaidOfferModel;
import com.fensara.Models.RechargeReportModel;
import com.fensara.Models.ReportStockTransferModel;
import com.fensara.Models.RollingTextModel;
import com.fensara.Models.SearchTransactionModel;
import com.fensara.Models.TransferMoneyModel;
import com.fensara.Models.UPIModel;
import com.fensara.Models.UserAccountsModel;
import com.fensara.Models.ViewUserModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit.create builds a runtime proxy from these annotations, and each relative path is
 * resolved against the base URL of that Retrofit instance. Invoking a method sends nothing until
 * the returned Call is executed or enqueued. A Call can run only once, so retries need clone().
 */
public interface APIInterface {
    @GET("login?")
    Call<LoginModel> loginResponse(@Query("username") String username, @Query("paassword") String paassword, @Query("login") String login, @Query("sid") String sid, @Query("android_tokan") String android_tokan);
    /**
     * This call shares the login path with loginResponse, and the server distinguishes the two
     * only by the keys sent. Here the key is token, not tokan, and it is sent literally.
     */
    @GET("login?")
    Call<LoginOTPModel> otpSubmit(@Query("otp") String otp, @Query("iid") String iid, @Query("token") String token, @Query("sid") String sid, @Query("username") String username, @Query("android_tokan") String android_tokan);

    @GET("check_operator?")
    Call<PrepaidFetchModel> getOperator(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile);


    @GET("get_operator?")
    Call<OperatorFetchModel> getOperatorType(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("type") String type);

    /**
     * Carries only mobile and operator, none of the five shared values used by most other calls.
     */
    @GET("check_offer.php?")
    Call<PrepaidOfferModel> getOffer(@Query("mobile") String mobile, @Query("operator") String operator);

    /**
     * All ten arguments are Strings bound by position. The caller must therefore format amounts
     * such as value itself and keep the order of mobile, opr, type and value. Swapped arguments
     * still compile and are sent under the wrong keys.
     */
    @GET("do_recharge?")
    Call<DoRechargeModel> doRecharge(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("opr") String opr, @Query("type") String type, @Query("value") String value, @Query("cmobile") String cmobile);

    @GET("check_bill?")
    Call<CheckBillModel> DoCheckBill(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("opr") String opr, @Query("service") String service);


    @GET("check_user?")
    Call<GetBalanceModel> getBalance(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    @GET("customercare")
    Call<CustomerCareModel> docustomercareDetails(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    /**
     * Retrofit only URL-encodes these values and does no formatting. A date or utrno is sent
     * exactly as the caller built it, and a space becomes %20.
     */
    @GET("payment_request")
    Call<PaymentRequestModel> PaymentRequest(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("amount") String amount, @Query("bank") String bank, @Query("mode") String mode, @Query("utrno") String utrno, @Query("date") String date, @Query("add") String add);

    @GET("addUser?")
    Call<AddUserModel> AddUSer(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("rusername") String rusername, @Query("name") String name, @Query("email") String email, @Query("type") String type, @Query("athar") String athar);

    @GET("viewUsers?")
    Call<ViewUserModel> ViewUserDetails(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    /**
     * Reuses LoginModel as the response type, so the server's reply for this path must fit the
     * fields of that model.
     */
    @GET("forgetPassword?")
    Call<LoginModel> forgetPWD(@Query("username") String username);

    /**
     * No comparison of newpassword with cpassword happens here. All three are sent as given,
     * alongside the current password.
     */
    @GET("change_password.php?")
    Call<ChangePasswordModel> ChangePwd(@Query("username") String username, @Query("password") String password, @Query("oldpassword") String oldpassword, @Query("newpassword") String newpassword, @Query("cpassword") String cpassword);

    @GET("payment_collection")
    Call<PaymentCollectionModel> doPaymentCollection(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("to_id") String to_id, @Query("amount") String amount, @Query("mode") String mode, @Query("remark") String remark);

    /**
     * Identifies the user by userid alone, without the five shared values.
     */
    @GET("last10RechargeHistory.php?")
    Call<LastTenRechargeModel> lastTenRecharge(@Query("userid") String userid);

    @GET("search_recharge.php?")
    Call<SearchTransactionModel> SearchTransaction(@Query("userid") String userid, @Query("number") String number);

    @GET("dmr_account?")
    Call<UserAccountsModel> USER_ACCOUNTS_MODEL_CALL(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile);

    @GET("bank_account?")
    Call<BankAccountDetailsModel> PaymentRequestType(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("operator") String operator, @Query("number") String number);

    @GET("user_details.php?")
    Call<AmountTransferUserDetailsModel> AmountTransferUserDetails(@Query("userid") String userid);

    @GET("rechargeHistory")
    Call<RechargeReportModel> getRechargeReport(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("rcid") String rcid, @Query("service") String service, @Query("from") String from, @Query("to") String to);

    @GET("balanceupdate_report?")
    Call<ReportStockTransferModel> getReportStockTransfer(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("reqid") String reqid, @Query("from") String from, @Query("to") String to);

    /**
     * Takes the same parameter list as doPaymentCollection, and only the path differs. Choosing
     * the wrong method therefore compiles and sends a valid-looking request to the other endpoint.
     */
    @GET("balance_update?")
    Call<AmountTransferModel> amountTransfer(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("to_id") String to_id, @Query("amount") String amount, @Query("mode") String mode, @Query("remark") String remark);

    @GET("check_dthdetails?")
    Call<DthPlanModel> dthPlans(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("operator") String operator, @Query("number") String number);

    @GET("rooling_text?")
    Call<RollingTextModel> RollingTextMessage(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    @GET("dmr_checkUser?")
    Call<CheckUser> CheckUserNum(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid,@Query("mobile") String mobile);


    @GET("dmr_addUser?")
    Call<AddDMRUserModel> ADD_DMR_USER_MODEL_CALL(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("name") String name, @Query("pin") String pin, @Query("address") String address, @Query("area") String area, @Query("proof") String proof);

    @GET("dmr_bank?")
    Call<BankListModel> BANK_LIST_MODEL_CALL(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    @GET("dmr_addbenificiary?")
    Call<AddBenificiaryModel> ADD_BENIFICIARY_MODEL_CALL(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("accno") String accno, @Query("bank") String bank, @Query("acname") String acname);

    /**
     * The Java parameter bank_id is sent under the key bid. The server sees the annotation key,
     * never the Java name.
     */
    @GET("dmr_accountverification?")
    Call<AccountVerifyModel> USER_Accounts_Verify(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("accno") String accno, @Query("ifsc") String ifsc,@Query("reqid") String reqid, @Query("bank") String bank, @Query("bid") String bank_id);

    /**
     * Sends bankid and bid as two separate keys. In the method below, the key bid is replaced by
     * bank at the same position.
     */
    @GET("dmr1_accountverification1?")
    Call<AccountVerifyModel> DMR_Accounts_Verify1(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("accno") String accno, @Query("bankid") String bank_id,@Query("bid") String bid, @Query("ifsc") String ifsc);

    /**
     * Differs from DMR_Accounts_Verify1 by its path and by sending bank instead of bid. The
     * response type is the same, so callers cannot tell the two calls apart from the result.
     */
    @GET("dmr1_accountverification?")
    Call<AccountVerifyModel> DMR_Accounts_Verify(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("accno") String accno, @Query("bankid") String bank_id,@Query("bank") String bank, @Query("ifsc") String ifsc);

    @GET("dmr1_addbenificiary?")
    Call<AddBenificiaryModel> DMTADD_BENIFICIARY(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("accname") String accname, @Query("accno") String accno, @Query("bankid") String bankid, @Query("verify") String verify, @Query("ifsc") String ifsc);

    /**
     * Twelve positional Strings, with mode last. An extra or missing argument is caught by the
     * compiler, but a swapped one is not.
     */
    @GET("dmr_transfer?")
    Call<TransferMoneyModel> TRANSFER_MONEY_MODEL_CALL(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("bid") String bid, @Query("accno") String accno, @Query("amount") String amount, @Query("ifsc") String ifsc, @Query("name") String name, @Query("mode") String mode);

    @GET("dmr_otpverify?")
    Call<OTPModel> OTP_MODEL_CALL(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("id") String id, @Query("otp") String otp);

    /**
     * Reuses LoginModel for the disable result, so the same model is also parsed here.
     */
    @GET("dmr_disableaccount?")
    Call<LoginModel> deleteaccount(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("id") String id);

    /**
     * Carries only userid, from_id and amount. It reuses AmountTransferModel, the model that
     * amountTransfer returns.
     */
    @GET("dmr_fund_transfer.php?")
    Call<AmountTransferModel> dmrAmountTransfer(@Query("userid") String userid, @Query("from_id") String from_id, @Query("amount") String amount);

    @GET("dmr_report?")
    Call<DMRReportModel> dmr_view_report(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("acc_no") String acc_no, @Query("from") String from, @Query("to") String to);

    @GET("paydmr_main.php?")
    Call<MTCheckModel> getMoneyTransferOpenStatus(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    @GET("dmr1_userbanks?")
    Call<DMTUserAccountsModel> DMTAccounts(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile);

    @GET("dmr1_banklist?")
    Call<DMTBankList> DMTBANK_LIST(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    @GET("dmr1_deletebenificiary?")
    Call<LoginModel> DMTdeleteaccount(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("bid") String bid);

    @GET("dmr1_checksender?")
    Call<DMTCheckUserModel> DMTCheckUserNum(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile);

    /**
     * Shares the dmr1_addsender path with DMTAddSe. This form sends the full sender details plus
     * otp and expects a DMTUserAccountsModel.
     */
    @GET("dmr1_addsender?")
    Call<DMTUserAccountsModel> DMTAddSenderOTP(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("name") String name, @Query("lname") String lname, @Query("address") String address, @Query("stateresp") String stateresp, @Query("dob") String dob, @Query("pin") String pin, @Query("otp") String otp);

    /**
     * Sends only the five shared values and mobile to the same path as DMTAddSenderOTP. The
     * response is read as CheckUser instead.
     */
    @GET("dmr1_addsender?")
    Call<CheckUser> DMTAddSe(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid,@Query("mobile") String mobile);

    /**
     * Fifteen positional Strings. The Java parameter acname goes out as accname, and bank and
     * bankn are adjacent keys that are easy to swap.
     */
    @GET("dmr1_transferrrrs?")
    Call<DMTTransferModel> DMTTRANSFER_MONEY(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("bid") String bid, @Query("accno") String accno, @Query("amount") String amount, @Query("ifsc") String ifsc, @Query("accname") String acname,@Query("mode") String mode, @Query("bank") String bank, @Query("bankn") String bankn, @Query("remark") String remark);

    @GET("dmr1_bankdown?")
    Call<BankDownModel> BankDown(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    /**
     * Three methods share dmr1_refund, and the value passed as mod (sent as mode) together with
     * the extra keys selects what the server does. This form sends only mode and mobile.
     */
    @GET("dmr1_refund?")
    Call<PendingTransactionModel> getPendingTransction(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid,@Query("mode") String mod,@Query("mobile") String mob);

    /**
     * Takes the parameters of doResendOTP plus otp. Passing null for otp drops that key, which
     * turns this request into the same one doResendOTP sends.
     */
    @GET("dmr1_refund?")
    Call<PendingTransactionModel> getRefund(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid,@Query("mode") String mod,@Query("mobile") String mob,@Query("reqid") String req,@Query("ack") String ack, @Query("otp") String otp);

    @GET("dmr1_refund?")
    Call<PendingTransactionModel> doResendOTP(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid,@Query("mode") String mod,@Query("mobile") String mob,@Query("reqid") String req,@Query("ack") String ack);

    @GET("ebbill_check?")
    Call<EBDetailsModel> EB_DETAILS_MODEL_CALL(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("mobile") String mobile, @Query("opr") String opr);

    /**
     * Carries no password or tokan. The request is identified only by userid and the bill values.
     */
    @GET("pay_eb.php?")
    Call<EBPayBillModel> PAY_BILL_MODEL_CALL(@Query("refid") String refid, @Query("service") String service, @Query("name") String name, @Query("amount") String amount, @Query("mobile") String mobile, @Query("state") String state, @Query("userid") String userid);

    /**
     * The path contains a directory segment, so it resolves to dmr/limit.php under the base URL's
     * path.
     */
    @GET("dmr/limit.php?")
    Call<LimitCheckModel> LIMIT_CHECK_MODEL_CALL(@Query("mobile") String mobile);

    /**
     * The argument named vpa is sent under the key name.
     */
    @GET("upi?")
    Call<UPIModel> getUPI(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("name") String vpa, @Query("amount") String amount);

    @GET("matm_status.php?")
    Call<MATMBalEnquiryModel> getMATMBalEnquiry(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid, @Query("refno") String refno, @Query("tid") String tid);

    /**
     * Has no parameters, so the request is the bare path with no query string.
     */
    @GET("aeps_bank")
    Call<AEPSBankList> getAepsBankType();

    @GET("aeps_bank_paysprint")
    Call<AEPS2BankList> getAepsBankList2();

    @GET("aeps_onboardcheck_ipay.php?")
    Call<GetBalanceModel> getAEPSCheck(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    /**
     * Sends username, password and userid but neither tokan nor sid, unlike the onboarding checks
     * around it.
     */
    @GET("aeps_report.php?")
    Call<AepsReport> getAEPSReport(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("mode") String mode, @Query("type") String type, @Query("from") String from, @Query("to") String to);

    @GET("aeps_onboardcheck_paysprint.php?")
    Call<MATMOnBoardPaySprintModel> doOnBoardPaySprintCheck(@Query("username") String username, @Query("password") String password, @Query("userid") String userid, @Query("tokan") String tokan, @Query("sid") String sid);

    @GET("aepsbank_ipay")
    Call<AEPSBankInstantPay> getAepsBankTypeNew();

    @FormUrlEncoded
    @POST("aeps_ipay?")
    Call<AEPSBankList> doAEPSRequest(@Query("latitude") String latitude, @Query("longitude") String longitude, @Query("mobile") String mobile, @Query("adhaarnumber") String adhar, @Query("bankid") String bid, @Query("pipe") String pipe, @Query("transactiontype") String transactiontype, @Field("data") String data);


    /**
     * Overloads doAEPSRequest by parameter type, but posts to a different path. The RequestBody
     * becomes a multipart part named data, and the part's content type comes from the RequestBody
     * the caller builds.
     */
    @Multipart
    @POST("aeps_req")
    Call<AEPSBankList> doAEPSRequest(@Part("data") RequestBody body);

    /**
     * Declared as Call<Object>, so the caller receives whatever untyped value the configured
     * converter produces and must inspect its structure itself.
     */
    @Multipart
    @POST("aeps_ipay?")
    Call<Object> doAEPSRequest1(@Part("data") RequestBody body);

    /**
     * The whole payload travels as one query value. Retrofit URL-encodes it, so reserved
     * characters such as & or = in data stay inside this single parameter.
     */
    @GET("aatest.php?")
    Call<LoginModel> doAEPS(@Query("data") String data);

    /**
     * Same pattern as doAEPS, with the single value sent under msg and the reply read as
     * LoginModel.
     */
    @GET("upitest.php?")
    Call<LoginModel> upitest(@Query("msg") String msg);

}
