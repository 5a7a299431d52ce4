package com.daltalin.client.android.share.sina.net;

/**
 * STAND-IN for the Sina weibo request parameters (see Weibo): nothing reads them.
 */
public class WeiboParameters {
}
