package com.daltalin.client.android.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.daltalin.client.android.bean.MobileOpsBean;
import com.daltalin.client.android.exception.ExceptionUtils;
import com.daltalin.client.android.network.HttpController;
import com.daltalin.client.android.utils.PhoneInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 独立线程执行
 * 开机画面图片
 * 开机运营商信息提交
 *
 */
public class StartImageAndMobileInfoTask extends AsyncTask<Void,Void,Void> {

	private Context context;
	
	
	
	public StartImageAndMobileInfoTask(Context context) {
		super();
		this.context = context;
	}



	@Override
	protected Void doInBackground(Void... arg0) {
		
		downloadIndexImage();
		
		commitMobileInfo();
		
		return null;
	}
	
	private void downloadIndexImage(){
		try {
			String url="http://qrk.scanapp.example/loganal/startup.action";
			HttpController controller=new HttpController(url, context);
			String result=controller.httpPost();
			if(result!=null){
				
				Gson gson=new GsonBuilder().create();
				
				Type type=new TypeToken<Map<String,String>>(){
				}.getType();
				
				HashMap<String,String> dicResult=gson.fromJson(result, type);
				
				if(dicResult!=null){
					SharedPreferences settings=  context.getSharedPreferences("daltalin", 0);	
					int start_image_id = settings.getInt("start_image_id",0);
					int index_url_id=(Integer.valueOf(dicResult.get("index_url_id")));
					
					if(dicResult != null && index_url_id >0 && index_url_id != start_image_id){
						InputStream in=new URL(dicResult.get("index_url")).openStream();
						Bitmap bitmap=BitmapFactory.decodeStream(in);
						in.close();
						Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
						int quality = 100;
						OutputStream stream = null;
						try {
							stream = ((Activity)context).openFileOutput(index_url_id+".png", Context.MODE_PRIVATE);
							
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						boolean saved=bitmap.compress(format, quality, stream);
						stream.close();
						if(saved){
							//先清空
							String path=((Activity)context).getFilesDir()+"/"+start_image_id+".png";
							
							File file=new File(path);
							file.delete();
							
							SharedPreferences.Editor editor = settings.edit();// 获取编辑器
							editor.putInt("start_image_id", index_url_id);
							editor.commit();// 提交修改;
					
						}
				}else{
					if(index_url_id==0){
						SharedPreferences.Editor editor = settings.edit();// 获取编辑器
						editor.putInt("start_image_id",  0);
						editor.commit();// 提交修改;
					}
				}
				
			}
			
			
			}
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, StartImageAndMobileInfoTask.class.getName());
		} 
	}
	
	
	private void commitMobileInfo() {
		String imei = PhoneInfo.getIMEI(context);
		String imsi = PhoneInfo.getIMSI(context, imei);
		String operator = PhoneInfo.getMobileOps(context);

		MobileOpsBean moBean = new MobileOpsBean("android", imei, imsi,
				operator);
		String content = moBean.toJsonStr();
		String url = "http://qrk.scanapp.example/loganal/statistic/mobileOps/save.action";
		HttpController httpCon = new HttpController(url, content,
				context);
		try {
			httpCon.httpGetStream();
		} catch (IOException e) {
			ExceptionUtils.printErrorLog(e,
					StartImageAndMobileInfoTask.class.getName());
		}
	}

}
