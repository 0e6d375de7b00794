package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of circlePlan: the circles of the plan screen, each with its name and the code sent as
 * circle_code.
 */
public class RechargePlan implements Serializable {

    @Expose
    @SerializedName("CIRCLE_CODE")
    private List<CIRCLECODE> circleCode = null;

    public List<CIRCLECODE> getCIRCLECODE() {
        return circleCode;
    }

    public static class CIRCLECODE implements Serializable {
        @Expose
        @SerializedName("circle_name")
        private String circleName;
        @Expose
        @SerializedName("circle_code")
        private String circleCode;

        public String getCircleName() {
            return circleName;
        }

        public String getCircleCode() {
            return circleCode;
        }
    }
}
