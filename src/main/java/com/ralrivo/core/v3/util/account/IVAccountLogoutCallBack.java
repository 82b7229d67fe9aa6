/*
 * Empty interface used as the callback type of VAccountManager.logout.
 */
package com.ralrivo.core.v3.util.account;

public interface IVAccountLogoutCallBack {
}
