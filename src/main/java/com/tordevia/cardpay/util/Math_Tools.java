package com.tordevia.cardpay.util;

import java.math.BigDecimal;

public class Math_Tools {

    /**
     * 
     * 函数定义:  字符反转
     * 
     * 参数：    val    需要旋转的字符串
     * 
     * 返回值：  double 
     * 
     * 函数功能: 两个字符为单位反转
     */
    public double reverse(String val) {
        StringBuffer sb = new StringBuffer();
        double result = 0;
        for (int i = val.length(); i >= 1; i--) {
            i--;
            sb.append(val.substring(i - 1, i + 1));
        }
        //第一位是0的情况
        if(isZero(sb.toString()))
        {
    	   result = getRemaining(getHexConvert(sb.toString()));
        }
        else
        {
        	result = getDoubleSumMoney(sb.toString());
        }
        return result;
    }

    public boolean isZero(String val){
      return  (val.substring(0, 1)).equals("0");
    }
    /**
     * 
     * 函数定义:  用于计算余额
     * 
     * 参数：    reverse    十六进制金额
     * 
     * 返回值：  double 
     * 
     * 函数功能: 负余额（补码）：-(FFFFFFFF 减去 reverse 再加 1) / 100
     */
    public double getDoubleSumMoney(String reverse) {
        long original_long = Long.parseLong("FFFFFFFF", 16);
        long reverse_long = Long.parseLong(reverse, 16);

        BigDecimal original = new BigDecimal(original_long);

        double money = (original.subtract(new BigDecimal(reverse_long)).add(BigDecimal.ONE).negate())
                .divide(new BigDecimal(100)).setScale(2).doubleValue();
        return money;
    }

    /**
     * 
     * 函数定义:  用于计算余额
     * 
     * 参数：    val    余额
     * 
     * 返回值：  long 
     * 
     * 函数功能: 十六进制  相减
     * 
     */
    public long reverse_long(String val) {
        StringBuffer sb = new StringBuffer();
        for (int i = val.length(); i >= 1; i--) {
            i--;
            sb.append(val.substring(i - 1, i + 1));
        }

        return getSumMoney(sb.toString());
    }
    /**
     * 
     * 函数定义:  
     * 
     * 参数：  val 原先金额    reverse 要减去的金额
     * 
     * 返回值：  long  相减后的金额
     * 
     * 函数功能: 十六进制  相减
     * 
     */
    public long getSumMoney(String val ,String reverse) {
    	long original_long = Long.parseLong(val, 16);
    	long reverse_long = Long.parseLong(reverse, 16);
    	long money = original_long - reverse_long ;
        return money;
    }    
    /**
     * 
     * 函数定义:  用于计算余额
     * 
     * 参数：    reverse    结果
     * 
     * 返回值：  long 
     * 
     * 函数功能: 十六进制  相减
     * 
     */
    public long getSumMoney(String reverse) {
        long original_long = Long.parseLong("FFFFFFFF", 16);
        long reverse_long = Long.parseLong(reverse, 16);
        long money = original_long - reverse_long ;
        return money;
    }
    
    /**
     * 
     * 函数定义:  
     * 
     * 参数：    startTime  格式： 20151116
     * 
     * 返回值：  String  格式： 11 16 2015
     * 
     * 函数功能: 用于处理时间格式
     */

    public String date_frame(String startTime) {
        return startTime.substring(4, 6) + " " + startTime.substring(6, 8) + " " + startTime.substring(0, 4);

    }

    /**
     * 
     * 函数定义:  金额的转换
     * 
     * 参数：    reverse
     * 
     * 返回值：  double
     * 
     * 函数功能: 16进制转换成double类型
     */
    public double getHexConvert(String reverse) {
        return Long.parseLong(reverse, 16);
    }
    
    /**
     * 
     * 函数定义:  位置不一样要进行转换
     * 
     * 参数：    皆可
     * 
     * 返回值：  double
     * 
     * 函数功能: 余额/100
     * 
     */
    public double getRemaining(double money) {
        return money / 100;
    }    
    
}
