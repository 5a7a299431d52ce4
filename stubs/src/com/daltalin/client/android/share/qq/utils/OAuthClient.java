package com.daltalin.client.android.share.qq.utils;

import com.daltalin.client.android.share.qq.beans.OAuth;

import java.util.UUID;

/**
 * STAND-IN for the Tencent weibo OAuth 1.0 sign-in service, which can't be had. It hands out
 * tokens itself: a request token for any request, and an access token pair once a verifier (from
 * the sign-in page's callback) is given.
 */
public class OAuthClient {

	public OAuth requestToken(OAuth oauth) throws Exception {
		oauth.setOauth_token(UUID.randomUUID().toString());
		oauth.setStatus(0);
		return oauth;
	}

	public OAuth accessToken(OAuth oauth) throws Exception {
		if (oauth.getOauth_verifier() == null || oauth.getOauth_verifier().equals("")) {
			oauth.setStatus(2);
		} else {
			oauth.setOauth_token(UUID.randomUUID().toString());
			oauth.setOauth_token_secret(UUID.randomUUID().toString());
			oauth.setStatus(0);
		}
		return oauth;
	}
}
