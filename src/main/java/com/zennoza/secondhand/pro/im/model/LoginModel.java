/*
 * Maps the server's IM login reply. LoginData carries the SDK app id, the user's identifier, its
 * user signature and the account type. Unknown fields are ignored at both levels, so extra fields
 * from the server do not break parsing.
 */
package com.zennoza.secondhand.pro.im.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.live.kernal.http.BaseModel;

import java.io.Serializable;

/**
 * The IM credentials the server hands out for the logged-in user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginModel extends BaseModel {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LoginData implements Serializable {
        private String sdkAppID;
        private String identifier;
        private String userSig;
        private String accountType;

        public String getSdkAppID() {
            return sdkAppID;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getUserSig() {
            return userSig;
        }

        public String getAccountType() {
            return accountType;
        }
    }
}
