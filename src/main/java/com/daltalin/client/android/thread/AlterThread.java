package com.daltalin.client.android.thread;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.daltalin.client.android.utils.RGBLuminanceSource;

import java.util.Hashtable;
import java.util.Vector;

public class AlterThread extends Thread{
	private final Handler handler;
	private final Bitmap mbg;
	private Result result;
	private Activity activity;
	public AlterThread(Handler handler,Bitmap bg,Activity mactivity){
		this.handler=handler;
		this.mbg=bg;
		this.activity=mactivity;
	}
	@Override
	public void run() {
		super.run();
		try {
			RGBLuminanceSource source=new RGBLuminanceSource(mbg);
			Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType,Object>();
			Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<BarcodeFormat>(); 
			QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, QR_CODE_FORMATS); 
			//将图片转化为二进制图片
			BinaryBitmap binaryBitmap=new BinaryBitmap(new HybridBinarizer(source));
			Reader reader=new MultiFormatReader();
			
			result=reader.decode(binaryBitmap,hints);
			Message message=handler.obtainMessage();
			message.obj=result;
			message.arg1=1;
			message.sendToTarget();
		} catch (Exception e) {
			Message message=handler.obtainMessage();
			message.obj=result;
			message.arg1=1;
			message.sendToTarget();
		}
	}
}
