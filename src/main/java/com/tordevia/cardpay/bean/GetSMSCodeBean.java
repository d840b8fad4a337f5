/*
 * Response carrying only the inherited return code and message.
 */
package com.tordevia.cardpay.bean;

public class GetSMSCodeBean extends RetCodeAndMsgBean {
}
