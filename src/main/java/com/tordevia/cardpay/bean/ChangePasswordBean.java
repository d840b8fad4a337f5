/*
 * Response with no fields beyond the inherited code and message.
 */
package com.tordevia.cardpay.bean;

public class ChangePasswordBean extends RetCodeAndMsgBean {
}
