/*
 * Sends HTTP requests with Apache DefaultHttpClient to one URL, fixed and normalised when the
 * object is built. The constructor used decides the payload: a raw string body (commitData), a
 * form map (data), or none. Each request builds a fresh client and adds a proxy when checkIsWap
 * found a cmwap or 3gwap mobile link at construction. Responses with status 200 are decoded from
 * gzip when the server marks them so. Other statuses mostly give "" for string calls and null for
 * stream calls, and most methods log exceptions through ExceptionUtils and return null instead of
 * throwing.
 */
package com.daltalin.client.android.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.daltalin.client.android.exception.ExceptionUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 
 * Http控制器，负责和服务器交互
 * 
 *
 */
public class HttpController {
    /**
     * Always carries a scheme, because every constructor passes it through getCorrectUrl.
     */
    private String url;
    private Map<String,String> data;
    /**
     * Body text for httpSendDataBody and httpGetStream, sent by getPostResponse; both return null
     * when it was never set.
     */
    private String commitData;
    /**
     * Worked out once in the constructor, so a later change of network does not affect this
     * object.
     */
    private boolean isCmwap;

    /**
     * @param url 链接
     * @param commitData 向服务器发送的信息
     * @param context 用于在判断是否为cmwap时接入网络
     */
    public HttpController(String url, String commitData, Context context){
        // url must be non-null, since getCorrectUrl calls contains on it.
        this.url = getCorrectUrl(url);
        this.commitData = commitData;
        // checkIsWap reads the connectivity service, so context must be non-null.
        isCmwap = checkIsWap(context);
    }

    /**
     * 
     * @param url 链接
     * @param data 传递到服务器的post表单
     * @param context 用于在判断是否为cmwap时接入网络
     */
    public HttpController(String url, Map<String, String> data, Context context){
        this.url = getCorrectUrl(url);
        this.data = data;
        isCmwap = checkIsWap(context);
    }

    /**
     * 
     * @param url 链接 
     * @param context 用于判断是否为cmwap时接入网络
     */
    public HttpController(String url, Context context){
        this.url = getCorrectUrl(url);
        isCmwap = checkIsWap(context);
    }

    /**
     * Returns null when there is no commitData or any exception occurs, "" after logging the error
     * body on a non-200 status, and the decoded body text on 200. The declared exceptions are
     * caught below and never reach the caller.
     */
    public String httpSendDataBody() throws ClientProtocolException, IOException {
    	String resultData;
    	try{
	        if (commitData == null) {
	            return null;
	        } else{
	            HttpResponse webResponse = getPostResponse();
	            if (webResponse.getStatusLine().getStatusCode() != 200) {
	                // 返回错误信息 
	                handleWrongResponse(webResponse);
	                return "";
	            } else {
	                resultData = getResponseContent(webResponse);
	                return resultData;
	            }
	        }
    	}
    	catch(Exception e){
    		ExceptionUtils.printErrorLog(e,HttpController.class.getName());
    		return null;
    	}
    }

    public InputStream httpGetDataIS(String url){
        DefaultHttpClient httpClient = new DefaultHttpClient();
        if(url.contains("http://") || url.contains("https://")){
        }else{
            url = "http://" + url;
        }
        HttpGet httpGet = new HttpGet(url);

        //cmwap处理
        addCmwapProxy(httpClient);

        InputStream is = null;
        try{

            HttpResponse response = httpClient.execute(httpGet);
            if(response.getStatusLine().getStatusCode() != 200){
                //错误
                //收到的不是图片，必是服务器返回的错误信息
                HttpEntity entity = response.getEntity();
                // The error body is read so that it is consumed, but the text is thrown away and
                // is returns null.
                convertStreamToString(entity.getContent());
            }else{
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

            }
        }catch (Exception e){
            ExceptionUtils.printErrorLog(e,HttpController.class.getName());
        }
        return is;
    }

