// Stand-in for ResultData of the Mosambee card-reader SDK (com.mosambee.lib): the outcome of one
// card transaction.
package com.mosambee.lib;

public class ResultData {

    private final boolean result;
    private final String reason;
    private final String transactionData;

    ResultData(boolean result, String reason, String transactionData) {
        this.result = result;
        this.reason = reason;
        this.transactionData = transactionData;
    }

    public boolean getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    /** The transaction as a JSON string: amount, mobile, transaction_id, cardno. */
    public String getTransactionData() {
        return transactionData;
    }
}
