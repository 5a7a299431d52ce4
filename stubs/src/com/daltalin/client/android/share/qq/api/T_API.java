package com.daltalin.client.android.share.qq.api;

import com.daltalin.client.android.share.qq.beans.OAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the Tencent weibo posting service, which can't be had. It records each post
 * (token, text, client ip and picture path) in {@link #posted} instead of publishing it. Like an
 * upload, it reads the picture first: one that can't be read fails the post.
 */
public class T_API {
	public static final List<String[]> posted = Collections.synchronizedList(new ArrayList<String[]>());

	public String add(OAuth oauth, String format, String content, String clientip) throws Exception {
		return add_pic(oauth, format, content, clientip, null);
	}

	public String add_pic(OAuth oauth, String format, String content, String clientip, String picpath) throws Exception {
		if (picpath != null) {
			java.nio.file.Files.readAllBytes(new java.io.File(picpath).toPath());
		}
		posted.add(new String[] { oauth.getOauth_token(), content, clientip, picpath });
		return "{\"ret\":0}";
	}
}
