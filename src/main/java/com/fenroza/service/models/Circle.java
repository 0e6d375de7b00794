/*
 * Gson target for the circle list: a code, a message and CIRCLE rows of name and id.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getMlapCircleList: the recharge circles, each with its name and the id sent as circle_code.
 */
public class Circle implements Serializable {

    /**
     * Integer, so a missing ERROR_CODE is null, not 0.
     */
    @Expose
    @SerializedName("ERROR_CODE")
    private Integer errorCode;
    @Expose
    @SerializedName("MESSAGE")
    private String message;
    /**
     * Gson leaves this null when CIRCLE is absent and replaces it with a list when the key is
     * present.
     */
    @Expose
    @SerializedName("CIRCLE")
    private List<CIRCLE> circle = null;

    public Integer getERRORCODE() {
        return errorCode;
    }

    public String getMESSAGE() {
        return message;
    }

    public List<CIRCLE> getCIRCLE() {
        return circle;
    }

    public static class CIRCLE implements Serializable {
        @Expose
        @SerializedName("circle_name")
        private String circleName;
        /**
         * A string as the server sends it, even when it looks numeric.
         */
        @Expose
        @SerializedName("circle_id")
        private String circleId;

        public String getCircleName() {
            return circleName;
        }

        public String getCircleId() {
            return circleId;
        }
    }
}
