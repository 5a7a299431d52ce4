/*
 * Picks the scan rule for a code's text. It walks Globals.scBeanList in order, filters by code
 * type when a ZXing format name is given, and tests each rule's regex.
 */
package com.daltalin.client.android.utils;

import android.content.Context;

import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.database.ScanCodeBean;
import com.google.zxing.BarcodeFormat;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 识读规则匹配
 */
public class HandleCodeUtils {

	/**
	 * 码内容对应的规则：Globals.scBeanList按codeorder从高到低排列，取第一条正则匹配、且码类型
	 * (二维码qrcode/一维码onedcode)相符的规则。最后一条(文本)匹配任何内容，不看码类型。
	 * 
	 * @param codeFormat
	 *            zxing的码格式名称，为空时不看码类型
	 * @return 没有规则匹配时为null
	 */
	public static ScanCodeBean getScanCodeBean(String content, Context context, String codeFormat) {
		String codeType = null;
		if (codeFormat != null && !codeFormat.equals("")) {
			// Any non-empty format other than QR_CODE counts as one-dimensional; for example
			// "EAN_13" becomes Constants.ONE_CODE.
			codeType = codeFormat.equals(BarcodeFormat.QR_CODE.toString()) ? Constants.QR_CODE : Constants.ONE_CODE;
		}
		List<ScanCodeBean> list = Globals.scBeanList;
		for (int i = 0; i < list.size(); i++) {
			ScanCodeBean bean = list.get(i);
			// The last index always passes the type filter.
			boolean fits = codeType == null || codeType.equals(bean.getCodeType()) || i == list.size() - 1;
			// find() matches anywhere in the text, not the whole text. The pattern is compiled
			// again for each rule on each call, and an empty list returns null.
			if (fits && Pattern.compile(bean.getRegex()).matcher(content).find()) {
				return bean;
			}
		}
		return null;
	}
}
