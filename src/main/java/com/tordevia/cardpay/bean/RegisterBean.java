/*
 * Response with only the inherited return code and message.
 */
package com.tordevia.cardpay.bean;

public class RegisterBean extends RetCodeAndMsgBean {
}
