/*
 * Response with only the inherited return code and message.
 */
package com.tordevia.cardpay.bean;

public class CancelMoneyBean extends RetCodeAndMsgBean {
}
