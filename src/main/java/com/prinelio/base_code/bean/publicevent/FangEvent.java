/*
 * Event class with no fields; subscribers receive only its type.
 */
package com.prinelio.base_code.bean.publicevent;

/**
 * 房源鉴定入口
 */
public class FangEvent {

    public FangEvent() {
    }
}
