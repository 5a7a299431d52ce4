/*
 * Lets the user pick a picture from local storage or take one with the camera, shows it, and
 * decodes a barcode from it. A chooser dialog starts one of two activities with request codes 1
 * (camera) and 2 (local). onActivityResult loads the returned picture into the shared bitmap field
 * and calls decodeImage. decodeImage shows a spinner and passes the bitmap to a background thread,
 * and alterClickHandler receives the Result. Failure reopens the chooser; success hands the text
 * and format to HandleBarcodeResultTask.
 */
package com.daltalin.client.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.daltalin.client.android.R;
import com.daltalin.client.android.dbservice.HistoryTableService;
import com.daltalin.client.android.tasks.HandleBarcodeResultTask;
import com.daltalin.client.android.thread.AlterThread;

import java.io.IOException;
import java.io.InputStream;

public class ImageCaptureActivity extends BaseActivity{
	
	private ImageView imageBackground;
	private ImageView twoCodeImage;
	private MyDialog myDialog;
	private Bitmap bitmap;
	
	private ProgressDialog pBars;
	/**
	 * Last decoded barcode, set by the handler; null when decoding found nothing.
	 */
	Result result = null;
	private String filePath;
	private HistoryTableService historyTableSerivce;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_capture);
		
		historyTableSerivce = new HistoryTableService(this);
		
		imageBackground = (ImageView) findViewById(R.id.image_background);
		twoCodeImage = (ImageView) findViewById(R.id.two_code_image);
		myDialog = new MyDialog(this);
		
		myDialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the chooser whenever no picture is shown, e.g. after the user backs out of the
		// picker. onActivityResult runs before onResume, so a freshly loaded picture keeps the
		// dialog closed.
		if(twoCodeImage.getDrawable() == null){
			myDialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 1:
				//拍照
				myDialog.cancel();
				imageBackground.setVisibility(View.GONE);
				twoCodeImage.setVisibility(View.VISIBLE);
				// With no output Uri, the camera intent returns only a small bitmap under the
				// "data" extra.
				bitmap =(Bitmap) data.getExtras().get("data");
				twoCodeImage.setImageBitmap(bitmap);
				decodeImage();
				break;
			case 2:
				//本地
				myDialog.cancel();
				imageBackground.setVisibility(View.GONE);
				twoCodeImage.setVisibility(View.VISIBLE);
				// Unlike the camera case, the bitmap is not set here; getImage decodes the Uri and
				// fills the field that decodeImage reads.
				Uri uri = data.getData();
				getImage(uri);
				decodeImage();
				break;
			default:
				break;
			}
		}
	}
	
	private void getImage(Uri mUri) {
		 int outputWidth=480;
		 int outputHeight=480;
				// Clears the view before recycling so it never draws a recycled bitmap.
				if(bitmap!=null && !bitmap.isRecycled()){
					twoCodeImage.setImageDrawable(null);
					bitmap.recycle();  
					bitmap=null; 
					System.gc();
				}
				ContentResolver cr=getContentResolver();
				BitmapFactory.Options op=new BitmapFactory.Options();
				// A bounds-only pass reads the picture's size without allocating pixels; it
				// returns no bitmap.
				op.inJustDecodeBounds=true;
				decodeStream(cr, mUri, op);
				if(op.outHeight>480||op.outWidth>480){
					int dim= Math.max(op.outHeight, op.outWidth);
					 //缩放比率  
					int scale = (int) Math.pow(2.0, (int) Math.round(Math.log(outputHeight/ (double) dim)  
		                    / Math.log(0.5)));
					BitmapFactory.Options newOpts=new BitmapFactory.Options();
					newOpts.inSampleSize=scale*2;
					newOpts.inJustDecodeBounds=false;
					bitmap=decodeStream(cr, mUri, newOpts);
				}else{   
					  if(mUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)){
						  // A content Uri need not name a file: the picture is read through its provider.
						  bitmap=decodeStream(cr, mUri, null);
					  }else{  
						  filePath=mUri.toString();
						  // decodeFile needs a plain path, so the scheme prefix is stripped.
						  filePath=filePath.replace("file://","");
						  bitmap=BitmapFactory.decodeFile(filePath); 
					  }
					  
					  float scaleWidth = 1.f;
					  float scaleHeight = 1.f;
					  
					  // Only pictures at most 320 pixels wide are enlarged; e.g. width 240 gives a
					  // factor of 2, making it 480 wide.
					  if(bitmap!=null && bitmap.getWidth()*1.5<=480){
						  scaleWidth = (float)outputWidth/bitmap.getWidth();
						  scaleHeight = (float)outputWidth/bitmap.getWidth(); 
					  }
					  
					  if(scaleWidth!=1.f || scaleHeight!=1.f){
						  Matrix m=new Matrix();
						  
						  m.postScale(scaleWidth, scaleHeight);
						  // Portrait pictures are also turned a quarter turn while being scaled.
						  if(bitmap.getWidth()<bitmap.getHeight()){ 
							  m.postRotate(90);
						  } 
						  Bitmap newbmp=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m,true);
						  bitmap=newbmp;
					  }
				}
				// A null bitmap leaves the view empty, and decodeImage then returns early.
				if(bitmap!=null)
					twoCodeImage.setImageBitmap(bitmap);
	}

	/** Decodes the picture behind the Uri with the options, closing its stream; null when it can't be read. */
	private static Bitmap decodeStream(ContentResolver cr, Uri uri, BitmapFactory.Options options) {
		try {
			InputStream in = cr.openInputStream(uri);
			Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
			// When decodeStream throws, the stream stays open and the catch returns null, so both
			// decode passes fail the same way.
			in.close();
			return decoded;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 解析图片
	 */
	public void decodeImage() {
		if(bitmap==null)
			return;
		// A new spinner each call; the handler dismisses the latest one.
		pBars = new ProgressDialog(ImageCaptureActivity.this); 
		pBars.setTitle(getResources().getString(R.string.warm_tips)); 
		pBars.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		pBars.setMessage(getResources().getString(R.string.decode_alter_tip)); 
		pBars.show();
		
		AlterThread alterThread = new AlterThread(alterClickHandler, bitmap,ImageCaptureActivity.this);
		alterThread.start();
	}
	
	/**
	 * Created during construction on the main thread, so messages run on the UI thread and may
	 * touch dialogs. It acts only when arg1 is 1, taking obj as the Result or null.
	 */
	Handler  alterClickHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				pBars.dismiss();
				result = (Result) msg.obj;
				if(result==null){
					Toast.makeText(ImageCaptureActivity.this, R.string.decode_photo_fail, Toast.LENGTH_SHORT).show();
					// Reopens the chooser so the user can try another picture.
					myDialog.show();
				}else{
					new HandleBarcodeResultTask(ImageCaptureActivity.this, result.getText(), result.getBarcodeFormat().toString(), false).execute();
				}
				break;
			}
		}
	};
	
	
	/**
	 * Chooser shown over the activity; its request codes must match the cases in onActivityResult.
	 */
	class MyDialog extends Dialog implements android.view.View.OnClickListener{

		private Button localButton;
		private Button photoButton;
		private Button cancleButton;
		
		public MyDialog(Context context) {
			super(context);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.decode_dialog);
			
			localButton = (Button) findViewById(R.id.localbutton);
			photoButton = (Button) findViewById(R.id.photobutton);
			cancleButton = (Button) findViewById(R.id.canclebutton);
			localButton.setOnClickListener(this);
			photoButton.setOnClickListener(this);
			cancleButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.localbutton:
				//本地
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				ImageCaptureActivity.this.startActivityForResult(intent, 2);
				// Dismissed rather than cancelled, and only after launching, so onResume can show
				// it again if the user returns without a picture.
				this.dismiss();
				break;
			case R.id.photobutton:
				//拍照
				Intent intentphoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				ImageCaptureActivity.this.startActivityForResult(intentphoto, 1);
				this.dismiss();
				break;
			case R.id.canclebutton:
				// Cancel closes only the dialog; the activity stays open with its background
				// image.
				this.cancel();
				break;
			}
		}
	}
	
}
