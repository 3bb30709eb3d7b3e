package com.beldavio.wxjj.net;

/**
 * 网络错误异常
 */
public final class NetworkFailureException extends Exception {

}
