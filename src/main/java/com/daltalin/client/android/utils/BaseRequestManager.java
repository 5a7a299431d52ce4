package com.daltalin.client.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

//http请求操作
public class BaseRequestManager {
	public static Bitmap returnBitMap(String strurl) {

		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(strurl);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();

			InputStream is = conn.getInputStream();
			if (is != null) {
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} catch (Exception e) {
				}
			}
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

		return bitmap;

	}

	public static String getRequest(String parameters, String RequestURL,
			boolean IfCompress) {
		HttpURLConnection conn = null;
		try {
			String strURL = "";
			if (parameters.compareTo("") == 0) {
				strURL = RequestURL;
			} else
				strURL = RequestURL + "?" + parameters;
			URL url = new URL(strURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
		} catch (MalformedURLException e) {
			if (conn != null)
				conn.disconnect();
			return e.getMessage();
		} catch (IOException e) {
			if (conn != null)
				conn.disconnect();
			return e.getMessage();
		} catch (Exception e) {
			if (conn != null)
				conn.disconnect();
			return e.getMessage();
		}
		conn.setRequestProperty("content-type", "text/html");
		if (IfCompress)
			conn.setRequestProperty("COMPRESS", "GZIP");

		conn.setDoOutput(false);
		conn.setDoInput(true);
		conn.setReadTimeout(10000);
		conn.setConnectTimeout(10000);
		try {
			conn.connect();
		} catch (IOException e) {
			conn.disconnect();
			return e.getMessage();
		} catch (Exception e) {
			conn.disconnect();
			return e.getMessage();
		}
		InputStream is = null;
		int res = 0;
		String result_code;
		try {
			res = conn.getResponseCode();
			if (res != 200) {
				conn.disconnect();
				return res + "";
			}
			if (IfCompress)
				is = new GZIPInputStream(conn.getInputStream(), 1024);
			else
				is = conn.getInputStream();
			result_code = conn.getHeaderField("result-code");
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line + "\n");
			}

			conn.disconnect();
			if (buffer.toString().compareTo("") == 0) {
				return result_code;
			} else
				return buffer.toString();

		} catch (IOException e) {
			conn.disconnect();
			return e.getMessage();
		} catch (Exception e) {
			conn.disconnect();
			return e.getMessage();
		}
	}
	public static String getRequest(String parameters, String RequestURL,
			boolean IfCompress,boolean ifProxy) {
		HttpURLConnection conn = null;
		try {
			String strURL = "";
			if (parameters.compareTo("") == 0) {
				strURL = RequestURL;
			} else
				strURL = RequestURL + "?" + parameters;
			URL url_old = new URL(strURL);
			if(ifProxy)
			{
				// 通过WAP网关代理访问，原主机名放在X-Online-Host头中
				String path=strURL.substring(strURL.indexOf("http://")+7);
				String hostTmp=path.substring(0, path.indexOf("/"));
				String pathTmp=path.substring(path.indexOf("/")+1);
	    		String proxyurl = "http://10.0.0.172/"+pathTmp;
	    		URL url = new URL(proxyurl);
	    		conn = (HttpURLConnection) url.openConnection(); 
	    		conn.setRequestProperty("X-Online-Host", hostTmp); 
	    		conn.setRequestMethod("GET"); 
			}
			else
			{
				URL url = new URL(strURL);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
			}
	    	
		} catch (MalformedURLException e) {
			if (conn != null)
				conn.disconnect();
			return e.getMessage();
		} catch (IOException e) {
			if (conn != null)
				conn.disconnect();
			return e.getMessage();
		} catch (Exception e) {
			if (conn != null)
				conn.disconnect();
			return e.getMessage();
		}
		conn.setRequestProperty("content-type", "text/html");
		if (IfCompress)
			conn.setRequestProperty("COMPRESS", "GZIP");

		conn.setDoOutput(false);
		conn.setDoInput(true);
		conn.setReadTimeout(7000);
		conn.setConnectTimeout(7000);
		try {
			conn.connect();
		} catch (IOException e) {
			conn.disconnect();
			return e.getMessage();
		} catch (Exception e) {
			conn.disconnect();
			return e.getMessage();
		}
		InputStream is = null;
		int res = 0;
		String result_code;
		try {
			res = conn.getResponseCode();
			if (res != 200) {
				conn.disconnect();
				return res + "";
			}
			if (IfCompress)
				is = new GZIPInputStream(conn.getInputStream(), 1024);
			else
				is = conn.getInputStream();
			result_code = conn.getHeaderField("result-code");
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line + "\n");
			}

			conn.disconnect();
			if (buffer.toString().compareTo("") == 0) {
				return result_code;
			} else
				return buffer.toString();

		} catch (IOException e) {
			conn.disconnect();
			return e.getMessage();
		} catch (Exception e) {
			conn.disconnect();
			return e.getMessage();
		}
	}
	public static String postRequest(String strXml, String parameters,
			String RequestURL, boolean IfCompress) {
		HttpURLConnection conn = null;
		try {
			String strURL = "";
			if (parameters.compareTo("") == 0) {
				strURL = RequestURL;
			} else
				strURL = RequestURL + "?" + parameters;
			URL url = new URL(strURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestMethod("POST");
		} catch (MalformedURLException e) {
			if (conn != null)
				conn.disconnect();
			return e.getMessage();
		} catch (IOException e) {
			if (conn != null)
				conn.disconnect();
			return e.getMessage();
		} catch (Exception e) {
			if (conn != null)
				conn.disconnect();
			return e.getMessage();
		}
		conn.setRequestProperty("content-type", "application/xml");
		if (IfCompress)
			conn.setRequestProperty("COMPRESS", "GZIP");

		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setReadTimeout(10000);
		conn.setConnectTimeout(10000);
		try {
			conn.connect();
			PrintWriter out = null;
			if (IfCompress)
				out = new PrintWriter(new GZIPOutputStream(
						conn.getOutputStream()));
			else
				out = new PrintWriter(conn.getOutputStream());
			out.print(strXml);
			out.flush();
			out.close();

		} catch (IOException e) {
			conn.disconnect();
			return e.getMessage();
		} catch (Exception e) {
			conn.disconnect();
			return e.getMessage();
		}
		InputStream is = null;
		int res = 0;
		String result_code;
		try {
			res = conn.getResponseCode();
			if (res != 200) {
				conn.disconnect();
				return res + "";
			}
			if (IfCompress)
				is = new GZIPInputStream(conn.getInputStream(), 1024);
			else
				is = conn.getInputStream();
			result_code = conn.getHeaderField("result-code");
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line + "\n");
			}

			conn.disconnect();
			if (buffer.toString().compareTo("") == 0) {
				return result_code;
			} else
				return buffer.toString();

		} catch (IOException e) {
			conn.disconnect();
			return e.getMessage();
		} catch (Exception e) {
			conn.disconnect();
			return e.getMessage();
		}
	}
}
