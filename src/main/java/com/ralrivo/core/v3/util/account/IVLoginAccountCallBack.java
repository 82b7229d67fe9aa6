/*
 * Empty interface used as the callback type of VAccountManager.login.
 */
package com.ralrivo.core.v3.util.account;

public interface IVLoginAccountCallBack {
}
