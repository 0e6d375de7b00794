/*
 * Holds the agent profile reply as Gson builds it: ERROR_CODE, MESSAGE and one DATA object with
 * the agent's name, contact, address and identity numbers. The classes have getters but no
 * setters, so a screen that edits the profile has to copy the values out rather than change this
 * object.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the agent profile call: ERROR_CODE 0 means success, and DATA holds the editable
 * profile. The keys match those the profile update sends.
 */
public class ProfileUpdate implements Serializable {

    /**
     * Boxed Integer; a missing key leaves null, which is not the success value 0.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * Null when DATA is absent, so check it before reading any field.
     */
    @Expose
    @SerializedName("DATA")
    private DATA data;

    public Integer getERRORCODE() {
        return errorCode;
    }

    public String getMESSAGE() {
        return message;
    }

    public DATA getDATA() {
        return data;
    }

    /**
     * One agent's profile, every field as text.
     */
    public static class DATA implements Serializable {

        @Expose
        @SerializedName("name")
        private String name;
        /**
         * user is a separate key from name, and both are kept as given.
         */
        @Expose
        @SerializedName("user")
        private String user;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("city")
        private String city;
        /**
         * Kept as text, so the digits stay exactly as the server sent them.
         */
        @Expose
        @SerializedName("pin")
        private String pin;
        @Expose
        @SerializedName("cname")
        private String cname;
        /**
         * PAN and Aadhaar numbers are held as plain strings with no format check in this class.
         */
        @Expose
        @SerializedName("pan_no")
        private String panNo;
        @Expose
        @SerializedName("state")
        private String state;
        @Expose
        @SerializedName("aadhar_no")
        private String aadharNo;

        public String getName() {
            return name;
        }

        public String getUser() {
            return user;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getPin() {
            return pin;
        }

        public String getCname() {
            return cname;
        }

        public String getPanNo() {
            return panNo;
        }

        public String getState() {
            return state;
        }

        public String getAadharNo() {
            return aadharNo;
        }
    }
}
