/*
 * Gson-mapped response that carries an error code, a message and a list of recharge plans. Each
 * plan is a nested PLAN object, and every plan field is kept as a String exactly as the server
 * sends it. PLAN also implements Serializable, so Java serialization works for a whole response,
 * plans included.
 */
package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RechargePlanList implements Serializable {

    /**
     * Boxed Integer, so a response without ERROR_CODE leaves this null rather than 0; unboxing it
     * without a check would throw.
     */
    @SerializedName("ERROR_CODE")
    @Expose
    private Integer eRRORCODE;
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;
    /**
     * Stays null when PLANS is missing from the JSON, so callers must null-check before iterating.
     */
    @SerializedName("PLANS")
    @Expose
    private List<PLAN> pLANS = null;

    public Integer getERRORCODE() {
        return eRRORCODE;
    }

    public void setERRORCODE(Integer eRRORCODE) {
        this.eRRORCODE = eRRORCODE;
    }

    public String getMESSAGE() {
        return mESSAGE;
    }

    public void setMESSAGE(String mESSAGE) {
        this.mESSAGE = mESSAGE;
    }

    /**
     * Returns the held list reference itself, so changes a caller makes to it are seen through
     * this object too.
     */
    public List<PLAN> getPLANS() {
        return pLANS;
    }

    public void setPLANS(List<PLAN> pLANS) {
        this.pLANS = pLANS;
    }

    /**
     * Static, so Gson can build a plan without an enclosing RechargePlanList; Serializable because
     * the outer class serializes this list along with itself.
     */
    public static class PLAN implements Serializable {
        /**
         * Amounts, talktime and validity stay as text; a caller needing a number must parse it and
         * handle text that is not numeric.
         */
        @SerializedName("recharge_value")
        @Expose
        private String rechargeValue;
        @SerializedName("recharge_talktime")
        @Expose
        private String rechargeTalktime;
        @SerializedName("recharge_validity")
        @Expose
        private String rechargeValidity;
        @SerializedName("recharge_short_description")
        @Expose
        private String rechargeShortDescription;
        @SerializedName("recharge_description")
        @Expose
        private String rechargeDescription;
        /**
         * Raw text from the server; nothing here parses it as a date or checks its format.
         */
        @SerializedName("last_updated_dt")
        @Expose
        private String lastUpdatedDt;
        /**
         * id, operator and circle sit after the recharge fields in the JSON mapping, but their
         * getters come first below; order has no effect on Gson.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("operator")
        @Expose
        private String operator;
        @SerializedName("circle")
        @Expose
        private String circle;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getCircle() {
            return circle;
        }

        public void setCircle(String circle) {
            this.circle = circle;
        }

        public String getRechargeValue() {
            return rechargeValue;
        }

        public void setRechargeValue(String rechargeValue) {
            this.rechargeValue = rechargeValue;
        }

        public String getRechargeTalktime() {
            return rechargeTalktime;
        }

        public void setRechargeTalktime(String rechargeTalktime) {
            this.rechargeTalktime = rechargeTalktime;
        }

        public String getRechargeValidity() {
            return rechargeValidity;
        }

        public void setRechargeValidity(String rechargeValidity) {
            this.rechargeValidity = rechargeValidity;
        }

        public String getRechargeShortDescription() {
            return rechargeShortDescription;
        }

        public void setRechargeShortDescription(String rechargeShortDescription) {
            this.rechargeShortDescription = rechargeShortDescription;
        }

        public String getRechargeDescription() {
            return rechargeDescription;
        }

        public void setRechargeDescription(String rechargeDescription) {
            this.rechargeDescription = rechargeDescription;
        }

        public String getLastUpdatedDt() {
            return lastUpdatedDt;
        }

        public void setLastUpdatedDt(String lastUpdatedDt) {
            this.lastUpdatedDt = lastUpdatedDt;
        }

    }
}
