package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of sendMicroAtmTxn: ERROR_CODE 0 when the card transaction was recorded, and MESSAGE.
 */
public class MiniATMReport implements Serializable {

    @SerializedName("ERROR_CODE")
    @Expose
    private Integer eRRORCODE;
    @SerializedName("MESSAGE")
    @Expose
    private String mESSAGE;

    public Integer getERRORCODE() { return eRRORCODE; }
    public String getMESSAGE() { return mESSAGE; }
}
