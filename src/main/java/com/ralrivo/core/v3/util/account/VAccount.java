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
     * No accessors exist, so the fields are readable only inside this class.
     */
    private int type;

}
