/*
 * Holds the outlet record reply as Gson builds it: ERROR_CODE and MESSAGE, and a single DATA
 * object with the outlet id and the person's name parts, contact, identity numbers, address and
 * company. Every DATA value is a string returned unchanged by a one-line getter.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of findRecord: the AEPS outlet of a registered user (ERROR_CODE 0), else MESSAGE.
 */
public class Records implements Serializable {

    /**
     * Boxed Integer, so it is null when the key is absent; check for null or compare with equals
     * before unboxing.
     */
    @SerializedName("ERROR_CODE")
    @Expose
    private Integer eRRORCODE;
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;
    /**
     * Null when DATA is missing, so read it only after the code is 0.
     */
    @SerializedName("DATA")
    @Expose
    private DATA dATA;

    public Integer getERRORCODE() { return eRRORCODE; }
    public String getMESSAGE() { return mESSAGE; }
    public DATA getDATA() { return dATA; }

    /**
     * The outlet and KYC details; any value may be null or empty.
     */
    public static class DATA implements Serializable {
        @SerializedName("outletid")
        @Expose
        private String outletid;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        /**
         * The name comes in three parts; joining them must skip an empty middle part, since "A",
         * "" and "B" joined with single spaces give "A  B" with a double space.
         */
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("middle_name")
        @Expose
        private String middleName;
        @SerializedName("last_name")
        @Expose
        private String lastName;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("pan_no")
        @Expose
        private String panNo;
        @SerializedName("aadhaar")
        @Expose
        private String aadhaar;
        /**
         * aadhaarimg is kept as the server's string; this class does not load or decode it.
         */
        @SerializedName("aadhaarimg")
        @Expose
        private String aadhaarimg;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("district")
        @Expose
        private String district;
        @SerializedName("state")
        @Expose
        private String state;
        /**
         * dob is text in whatever format the server uses; no date parsing happens here.
         */
        @SerializedName("dob")
        @Expose
        private String dob;
        @SerializedName("pincode")
        @Expose
        private String pincode;
        @SerializedName("company")
        @Expose
        private String company;
        /**
         * The getters return the fields as they are, so null or empty values reach the caller
         * unchanged.
         */
        public String getOutletid() { return outletid; }
        public String getMobile() { return mobile; }
        public String getFirstName() { return firstName; }
        public String getMiddleName() { return middleName; }
        public String getLastName() { return lastName; }
        public String getEmail() { return email; }
        public String getPanNo() { return panNo; }
        public String getAadhaar() { return aadhaar; }
        public String getAadhaarimg() { return aadhaarimg; }
        public String getAddress() { return address; }
        public String getCity() { return city; }
        public String getDistrict() { return district; }
        public String getState() { return state; }
        public String getDob() { return dob; }
        public String getPincode() { return pincode; }
        public String getCompany() { return company; }
    }
}
