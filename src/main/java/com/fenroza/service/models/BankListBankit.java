package com.fenroza.service.models;

import java.io.Serializable;

/**
 * Reply type of ApiService.BankitDmtBankList, which nothing calls, so no field is read.
 */
public class BankListBankit implements Serializable {
}
