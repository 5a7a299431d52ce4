/*
 * Joins a Wi-Fi network from the SSID, TYPE and PASSWORD extras of the starting intent. onCreate
 * builds a WifiConfiguration and then hands it to WifiManager: it updates the saved network whose
 * quoted SSID matches, or adds a new one if none does, then enables the network and saves the
 * configuration. Each stage appends one line to a single TextView through show, so the screen ends
 * as a log of the steps reached. A missing SSID or an unknown type stops before WifiManager is
 * touched.
 */
package com.daltalin.client.android.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;

import java.util.List;

/**
 * 按WIFI码加入无线网络（action com.google.zxing.client.android.WIFI_CONNECT）：
 * SSID为网络名，TYPE为加密类型(WPA、WEP、nopass)，PASSWORD为密码。
 * 通过WifiManager添加网络（同名网络已有时修改它）并启用，逐行显示各个状态。
 */
public class NewWifiActivity extends BaseActivity {

	private TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusView = new TextView(this);
		setContentView(statusView);
		String ssid = getIntent().getStringExtra("SSID");
		String type = getIntent().getStringExtra("TYPE");
		String password = getIntent().getStringExtra("PASSWORD");
		// A missing password becomes empty, so the matches calls below never see null.
		if (password == null) {
			password = "";
		}
		if (TextUtils.isEmpty(ssid)) {
			show(R.string.wifi_ssid_missing);
			return;
		}
		WifiConfiguration config = new WifiConfiguration();
		// The SSID is wrapped in double quotes, e.g. Home becomes "Home"; the comparison with
		// saved networks below uses this quoted form.
		config.SSID = quote(ssid);
		if ("WPA".equalsIgnoreCase(type)) {
			// 64位十六进制是密钥本身，其余为口令
			config.preSharedKey = password.matches("[0-9A-Fa-f]{64}") ? password : quote(password);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else if ("WEP".equalsIgnoreCase(type)) {
			// Keys of exactly 10, 26 or 58 hex digits are passed as they are; any other text, e.g.
			// abcde, is quoted and so taken as an ASCII key.
			config.wepKeys[0] = password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}")
					? password : quote(password);
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else if (TextUtils.isEmpty(type) || "nopass".equalsIgnoreCase(type)) {
			// An absent or empty TYPE counts as an open network.
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			show(R.string.wifi_type_incorrect);
			return;
		}
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		int networkId = -1;
		List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
		if (configured != null) {
			for (WifiConfiguration existing : configured) {
				// If several saved entries share the SSID, the last one in the list wins.
				if (config.SSID.equals(existing.SSID)) {
					networkId = existing.networkId;
				}
			}
		}
		if (networkId != -1) {
			show(R.string.wifi_modifying_network);
			config.networkId = networkId;
			networkId = wifiManager.updateNetwork(config);
		} else {
			show(R.string.wifi_creating_network);
			networkId = wifiManager.addNetwork(config);
		}
		// -1 is the failure value of both updateNetwork and addNetwork.
		if (networkId == -1) {
			show(R.string.wifi_connect_failed);
			return;
		}
		show(R.string.wifi_changing_network);
		if (wifiManager.enableNetwork(networkId, true)) {
			wifiManager.saveConfiguration();
			show(R.string.wifi_connected);
		} else {
			show(R.string.wifi_connect_failed);
		}
	}

	/** 在状态栏追加一行状态 */
	private void show(int stateId) {
		// Only lines after the first get a leading newline, so the view never starts with a blank
		// line.
		if (statusView.length() > 0) {
			statusView.append("\n");
		}
		statusView.append(getString(stateId));
	}

	private static String quote(String value) {
		return "\"" + value + "\"";
	}
}
