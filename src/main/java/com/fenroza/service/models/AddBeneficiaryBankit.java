package com.fenroza.service.models;

import java.io.Serializable;

/**
 * Reply type of ApiService.AddBankitBeneficiary, which nothing calls, so no field is read.
 */
public class AddBeneficiaryBankit implements Serializable {
}