    /**
     * Same flow as httpSendDataBody but hands back the body stream, wrapped in GZIPInputStream
     * when marked gzip, for the caller to read and close; non-200 or any exception gives null.
     */
    public InputStream httpGetStream() throws ClientProtocolException, IOException {
		InputStream resultStream;
		try {
			if (commitData == null) {
				return null;
			} else {
				HttpResponse webResponse = getPostResponse();
				if (webResponse.getStatusLine().getStatusCode() != 200) {
					// 服务器返回错误信息 
					this.handleWrongResponse(webResponse);
					return null;
				} else {
					HttpEntity entity = webResponse.getEntity();
					Header contentEncoding = webResponse.getFirstHeader("Content-Encoding");
					resultStream = entity.getContent();
					//解压缩
	                if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")){
	                	resultStream = new GZIPInputStream(resultStream);
	                }
					return resultStream;
				}
			}
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, HttpController.class.getName());
			return null;
		}
    }
    
    //得到响应字符串
    private String getResponseContent(HttpResponse webResponse) throws IOException{
    	//处理返回
        HttpEntity entity = webResponse.getEntity();
        // The gzip check ignores case, so "GZIP" and "gzip" both lead to decompression.
        Header contentEncoding = webResponse.getFirstHeader("Content-Encoding");
		InputStream is = entity.getContent();
        //解压缩
        if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")){
            is=new GZIPInputStream(is);
        }
        // The whole body is read into memory before returning.
        String resultData = convertStreamToString(is);
        return resultData;
    }

    /**
     * POST发送方式，POST表单通过data传递
     */
    public String httpSendData() throws ClientProtocolException, IOException {
        String strResult = null;

        try {
            if(data != null){
                DefaultHttpClient httpClient = new DefaultHttpClient();

                addCmwapProxy(httpClient);

                HttpPost httpPost = new HttpPost(url);
                httpPost.addHeader("Accept-Encoding", "gzip");

                ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
                for (Map.Entry<String,String> me : data.entrySet()) {
                    postData.add(new BasicNameValuePair(me.getKey(), me.getValue()));
                }
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
                httpPost.setEntity(entity);
                HttpResponse webResponse = httpClient.execute(httpPost);

                //处理返回
				if (webResponse.getStatusLine().getStatusCode() != 200) {
					// 服务器端错误信息
					this.handleWrongResponse(webResponse);
					return "";
				} else {
					strResult = getResponseContent(webResponse);
					return strResult;
				}

            }
            return null;
        } catch (Exception e) {
            Exception eS = e;
            // The loop logs the exception once and returns null on its first pass.
            while(true){
            	ExceptionUtils.printErrorLog(eS, HttpController.class.getName());
                try {
                    return null;
                }catch (Exception e2) {
                    eS= e2;
                }
            }
        }
    }

    /**
     * Posts the bytes as the raw request body; the parameter shadows the data field. Null input or
     * an exception gives null, a non-200 status gives "" without the error body being read or
     * logged.
     */
    public String httpSendInputStream(byte[] data) throws ClientProtocolException, IOException{
        String strResult = null;

        if(data == null){
            strResult = null;
        }else{
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                addCmwapProxy(httpClient);
                HttpPost httpPost = new HttpPost(url);
                httpPost.addHeader("Accept-Encoding", "gzip");
                ByteArrayEntity byteArrEntity = new ByteArrayEntity(data);
                httpPost.setEntity(byteArrEntity);
                HttpResponse webResponse = httpClient.execute(httpPost);

                //处理返回
                if (webResponse.getStatusLine().getStatusCode() != 200) {
                    // 服务器端错误
                    strResult = "";
                } else {
                	strResult = getResponseContent(webResponse);
                }
            } catch (Exception e) {
               ExceptionUtils.printErrorLog(e,HttpController.class.getName());
            }

        }

        return strResult;
    }

    /**
     * Plain GET to url with gzip accepted; body text on 200, "" on any other status, null on an
     * exception.
     */
    public String httpSendDataByUrl() throws ClientProtocolException, IOException{
        String strResult;
        DefaultHttpClient httpClient;
        strResult = null;
        try {
            httpClient = new DefaultHttpClient();
            addCmwapProxy(httpClient);
            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Accept-Encoding", "gzip");
            HttpResponse webResponse = httpClient.execute(httpGet);

            //处理返回
            if (webResponse.getStatusLine().getStatusCode() != 200) {
                // 服务器端错误
            	strResult = "";
            } else {
            	strResult = this.getResponseContent(webResponse);

            }
        } catch (Exception e1) {
        	ExceptionUtils.printErrorLog(e1,HttpController.class.getName());
        }
        return strResult;
    }

    /**
     * POST with no body, with the same result rules as httpSendDataByUrl.
     */
    public String httpPost() throws ClientProtocolException, IOException {
        String strResult = null;

        try {

            DefaultHttpClient httpClient = new DefaultHttpClient();

            addCmwapProxy(httpClient);

            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Accept-Encoding", "gzip");

            HttpResponse webResponse = httpClient.execute(httpPost);

            //处理返回
            if (webResponse.getStatusLine().getStatusCode() != 200) {
                // 服务器返回错误时
                strResult = "";
            } else {
                //正确
                strResult = getResponseContent(webResponse);
            }
        } catch (Exception e) {
        	ExceptionUtils.printErrorLog(e,HttpController.class.getName());
        }
        return strResult;
    }

    /**
     * handleWrongResponse 出错的响应（404、503等等）
     */
    private void handleWrongResponse(HttpResponse webResponse)
            throws IOException {
    	String content = getResponseContent(webResponse);
    	Log.e("服务器返回的错误信息：", content);
    	ExceptionUtils.printErrorLogToFile(HttpController.class.getName(),content);
    }

    /**
     * Posts commitData as a UTF-8 string body. Callers in this class check commitData for null
     * before calling it. This is the only request here given explicit timeouts: 3000 ms to connect
     * and 5000 ms waiting for data; the others use the client defaults.
     */
    public HttpResponse getPostResponse()
            throws UnsupportedEncodingException, IOException,
            ClientProtocolException {

        DefaultHttpClient httpClient = new DefaultHttpClient();

        //cmwap处理
        addCmwapProxy(httpClient);

        HttpPost httpPost = new HttpPost(url);
        HttpParams httpParameters = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 5000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        // The timeouts are set on the request's own parameters, not on the client.
        httpPost.setParams(httpParameters);

	    httpPost.addHeader("Accept-Encoding", "gzip");

        StringEntity myEntity=new StringEntity(commitData, "UTF-8");
        httpPost.setEntity(myEntity);

        HttpResponse response = httpClient.execute(httpPost);
        return response;
    }

    public static String httpSendData(String url, Map<String, String> data) throws ClientProtocolException, IOException {
        String strResult = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Accept-Encoding", "gzip");

        ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
        for (Map.Entry<String,String> me : data.entrySet()) {
            postData.add(new BasicNameValuePair(me.getKey(), me.getValue()));
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
        httpPost.setEntity(entity);
        HttpResponse webResponse = httpClient.execute(httpPost);

        //处理返回
        if (webResponse.getStatusLine().getStatusCode() != 200) {
        	strResult = "";
        } else {
            //处理返回
            HttpEntity entityRsp = webResponse.getEntity();
            Header contentEncoding = webResponse.getFirstHeader("Content-Encoding");
            if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")){
                InputStream is=new GZIPInputStream(entityRsp.getContent());
                strResult = convertStreamToString(is);
            }else{
                strResult = convertStreamToString(entityRsp.getContent());
            }
        }
        return strResult;
    }

    /**
     * GET through getGetResponse that returns the body stream, gunzipped when marked; a non-200
     * status logs the error body and gives null, as does any exception.
     */
    public InputStream httpGetData(){
        InputStream is;
        try {
            HttpResponse response = getGetResponse();

            if(response.getStatusLine().getStatusCode() != 200){
                //错误
                //收到的不是图片，必是服务器返回的错误信息
                handleWrongResponse(response);
                is = null;
            }else{
                HttpEntity entity = response.getEntity();
                Header contentEncoding = response.getFirstHeader("Content-Encoding");

                //解压缩
                if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")){
                     is=new GZIPInputStream(entity.getContent());
                }else{
                     is = entity.getContent();
                }
            }

        }catch (Exception e){
        	ExceptionUtils.printErrorLog(e,HttpController.class.getName());
            is = null;
        }
        return is;
    }

    private HttpResponse getGetResponse() throws IOException,
            ClientProtocolException {
        DefaultHttpClient httpClient = new DefaultHttpClient();

        //cmwap处理
        addCmwapProxy(httpClient);

        HttpGet httpGet = new HttpGet(url);
	    httpGet.addHeader("Accept-Encoding", "gzip");

        HttpResponse response = httpClient.execute(httpGet);
        return response;
    }

    private String getCorrectUrl(String url) {
        if(url.contains("http://") || url.contains("https://")){
        }else{
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Has to run before execute; when isCmwap is true it routes the client through the fixed HTTP
     * proxy on port 80.
     */
    private void addCmwapProxy(DefaultHttpClient httpClient) {
        if(isCmwap){
            HttpHost proxy = new HttpHost("10.0.0.172",80,"http");
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }
    
    /**
     * Reads line by line with the platform default charset and ends every line with "\n", so
     * "a\r\nb" becomes "a\nb\n". The stream is not closed here. On an error the loop logs once and
     * returns "".
     */
    public static String convertStreamToString(InputStream is) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            return sb.toString();
        }catch(Exception e){
            Exception eS = e;
            while(true){
            	ExceptionUtils.printErrorLog(eS,HttpController.class.getName());
                try{
                    return "";
                }catch(Exception e2){
                    eS = e2;
                }
            }
        }
    }

    /**
     * Fetches the URL by GET and turns the body into a Drawable, gunzipping first when marked. A
     * non-200 status logs the error body, and that case or any exception gives null; the stream is
     * closed after decoding.
     */
    public Drawable loadImageFromUrl(){
        Drawable bitmapReturn;
        try {
            HttpResponse webResponse = getGetResponse();

            if(webResponse.getStatusLine().getStatusCode() != 200){
                //错误
                //收到的不是图片，必是服务器返回的错误信息
            	
            	this.handleWrongResponse(webResponse);
            	
                bitmapReturn = null;
            }else{
                //正确
                HttpEntity entity = webResponse.getEntity();
                Header contentEncoding = webResponse.getFirstHeader("Content-Encoding");
                InputStream is = entity.getContent();
                //解压缩
                if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")){
                    is=new GZIPInputStream(is);
                }
                bitmapReturn  = Drawable.createFromStream( is, "src" );
                is.close();
            }
        }catch (Exception e){
        	ExceptionUtils.printErrorLog(e, HttpController.class.getName());
        	bitmapReturn = null;
        }
        return bitmapReturn;
    }

    /**
     * An active Wi-Fi link always gives false. An active non-Wi-Fi link gives true only when the
     * mobile network's extra info is exactly "3gwap" or "cmwap" (case-sensitive). No active
     * connected network gives false.
     */
    private boolean checkIsWap(Context context) {
      ConnectivityManager conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo mobNetInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      NetworkInfo activeNetInfo = conManager.getActiveNetworkInfo();
      String extraInfo = "";
      if(mobNetInfo!=null)
      {
            // getExtraInfo can return null; the equals checks below then just fail, leaving isWap
            // false.
            extraInfo = mobNetInfo.getExtraInfo();
      }
      boolean isWap = false;
      if(activeNetInfo != null  && activeNetInfo.isAvailable() && activeNetInfo.isConnected())
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
                isWap = false;
            else if("3gwap".equals(extraInfo) || "cmwap".equals(extraInfo))
                isWap = true;
            else
                isWap = false;
      return isWap;

    }

    /**
     * Copies the stream one byte at a time into memory and returns the bytes, or null if reading
     * fails; the input stream is left open for the caller to close.
     */
    public static byte[] inputStreamToByte(InputStream iStrm) throws IOException{
 		byte[] imgdata = null;
 		try{
 		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
 		int ch;
 		while ((ch = iStrm.read()) != -1)
 		bytestream.write(ch);
 		imgdata = bytestream.toByteArray();
 		bytestream.close();
 		}catch (Exception e){
 			ExceptionUtils.printErrorLog(e,HttpController.class.getName());
 		}
 		return imgdata;
 	}

}
