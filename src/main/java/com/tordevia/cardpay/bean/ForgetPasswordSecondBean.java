/*
 * Response that holds only the inherited code and message.
 */
package com.tordevia.cardpay.bean;

public class ForgetPasswordSecondBean extends RetCodeAndMsgBean {
}
