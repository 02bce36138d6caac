package com.obtenia.ydlcommon.data.http

/**
 * 自定义异常
 */
class CustomThrowable(msg: String) : Throwable(msg)
