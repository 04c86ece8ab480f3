package com.ly.sdk.base;

import com.ly.sdk.verify.UToken;

/**
 * 接口回调实现基类
 *
 */

public class DefaultLySDKListener implements ILYSDKListener {

    /**
     * WebPayActivity's pay outcomes are reported with code 10, 11 or 33 through LYSDK.
     */
    @Override
    public void onResult(int code, String msg) {
        //Overwrite the method while you should do something by code after the sdk do action
    }

    /**
     * Implement the interface to get the userid and token of a user who loggin successfully
     * @param result login result
     */
    @Override
    public void onLoginResult(String result) {

    }

    /**
     * You may invisible or disable the SwitchAccount Button when you Implement the interface,
     * It means that there's no user to swtich just as the game support only one account.
     */
    @Override
    public void onSwitchAccount() {

    }

    /**
     * You may invisible or disable the SwitchAccount Button when you Implement the interface,
     * It means that there's no user to swtich just as the game support only one account.
     */
    @Override
    public void onSwitchAccount(String result) {

    }

    /**
     * You may invisible or disable the onLogout Button when you Implement the interface
     */
    @Override
    public void onLogout() {

    }
    /**
     * Empty; override to receive the UToken.
     */
    @Override
    public void onAuthResult(UToken authResult) {

    }
    /**
     * Implement the interface to get the resource of the user after you verify with the user id and token
     */
    @Override
    public void onLoginSuccess() {

    }
    /**
     * Implement the interface to show a exit dialog while the game exit
     */
    @Override
    public void onExit(int code) {

    }

    @Override
    public void onRealNameRegister(int code) {

    }

}
