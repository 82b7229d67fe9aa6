/*
 * A singleton that keeps the logged-in account in the private SharedPreferences file
 * "VAccountManager" under the keys userName, password and type. login writes all three, logout
 * clears the file, and isLogin and getAccount read them back. Every method that touches
 * preferences needs mContext set, which isCanCheck reports.
 */
package com.ralrivo.core.v3.util.account;

import android.content.Context;
import android.content.SharedPreferences;

public class VAccountManager {
    private static VAccountManager accountManager;
    private Context mContext;

    private VAccountManager() {
    }



    /**
     * The first non-null context is kept; a null one leaves mContext null until a later call
     * supplies one.
     */
    public static VAccountManager getInstance(Context context) {
        if (accountManager == null)
            accountManager = new VAccountManager();
        if (accountManager.mContext == null)
            accountManager.mContext = context;
        return accountManager;
    }

    public boolean isCanCheck() {
        if (mContext != null)
            return true;
        else
            return false;
    }

    /**
     * The logged-in account is kept on the device, in SharedPreferences.
     */
    private SharedPreferences preferences() {
        return mContext.getSharedPreferences("VAccountManager", Context.MODE_PRIVATE);
    }

    /**
     * True while an account is stored.
     */
    public boolean isLogin() {
        // The userName key alone decides whether an account counts as logged in.
        return preferences().contains("userName");
    }

    public VAccount getAccount() {
        if (!isLogin())
            return null;
        SharedPreferences preferences = preferences();
        // Missing keys fall back to null strings and LOGIN_NORMAL.
        return new VAccount(preferences.getString("userName", null), preferences.getString("password", null),
                preferences.getInt("type", VAccount.LOGIN_NORMAL));
    }

    public void login(VAccount mVAccount, IVLoginAccountCallBack callBack) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // isLogin sees the account right away.
        preferences().edit().putString("userName", mVAccount.getUserName())
                .putString("password", mVAccount.getPassword()).putInt("type", mVAccount.getType()).apply();
    }

    public void logout(IVAccountLogoutCallBack callBack) {
        // clear removes every key in the file, not only the account keys.
        preferences().edit().clear().apply();
    }
}
