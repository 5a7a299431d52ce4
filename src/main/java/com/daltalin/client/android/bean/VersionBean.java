package com.daltalin.client.android.bean;

/**
 * 版本检查接口返回的版本信息
 */
public class VersionBean extends BaseBean {
}
