// Stand-in for TransactionResult of the Mosambee card-reader SDK (com.mosambee.lib): the listener
// that gets the reader's prompts and the transaction result.
package com.mosambee.lib;

public interface TransactionResult {

    void onCommand(String command);

    void onResult(ResultData data);
}
