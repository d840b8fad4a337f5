/*
 * Response that carries only the inherited code and message.
 */
package com.tordevia.cardpay.bean;

public class ChangeUserInfoBean extends RetCodeAndMsgBean {
}
