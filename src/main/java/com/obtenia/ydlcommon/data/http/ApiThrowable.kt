package com.obtenia.ydlcommon.data.http

/**
 * 自定义异常
 */
class ApiThrowable(msg: String) : Throwable(msg)
