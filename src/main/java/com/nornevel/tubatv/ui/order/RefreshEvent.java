/*
 * Empty marker posted on EventBus so MyOrderActivity reloads its orders.
 */
package com.nornevel.tubatv.ui.order;

class RefreshEvent {
}
