/*
 * Shows a QR code generated from the intent's content and lets the user resize it, save it as a
 * favorite or share it as an image. onCreate reads the content, builds a file name and path, then
 * starts a GenerateBarCodeThread whose result reaches the UI-thread handler as the shared bitmap
 * field. The three size buttons set selectSize and redraw a scaled copy of that bitmap, so they
 * need generation to have finished first. Sharing writes the unscaled bitmap to external storage
 * under the same path onCreate computed, then hands that path to CardMethodUtils. onDestroy
 * recycles both bitmaps.
 */
package com.daltalin.client.android.activity.generate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.database.FavoriteBean;
import com.daltalin.client.android.dbservice.FavoriteTableService;
import com.daltalin.client.android.tasks.FavoriteTask;
import com.daltalin.client.android.tasks.SubmitFavoriteTask;
import com.daltalin.client.android.thread.GenerateBarCodeThread;
import com.daltalin.client.android.utils.CardMethodUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成二维码后跳转到该activity显示二维码
 *   为支持查看图片操作，在此activity中保存图片
 *
 */
public class GenerateResultActivity extends BaseActivity{

    /**
     * Only the first 24 characters of the content go into the file name; longer content is cut
     * off.
     */
    private static final int MAX_BARCODE_FILENAME_LENGTH = 24;

    /**
     * Read by getSize; it starts at BIG, so the first generation uses the full smaller screen
     * side.
     */
    private int selectSize = 0; // 选中调整大小中的哪一项
    private final int BIG = 0;
    private final int MIDDLE = 1;
    private final int SMAL = 2;
    private LinearLayout bigText;
    private LinearLayout middleText;
    private LinearLayout smalText;
    private LinearLayout twodcodeShare;
    private ImageView barcodeBigImageView; // 图片放大后的显示
    private CharSequence fileName;
    private File file;
    /**
     * Stays null unless external storage was mounted when onCreate ran.
     */
    private File sdDir = null;
    private ProgressDialog pBar;
    private ImageView favoriteImage ;
    private String filepath;
    private String codeContent;
    /**
     * Holds the side computed at generation time, which is the unscaled smaller screen side
     * because selectSize is still BIG then; the size buttons scale from this value.
     */
    private int smallerDimension; // 生成二维码边长
    private Bitmap bitmap;
    /**
     * Stops a second tap in the same activity from starting the upload and insert tasks again,
     * even if the local query does not yet show the new row.
     */
    private boolean favAlready = false; // 该二维码是否已收藏
    private FavoriteTableService favoriteService;
    private List<FavoriteBean> favoriteList = new ArrayList<FavoriteBean>();
    AlertDialog dialog;

