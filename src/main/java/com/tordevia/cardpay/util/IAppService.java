package com.tordevia.cardpay.util;

public interface IAppService
{
   /**
    * 调用服务方法
    *
    * @param apiName 服务名称
    * @param params 请求报文
    * @return 返回报文
    */
   public String executeService(String apiName, String params);
}
