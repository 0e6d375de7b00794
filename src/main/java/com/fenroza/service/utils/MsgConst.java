/*
 * Public constant texts for the app's dialogs and labels: result titles, prompts shown when an
 * input check fails, and labels for the sender steps; nothing here changes at run time.
 */
package com.fenroza.service.utils;

/**
 * Texts shown in the app's message dialogs and step labels.
 */
public class MsgConst {
    /**
     * These four are used as dialog titles: MyDialog.success passes SUCCESS, and failed, invalid
     * and error pass FAILED, INVALID and ERROR.
     */
    public static final String SUCCESS = "Success";
    public static final String FAILED = "Failed";
    public static final String INVALID = "Invalid";
    public static final String ERROR = "Error";

    public static final String PASSWORD_ENTER = "Enter a valid password";
    public static final String MOBILE_ENTER = "Enter mobile number";
    /**
     * The "10 digit" wording matches MyUtils.isValidNumber, which accepts exactly ten digits, so a
     * change to one should go with the other.
     */
    public static final String MOBILE_VALID = "Enter a valid 10 digit mobile number";
    public static final String NAME_ENTER = "Enter name";
    public static final String NAME_FIRST_ENTER = "Enter first name";
    public static final String NAME_LAST_ENTER = "Enter last name";
    public static final String NAME_SURNAME_ENTER = "Enter surname";
    public static final String EMAIL_ENTER = "Enter email";
    public static final String VALID_PINCODE_ENTER = "Enter a valid pin code";
    public static final String OTP_ENTER = "Enter OTP";
    public static final String OTP_VALID = "Enter a valid OTP";
    public static final String OPERATOR_SELECT = "Select operator";
    public static final String OPERATOR_CIRCLE = "Select circle";

    public static final String LBL_WLT_REG = "Register Sender";
    public static final String LBL_NUM_VERF = "Verify Number";
    /**
     * LBL_OTP has the same text as OTP_ENTER but is a separate constant, so the label can change
     * without changing the prompt.
     */
    public static final String LBL_OTP = "Enter OTP";
    public static final String LBL_WLT_LOGIN = "Sender Login";
}
