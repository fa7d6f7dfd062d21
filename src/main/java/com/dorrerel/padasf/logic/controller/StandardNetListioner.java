/*
 * Callback pair for network requests: an error code with a message, or a result object.
 */
package com.dorrerel.padasf.logic.controller;

/**
 * Desc:标准协议接口
 */


/**
 * 所有net协议的回调接口
 *
 *
 */

public interface StandardNetListioner {

    void onNetError(int code, String msg);

    void onNetSuccess(Object object);
}
