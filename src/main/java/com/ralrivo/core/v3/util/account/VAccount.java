package com.ralrivo.core.v3.util.account;

public class VAccount {

    /**
     * login normal
     */
    public static final int LOGIN_NORMAL = 0;
    /**
     * login facebook
     */
    public static final int LOGIN_FACEBOOK = 1;
    /**
     * login Twitter
     */
    public static final int LOGIN_TWITTER = 2;
    /**
     * login gmail
     */
    public static final int LOGIN_GMAIL = 3;

    /**
     * user name of account
     */
    private String userName;
    /**
     * password of account
     */
    private String password;

    /**
     * LOGIN_NORMAL, LOGIN_FACEBOOK, LOGIN_TWITTER or LOGIN_GMAIL
     */
    private int type;

    public VAccount(String userName, String password, int type) {
        this.userName = userName;
        this.password = password;
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }

}
