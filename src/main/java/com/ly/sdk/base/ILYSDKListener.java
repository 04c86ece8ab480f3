package com.ly.sdk.base;

import com.ly.sdk.verify.UToken;

/**
 * LY callback interface
 *
 */

public interface ILYSDKListener {

    /**
     *
     * The result callback function
     * @param code callback code
     * @param msg  result
     */
    void onResult(int code, String msg);
    /**
     * Implement the interface to get the userid and token of a user who loggin successfully
     * @param result login result
     */
    void onLoginResult(String result);
    /**
     * Overload without a result string; implementers must provide both versions.
     */
    void onSwitchAccount();
    /**
     *  You may disable the switch account button
     * @param result  result
     */
    void onSwitchAccount(String result);
    /**
     *  You may disable the logout button
     */
    void onLogout();
    /**
     * Receives the UToken produced by authentication.
     */
    void onAuthResult(UToken authResult);
    /**
     * Implement the interface to get the resource of the user after you verify with the user id and token
     */
    void onLoginSuccess();

    /**
     *  Please exit when the method called
     */
    void onExit(int code);

    /**
     * Reports the real-name registration outcome as an int code.
     */
    void onRealNameRegister(int code);

}
