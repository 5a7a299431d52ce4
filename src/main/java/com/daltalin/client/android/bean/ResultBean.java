package com.daltalin.client.android.bean;

/**
 * 服务器返回结果的基类，由json解析而来
 */
public class ResultBean extends BaseBean {
}
