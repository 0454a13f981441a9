package com.talvebex.yyb.entity.response;

//上报应用信息的数据项（ApiService.sendAppInfo），其字段无人读写
public class AppInfoData {
}