    /**
     * The latest scaled copy made by a size button; each click replaces it, and onDestroy recycles
     * it.
     */
    private Bitmap resizedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.generate_result_ui);

        // Must not be null: makeBarcodeFileName calls length() on it.
        codeContent = getIntent().getStringExtra(Constants.CODE_CONTETN);

        bigText = (LinearLayout)findViewById(R.id.generate_result_big);
        bigText.setOnClickListener(bigTextClickListener);

        favoriteImage = (ImageView)findViewById(R.id.favorite_image);
        favoriteImage.setOnClickListener(favoriteImageListener);

        middleText = (LinearLayout)findViewById(R.id.generate_result_middle);
        middleText.setOnClickListener(middleTextClickListener);
        smalText = (LinearLayout)findViewById(R.id.generate_result_smal);
        smalText.setOnClickListener(smalTextClickListener);

        barcodeBigImageView = (ImageView)findViewById(R.id.barcode_big_image);

        twodcodeShare = (LinearLayout) findViewById(R.id.twodcode_share);
        twodcodeShare.setOnClickListener(twodcodeShareClickListener);
        
        favoriteService = new FavoriteTableService(this);

        // 保存图片为filename
        fileName = makeBarcodeFileName(codeContent);
        // The mount state is checked only here, so filepath is built from whatever directory was
        // available at creation time.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }

        // Built with the same folder and extension that saveMerchandiseImgToSD uses, so the share
        // call finds the file that was just written.
        filepath = sdDir + "/kuaipai/Image/" + fileName.toString() + ".png";

        // Generation starts last, after every view and listener the handler touches has been set
        // up.
        getBarCodeImage(codeContent);
    }

    // 调用线程生成图片
    private void getBarCodeImage(String contents) {

        // Example: on a 480x800 display smallerDimension becomes 480, and getSize leaves it
        // unchanged because selectSize is BIG.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        smallerDimension = width < height ? width : height ;
        smallerDimension = getSize(smallerDimension);
        // 显示进度条
        pBar = new ProgressDialog(this);
        pBar.setTitle("快拍二维码");
        pBar.setMessage("正在生成二维码，请稍候...");
        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pBar.show();
        // 调用线程生成二维码，生成后发送消息
        GenerateBarCodeThread generateThread = new GenerateBarCodeThread(contents, handler, smallerDimension,BarcodeFormat.QR_CODE);

        // Encoding runs off the UI thread; the result comes back as a message to handler, which
        // was created on the main thread.
        generateThread.start();

    }

    /**
     * Scales a side length by the current selection using integer math. For example, 480 gives 480
     * for BIG, 360 for MIDDLE and 240 for SMAL; 481 with MIDDLE gives 1443/4 = 360, because the
     * remainder is dropped.
     */
    private int getSize(int bigDimension){
        // 根据用户点击的不同大小，调整二维码大小
        switch (selectSize) {
            case BIG:
                break;
            case MIDDLE:
                bigDimension = bigDimension * 3 /4;
                break;
            case SMAL:
                bigDimension = bigDimension * 1 /2;
                break;
            default:
                break;
        }
        return bigDimension;
    }
    private final Handler handler = new Handler() {
        // Only encode_succeeded is handled; any other message is ignored and leaves the spinner
        // showing.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 生成成功
                case R.id.encode_succeeded:
                    pBar.cancel();
                    // The first bitmap is shown as it came from the thread; every later resize
                    // scales from this same object.
                    bitmap = (Bitmap) msg.obj;
                    barcodeBigImageView.setImageBitmap(bitmap);
                    // These are the same listener objects onCreate already registered.
                    bigText.setOnClickListener(bigTextClickListener);
                    middleText.setOnClickListener(middleTextClickListener); // 改变大小
    				smalText.setOnClickListener(smalTextClickListener);
                    break;

                default:
                    break;
            }
        }
    };


    // 收藏二维码
    private OnClickListener favoriteImageListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Looks up the local favorites by the exact content; any match means the code is
            // already saved.
            favoriteList = favoriteService.queryByContent(codeContent);
            if (favoriteList.size() > 0) {
                Toast.makeText(GenerateResultActivity.this, R.string.fav_already, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GenerateResultActivity.this, R.string.fav_success, Toast.LENGTH_SHORT).show();
                if (!favAlready) {
                    // 上传至服务器
                    SubmitFavoriteTask favoriteTask = new SubmitFavoriteTask(codeContent,GenerateResultActivity.this);
                    favoriteTask.execute();
                    // 插入至本地数据库
                    FavoriteTask favTask = new FavoriteTask(GenerateResultActivity.this, codeContent);
                    favTask.execute();
                    favAlready = true;
                }
            }
        }
    };


    //大尺寸二维码显示方法
    private OnClickListener bigTextClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 进度框被返回键取消时二维码可能尚未生成
            if (bitmap == null) {
                return;
            }
            selectSize = BIG;

            // For BIG this returns smallerDimension unchanged.
            int newWidth = getSize(smallerDimension);

    		// 获得图片的宽高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

    		// 设置想要的大小
    		// 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;

    		// 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);

    		// 得到新的图片
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
            
            barcodeBigImageView.setImageBitmap(resizedBitmap);
            barcodeBigImageView.setVisibility(View.VISIBLE);
            // Highlights the chosen size and resets the other two; each size handler does the same
            // for its own button.
            bigText.setBackgroundResource(R.drawable.control_size_select_bg);
            middleText.setBackgroundResource(R.drawable.control_size_bg);
            smalText.setBackgroundResource(R.drawable.control_size_bg);
        }
    };
    // 中尺寸
    private OnClickListener middleTextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bitmap == null) {
                return;
            }
            selectSize = MIDDLE;

            // For MIDDLE this gives three quarters of smallerDimension.
            int newWidth = getSize(smallerDimension);

    		// 获得图片的宽高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

    		// 设置想要的大小
    		// 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;

    		// 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);

    		// 得到新的图片
            resizedBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, width, height, matrix, true);
            
            barcodeBigImageView.setImageBitmap(resizedBitmap);
            barcodeBigImageView.setVisibility(View.VISIBLE);
            middleText.setBackgroundResource(R.drawable.control_size_select_bg);
            smalText.setBackgroundResource(R.drawable.control_size_bg);
            bigText.setBackgroundResource(R.drawable.control_size_bg);
        }
    };

    // 小尺寸
    private OnClickListener smalTextClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bitmap == null) {
                return;
            }
            selectSize = SMAL;

            // For SMAL this gives half of smallerDimension.
            int newWidth = getSize(smallerDimension);

    		// 获得图片的宽高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

    		// 设置想要的大小
    		// 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;

    		// 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);

    		// 得到新的图片
            resizedBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, width, height, matrix, true);
            
            barcodeBigImageView.setImageBitmap(resizedBitmap);
            barcodeBigImageView.setVisibility(View.VISIBLE);
            smalText.setBackgroundResource(R.drawable.control_size_select_bg);
            bigText.setBackgroundResource(R.drawable.control_size_bg);
            middleText.setBackgroundResource(R.drawable.control_size_bg);
        }
    };
    
    
    /**
     * 防止内存泄漏
     */
    @Override
    protected void onDestroy() {
    	// 释放图像
    	if (null != bitmap && !bitmap.isRecycled()) {
    		bitmap.recycle();
    		bitmap = null;
    	}
    	if (null != resizedBitmap && !resizedBitmap.isRecycled()) {
    		resizedBitmap.recycle();
    		resizedBitmap = null;
    	}
    	super.onDestroy();
    }


    // 分享二维码
    private OnClickListener twodcodeShareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Storage is checked again at click time because its state may have changed since
            // onCreate.
            final String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // Saves the generated bitmap, not the resized copy, so the shared image always has
                // the generated size.
                saveMerchandiseImgToSD(bitmap, fileName);
                // The first call builds the share text from the content and the
                // SHARE_GENERATE_RESULT constant; the second passes that text together with the
                // saved image path.
                CharSequence shareContent = CardMethodUtils.shareContent(codeContent, Constants.SHARE_GENERATE_RESULT,GenerateResultActivity.this);
                CardMethodUtils.shareContent(GenerateResultActivity.this, shareContent, filepath);
            } else {
                // 可能无SD卡
                Toast.makeText(GenerateResultActivity.this, "你的手机可能没有SD卡！",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 保存图片到SD卡
     *
     * @param bitmap
     * @param imageName
     */
    private void saveMerchandiseImgToSD(Bitmap bitmap, CharSequence imageName) {
        // The directory is created on demand, including any missing parent folders.
        File filedir = new File(Environment.getExternalStorageDirectory(),
                "/kuaipai/Image/");
        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        try {
            file = new File(filedir, imageName + ".png");
            // Any existing file with the same name is deleted first, so sharing the same content
            // again overwrites the older image.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // 将数据压缩至文件输出流
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                // The stream is closed in finally, so it is closed even if compression throws.
                fos.close();
            }
        } catch (Exception e) {
            // Failures are only printed; the caller still goes on to share filepath.
            e.printStackTrace();
        }
    }

    /**
     * Makes a file name (without extension) appropriate for the barcode image
     * based on the contents of the barcode.
     *
     * @param contents contents of the barcode
     * @return an appropriate file name
     */
    private static CharSequence makeBarcodeFileName(CharSequence contents) {
        int fileNameLength = Math.min(MAX_BARCODE_FILENAME_LENGTH, contents.length());
        StringBuilder fileName = new StringBuilder(fileNameLength);
        for (int x = 0; x < fileNameLength; x++) {
            char c = contents.charAt(x);
            if ((c >= 'A' && c <= 'Z') ||
                    (c >= 'a' && c <= 'z') ||
                    (c >= '0' && c <= '9')) {
                fileName.append(c);
            } else {
                fileName.append('_');
            }
        }
        return fileName;
    }

}
