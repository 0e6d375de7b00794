/*
 * Gson target for the biller list: a code, a message and NETWORK rows, each pairing a display name
 * with an operator code.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getOperatorList: the BBPS billers of one bill type.
 */
public class BBPSOperator implements Serializable {

    /**
     * Integer, so it is null, not 0, when ERROR_CODE is missing.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * Gson leaves this null when the reply has no NETWORK key and sets a list when the key is
     * present.
     */
    @Expose
    @SerializedName("NETWORK")
    private List<NETWORK> network = null;

    public Integer getERRORCODE() {
        return errorCode;
    }

    public String getMESSAGE() {
        return message;
    }

    public List<NETWORK> getNETWORK() {
        return network;
    }

    public static class NETWORK implements Serializable {
        @Expose
        @SerializedName("operator_name")
        private String operatorName;
        @Expose
        @SerializedName("operator_code")
        private String operatorCode;

        public String getOperatorName() {
            return operatorName;
        }

        public String getOperatorCode() {
            return operatorCode;
        }
    }
}
