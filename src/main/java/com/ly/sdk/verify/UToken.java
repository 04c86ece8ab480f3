package com.ly.sdk.verify;

/**
 * The result of a login's verification, handed to ILYSDKListener.onAuthResult.
 */
public class UToken {
}
