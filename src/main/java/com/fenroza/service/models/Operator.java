/*
 * Holds a parsed JSON reply with a NETWORK array of operator rows plus an error code and a
 * message, each field bound by Gson through its SerializedName key and exposed through getters and
 * setters that do no checking.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Operator implements Serializable {
    /**
     * Stays null when NETWORK is missing; an empty JSON array yields an empty list instead.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName("NETWORK")
    private List<NETWORK> network = null;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("MESSAGE")
    private String message;

    public Integer getERRORCODE() {
        return errorCode;
    }

    public void setERRORCODE(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getMESSAGE() {
        return message;
    }

    public void setMESSAGE(String message) {
        this.message = message;
    }

    public List<NETWORK> getNETWORK() {
        return network;
    }

    public void setNETWORK(List<NETWORK> network) {
        this.network = network;
    }

    /**
     * Unlike Bank.DATum, this is an inner class, so creating a row outside Gson needs an enclosing
     * Operator, as in operator.new NETWORK(). Java serialization of a row also writes that
     * Operator.
     */
    public class NETWORK implements Serializable {
        @Expose
        @SerializedName("operator_name")
        private String operatorName;

        @Expose
        @SerializedName("operator_type")
        private String operatorType;

        /**
         * All three columns are strings; a numeric operator_code in the JSON is kept as its text.
         */
        @Expose
        @SerializedName("operator_code")
        private String operatorCode;

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getOperatorType() {
            return operatorType;
        }

        public void setOperatorType(String operatorType) {
            this.operatorType = operatorType;
        }

        public String getOperatorCode() {
            return operatorCode;
        }

        public void setOperatorCode(String operatorCode) {
            this.operatorCode = operatorCode;
        }
    }
}
