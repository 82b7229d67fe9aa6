package com.ralrivo.core.v3.util.account;

import android.content.Context;

public class VAccountManager {
    private static VAccountManager accountManager;
    private Context mContext;

    private VAccountManager() {
    }



    /**
     * Keeps the first non-null context passed; later contexts are ignored.
     */
    public static VAccountManager getInstance(Context context) {
        if (accountManager == null)
            accountManager = new VAccountManager();
        if (accountManager.mContext == null)
            accountManager.mContext = context;
        return accountManager;
    }

    /**
     * True once any getInstance call has supplied a non-null context.
     */
    public boolean isCanCheck() {
        if (mContext != null)
            return true;
        else
            return false;
    }

    /**
     * Returns false on every call; getAccount likewise always returns null.
     */
    public boolean isLogin() {
        return false;
    }

    public VAccount getAccount() {
        return null;
    }

    public void login(VAccount mVAccount, IVLoginAccountCallBack callBack) {
    }

    public void logout(IVAccountLogoutCallBack callBack) {
    }
}
