package com.prinelio.base_code.net;

/**
 * 该类描述数据请求的模式
 */
public enum RequestModel {

    //第一次加载内容
    FIRST,
    //更多加载内容
    MORE
}
