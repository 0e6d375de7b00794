package com.fenroza.service.activity;

import com.fenroza.service.activity.distributer.AddRetailerActivity;

/**
 * Registration form started from the login screen: the retailer form of AddRetailerActivity.
 */
public class SignUpActivity extends AddRetailerActivity {
}
