package com.fenroza.service.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the retailer list call: status 1 means success, msg is the server's message and item
 * lists the distributor's retailers.
 */
public class Retailer implements Serializable {

    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("item")
    private List<Item> item;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Item> getItem() {
        return item;
    }

    /**
     * One retailer; user_id is sent back as userid when crediting or debiting.
     */
    public static class Item implements Serializable {

        @Expose
        @SerializedName("user_name")
        private String userName;
        @Expose
        @SerializedName("mobile")
        private String mobile;
        @Expose
        @SerializedName("user_id")
        private String userId;

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserId() {
            return userId;
        }
    }
}
