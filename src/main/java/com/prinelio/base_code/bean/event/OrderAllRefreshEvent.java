package com.prinelio.base_code.bean.event;

/**
 * <关于购物车改变之后订单列表中的各个Fragment动态刷新>
 */

public class OrderAllRefreshEvent {

}
