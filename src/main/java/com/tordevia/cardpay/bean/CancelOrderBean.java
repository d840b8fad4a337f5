/*
 * Response that adds nothing to the inherited code and message.
 */
package com.tordevia.cardpay.bean;

public class CancelOrderBean extends RetCodeAndMsgBean {
}
