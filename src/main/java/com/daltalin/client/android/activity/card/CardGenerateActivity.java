/*
 * Lets the user enter or edit a personal card, encodes it as a MECARD string into a QR image,
 * saves the card in the local card table and opens the chosen style screen. onCreate wires the
 * inputs and, when an existing card id arrives in the intent, fills them from the database. The
 * generate button runs generate, which validates the text, builds the contents in getCardContents
 * and passes them to a background encoder through getBarCodeImage. The encoder reports back to
 * handler, which stores the image bytes, inserts or updates the row, navigates and uploads the
 * header.
 */
package com.daltalin.client.android.activity.card;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.database.CardBean;
import com.daltalin.client.android.dbservice.CardTableService;
import com.daltalin.client.android.thread.GenerateBarCodeThread;
import com.daltalin.client.android.utils.CardMethodUtils;
import com.daltalin.client.android.utils.MethodUtils;
import com.daltalin.client.android.utils.TextLengthListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Screen that collects the card fields and a header photo and turns them into a stored card plus
 * QR image; each field below is shared between the input callbacks, the encoding result handler
 * and the image pickers.
 */
public class CardGenerateActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout addHeaderLinear;// 添加头像布局
    private EditText nameEdit;
    private EditText positionEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText workEdit;
    private EditText qqEdit;
    private EditText addressEdit;
    private EditText netEdit;
    private EditText weiboEdit;
    private TextView generateTextView;// 生成二维码按钮
    private TextView nameText;
    private TextView positionText;
    private TextView workText;
    private TextView phoneText;
    private TextView emailText;
    private TextView qqText;
    private TextView addressText;
    private TextView netText;
    private TextView weiboText;

    private String userName;
    private String userPosition;
    private String userOrg;
    private String userEmail;
    private String userQQ;
    private String userPhone;
    private String userAddress;
    private String userNet;
    /**
     * IM type currently chosen in the spinner; it becomes the prefix of the IM account in both the
     * QR NOTE field and the stored IM value.
     */
    private String spinnerText;
    private String userWeibo;
    private InputMethodManager inputManager;// 键盘管理器
    private ProgressDialog pBar;
    /**
     * Set from the incoming card id in onCreate and cleared by the spinner listener, so it is
     * non-null only while a loaded card's IM account must survive the first selection callback.
     */
    private String restoringCardId;

    private Spinner spinner;
    private ImageView imageHeader;// 头像
    /**
     * Spinner entries; their positions are what onCreate matches a stored IM type against, and the
     * literal "QQ" also switches the account field to numeric input.
     */
    private String[] spinStr = new String[] { "QQ", "MSN", "旺旺" };
    private CardGenerateActivity instance = this;
    private String filePath;
    /**
     * Reused for every QR contents build; getCardContents empties it first so repeated generate
     * clicks never accumulate fields.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Header image picked from the camera or gallery; it stays null when no new image was chosen,
     * so an edited card keeps its stored header bytes.
     */
    private Bitmap headerBitmap;
    private int modelNum;// 模板编号
    private CardTableService cardSercice;// 名片数据库服务
    // 外部存储图片临时存放目录
    private String localTempImgDir = "daltalin_card";
    // 外部存储图片临时命名
    private String localTempImgFileName = "card_photo.png";
    /**
     * Bean that is filled field by field and then inserted or updated; when editing it is replaced
     * by the row loaded in onCreate.
     */
    private CardBean cardBean = new CardBean();
    /**
     * Null for a new card until the insert in handler assigns the returned row id, which
     * startActivity then passes on.
     */
    private String cardId;// 名片id（数据库保存时生成）
    /**
     * Regenerated on every getCardContents call; the same value goes into the QR UID field, the
     * bean and the header upload.
     */
    private String headId;// 名片头像id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each text field gets a TextLengthListener with its own character limit and message, and
        // all of them also receive the generate button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_generate);
        spinner = (Spinner) findViewById(R.id.spinner);
        addHeaderLinear = (LinearLayout) findViewById(R.id.card_head_linear);
        imageHeader = (ImageView) findViewById(R.id.header_image);
        nameEdit = (EditText) findViewById(R.id.cardName_Edit);// 姓名
        positionEdit = (EditText) findViewById(R.id.cardPosition_Edit);// 职位
        weiboEdit = (EditText) findViewById(R.id.cardWeibo_Edit);
        workEdit = (EditText) findViewById(R.id.cardWork_Edit);// 工作
        phoneEdit = (EditText) findViewById(R.id.cardPhone_Edit);// 电话
        emailEdit = (EditText) findViewById(R.id.cardEmail_Edit);// 邮箱
        qqEdit = (EditText) findViewById(R.id.cardQQ_Edit);// qq
        addressEdit = (EditText) findViewById(R.id.cardAddress_Edit);// 地址
        netEdit = (EditText) findViewById(R.id.cardNet_Edit);// 跳转链接
        generateTextView = (TextView) findViewById(R.id.card_generate);// 生成
        nameText = (TextView) findViewById(R.id.name_text);
        positionText = (TextView) findViewById(R.id.position_text);
        weiboText = (TextView) findViewById(R.id.weibo_text);
        workText = (TextView) findViewById(R.id.work_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        emailText = (TextView) findViewById(R.id.email_text);
        addressText = (TextView) findViewById(R.id.address_text);
        netText = (TextView) findViewById(R.id.net_text);
        // 设置输入框输入监听
        nameEdit.addTextChangedListener(new TextLengthListener(instance,
                nameEdit, "姓名限制10个字符", 10, generateTextView));
        positionEdit.addTextChangedListener(new TextLengthListener(instance,
                positionEdit, "职位限制20个字符", 20, generateTextView));
        weiboEdit.addTextChangedListener(new TextLengthListener(instance,
                weiboEdit, "微博账号限制50个字符", 50, generateTextView));
        workEdit.addTextChangedListener(new TextLengthListener(instance,
                workEdit, "工作单位限制40个字符", 40, generateTextView));
        phoneEdit.addTextChangedListener(new TextLengthListener(instance,
                phoneEdit, "电话限制18个字符", 18, generateTextView));
        emailEdit.addTextChangedListener(new TextLengthListener(instance,
                emailEdit, "邮箱限制40个字符", 40, generateTextView));
        qqEdit.addTextChangedListener(new TextLengthListener(instance, qqEdit,
                "限制40个字符", 40, generateTextView));
        addressEdit.addTextChangedListener(new TextLengthListener(instance,
                addressEdit, "地址限制100个字符", 100, generateTextView));
        netEdit.addTextChangedListener(new TextLengthListener(instance,
                netEdit, "网址限制50个字符", 50, generateTextView));

        // 建立数据源
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner, spinStr);
        // 设置样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        spinner.setAdapter(adapter);
        // Runs on every selection change: it records the chosen type, decides whether to keep or
        // clear the account text, and sets the input type to digits only for QQ.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                spinnerText = spinStr[position];
                // restoringCardId holds the loaded card id only until the first selection
                // callback. That first callback keeps the IM account restored in onCreate; every
                // later change of IM type clears the account field.
                if (restoringCardId != null) {
                    restoringCardId = null;
                } else {
                    qqEdit.setText("");
                }
                // 判断是否为qq
                if (!TextUtils.isEmpty(spinnerText)
                        && spinnerText.equals("QQ")) {
                    qqEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    qqEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 初始化服务
        cardSercice = new CardTableService(instance);
        // Template number defaults to 0 when the extra is missing; startActivity navigates only
        // for values 1 to 5 and the LT field is written only when it is positive.
        modelNum = getIntent().getIntExtra(Constants.CARD_MODEL_NUM, 0);
        cardId = getIntent().getStringExtra(Constants.CURRENT_CARD_ID);
        // Copied so the spinner listener can tell the first selection callback of a loaded card
        // from a later user change.
        restoringCardId = cardId;
        // 实现按钮监听
        generateTextView.setOnClickListener(this);
        addHeaderLinear.setOnClickListener(this);
        // 获得输入法服务对象
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 修改获取名片
        if (cardId != null) {
            // Edit mode: the stored card is loaded and its values are written back into the same
            // inputs generate will read.
            cardBean = cardSercice.queryCardById(cardId);
            // 初始化名片
            nameEdit.setText(cardBean.getName());// 设置名片名称
            positionEdit.setText(cardBean.getPosition());// 设置名片职位
            workEdit.setText(cardBean.getOrg());// 设置工作单位
            emailEdit.setText(cardBean.getEmail());// 设置邮箱
            // 判断IM是否空
            if (!TextUtils.isEmpty(cardBean.getIm())) {
                // Stored IM is "type:account"; only the first two pieces are used, so "QQ:12345"
                // selects index 0 and puts 12345 in the account field, while a value with no colon
                // leaves both untouched.
                String[] im = cardBean.getIm().split(":");
                if (im.length > 1) {
                    // 设置IM选项
                    if (im[0].equals(spinStr[0])) {
                        spinner.setSelection(0);
                    } else if (im[0].equals(spinStr[1])) {
                        spinner.setSelection(1);
                    } else if (im[0].equals(spinStr[2])) {
                        spinner.setSelection(2);
                    }
                    qqEdit.setText(im[1]); // IM账号
                }
            }

            phoneEdit.setText(cardBean.getPhoneNumber());// 电话
            weiboEdit.setText(cardBean.getWeibo());
            addressEdit.setText(cardBean.getAddress());// 地址
            netEdit.setText(cardBean.getUrl());// URL
            // The stored header bytes are only shown here, not decoded into headerBitmap, so
            // saving without picking a new image leaves the bean's header bytes as loaded.
            byte[] headerByte = cardBean.getHeaderByte();
            if (headerByte != null && headerByte.length > 0) {
                ByteArrayInputStream headerBis = new ByteArrayInputStream(
                        cardBean.getHeaderByte());
                Drawable headerDrawable = new BitmapDrawable(headerBis);
                imageHeader.setImageDrawable(headerDrawable);// 设置头像
            }

        }
    }

    // 生成按钮
    private void generate() {
        // 隐藏软键盘
        inputManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        // 获取输入内容
        userName = nameEdit.getEditableText().toString().trim();
        userPosition = positionEdit.getEditableText().toString().trim();
        userOrg = workEdit.getEditableText().toString().trim();
        userEmail = emailEdit.getEditableText().toString().trim();
        // im账号
        userQQ = qqEdit.getEditableText().toString().trim();
        // 名片电话
        userPhone = phoneEdit.getEditableText().toString().trim();
        // 微博
        userWeibo = weiboEdit.getEditableText().toString().trim();
        // 地址
        userAddress = addressEdit.getEditableText().toString().trim();
        // 网址
        userNet = netEdit.getEditableText().toString().trim();
        // Checks run in order and the first failure shows its toast and stops: name and phone are
        // required, while email and URL are format-checked only when something was typed.
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(instance, R.string.is_empty, Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(userPhone)) {
            Toast.makeText(instance, R.string.phone_is_empty,
                    Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(userEmail)
                && !MethodUtils.emailFormat(userEmail)) {
            Toast.makeText(instance, R.string.email_format, Toast.LENGTH_SHORT)
                    .show();
        } else if (!TextUtils.isEmpty(userNet)
                && !MethodUtils.urlFormat(userNet)) {
            Toast.makeText(instance, R.string.url_format, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Contents must be built before encoding because getCardContents also fills the bean
            // and headId that the result handler saves and uploads.
            String contents = getCardContents();
            getBarCodeImage(contents);// 生成二维码
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.card_generate:
            generate();
            break;
        case R.id.card_head_linear:
            // Header area opens the source chooser; the chosen image arrives later in
            // onActivityResult.
            MyDialog myDialog = new MyDialog(this);
            myDialog.show();
            break;
        default:
            break;
        }
    }

    // 页面跳转
    private void startActivity() {
        Intent intent = new Intent();
        intent.putExtra(Constants.CURRENT_CARD_ID, cardId);
        switch (modelNum) {
        case 1:
            intent.setClass(this, CardStyleOneActivity.class);
            startActivity(intent);
            break;
        case 2:
            intent.setClass(this, CardStyleTwoActivity.class);
            startActivity(intent);
            break;
        case 3:
            intent.setClass(this, CardStyleThreeActivity.class);
            startActivity(intent);
            break;
        case 4:
            intent.setClass(this, CardStyleFourActivity.class);
            startActivity(intent);
            break;
        case 5:
            intent.setClass(this, CardStyleFiveActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
        instance.finish();
    }

    // 生成二维码方法
    private void getBarCodeImage(String contents) {
        // Collapses a doubled prefix in the QR text, e.g. QQ selected with "QQ:123" typed gives
        // NOTE:QQ:QQ:123, which becomes NOTE:QQ:123; the share note already stored in the bean is
        // not changed by this.
        contents = contents.replace("QQ:QQ:", "QQ:");
        // 获取窗口默认显示
        Display display = this.getWindow().getWindowManager()
                .getDefaultDisplay();
        // QR side equals the smaller screen dimension, e.g. a 720 by 1280 display encodes at 720
        // pixels.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int QRCodeWidth;
        // 获取显示屏宽高的较小值
        if (screenWidth < screenHeight) {
            QRCodeWidth = screenWidth;
        } else {
            QRCodeWidth = screenHeight;
        }
        // Spinner dialog stays up until handler receives the encoding result and cancels it.
        pBar = new ProgressDialog(instance);
        pBar.setTitle("快拍二维码");
        pBar.setMessage("正在生成二维码，请稍候...");
        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pBar.show();
        // 新建编码线程
        GenerateBarCodeThread generateThread = new GenerateBarCodeThread(
                contents, handler, QRCodeWidth, BarcodeFormat.QR_CODE);
        // Encoding runs off the UI thread; the thread reports back through handler with the bitmap
        // in msg.obj.
        generateThread.start();
    }

    // 处理二维码生成结果
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case R.id.encode_succeeded:// 生成成功
                // Only the success code is handled; any other message leaves the progress dialog
                // on screen.
                pBar.cancel();
                Bitmap bitmap = (Bitmap) msg.obj;
                // 将bitmap压缩保存到二进制流
                ByteArrayOutputStream qrBos = new ByteArrayOutputStream();
                // Whatever size was encoded, the stored QR image is scaled to 120 by 120 and saved
                // as PNG bytes before the bitmap is recycled.
                bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, qrBos);
                // 获取二维码二进制数据
                byte[] qrByte = qrBos.toByteArray();
                bitmap.recycle();
                // 保存生成名片对象
                cardBean.setQrByte(qrByte);
                byte[] headerByte = null;
                // A new header is compressed only when one was picked; otherwise headerByte stays
                // null, the bean keeps its previous header bytes and no upload happens.
                if (headerBitmap != null) {
                    // 将bitmap压缩保存到二进制流
                    ByteArrayOutputStream headerBos = new ByteArrayOutputStream();
                    headerBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                            headerBos);
                    // 获取头像二进制数据
                    headerByte = headerBos.toByteArray();
                    cardBean.setHeaderByte(headerByte);
                    try {
                        headerBos.flush();
                        headerBos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                cardBean.setModelId(modelNum);
                // 数据库修改
                if (cardId != null) {
                    cardSercice.updateCardByID(cardBean, cardId);
                } else {
                    cardId = String.valueOf(cardSercice.insert(cardBean));// 保存当前个人卡片
                    // Card list refresh follows only a new insert, not an update.
                    CardMethodUtils.setCardList(instance);
                }
                // Navigation and finish happen before the upload call, and the upload uses the
                // headId written into the QR contents.
                startActivity();// 跳转
                // 上传名片头像
                if (headerByte != null) {
                    CardMethodUtils.uploadCardHeader(headId, headerByte,
                            instance);
                }
                break;
            default:
                break;
            }
        }
    };

    // 获取拼写好名片内容
    private String getCardContents() {
        // Builds a MECARD string of "KEY:value;" pairs, e.g.
        // "MECARD:N:name;TEL:phone;UID:id.png;"; empty optional fields are left out, and the same
        // pass copies the values into cardBean.
        sb.setLength(0);
        sb.append("MECARD:");
        // Name, org, weibo, position, phone and IM account go through getStringContent; email and
        // address are appended as typed.
        sb.append("N:").append(getStringContent(userName));
        sb.append(';');
        if (userOrg != null && !userOrg.equals("")) {
            sb.append("ORG:").append(getStringContent(userOrg));
            sb.append(';');
        }
        if (userWeibo != null && !userWeibo.equals("")) {
            sb.append("DIV:").append(getStringContent(userWeibo));
            sb.append(';');
        }
        if (userPosition != null && !userPosition.equals("")) {
            sb.append("TIL:").append(getStringContent(userPosition));
            sb.append(';');
        }
        if (userPhone != null && !userPhone.equals("")) {
            sb.append("TEL:").append(getStringContent(userPhone));
            sb.append(';');
        }
        if (userEmail != null && !userEmail.equals("")) {
            sb.append("EMAIL:").append(userEmail);
            sb.append(';');
        }
        if (userAddress != null && !userAddress.equals("")) {
            sb.append("ADR:").append(userAddress);
            sb.append(';');
        }
        if (userNet != null && !userNet.equals("")) {
            if (userNet.indexOf("http://") != 0
                    && userNet.indexOf("https://") != 0) {
                sb.append("URL:").append("http://").append(userNet);
            } else {
                sb.append("URL:").append(userNet);
            }
            sb.append(';');
        }
        if (userQQ != null && !userQQ.equals("")) {
            // IM goes into NOTE as "type:account", using the spinner choice at the moment generate
            // was clicked.
            sb.append("NOTE:").append(
                    spinnerText + ":" + getStringContent(userQQ));
            sb.append(';');
        }
        if (modelNum > 0) {
            sb.append("LT:").append(modelNum);
            sb.append(';');
        }
        // Fresh id on every build, including edits, so each generation names a new header file;
        // since it always ends in .png the UID field is always written.
        headId = MethodUtils.getUUID() + ".png"; // 保存名片头像id
        if (headId != null && !headId.equals("")) {
            sb.append("UID:").append(headId);
            sb.append(';');
        }
        // 存入数据库中卡片保存实体
        cardBean.setHeadId(headId); // 名片头像id
        cardBean.setName(userName); // 名片名称
        cardBean.setOrg(userOrg); // 名片工作单位
        cardBean.setWeibo(userWeibo); // 名片微博
        cardBean.setPosition(userPosition); // 名片职位
        cardBean.setPhoneNumber(userPhone); // 名片电话
        cardBean.setEmail(userEmail); // 名片邮箱
        cardBean.setAddress(userAddress); // 名片地址
        String cardUrl = userNet.equals("http://") ? "" : userNet; // 判断URL是否只包含前缀，是则不保存
        cardBean.setUrl(cardUrl); // 名片URL
        if (userQQ != null && !userQQ.equals("")) {
            cardBean.setIm(spinnerText + ":" + userQQ); // 名片IM账号
        }
        // Share note keeps the contents as built here, before getBarCodeImage alters any doubled
        // QQ prefix.
        cardBean.setShareNote(sb.toString()); // 名片分享内容
        return sb.toString();
    }

    // 长度为13的内容末尾补一个空格
    private String getStringContent(String str) {
        // Only a length of exactly 13 is changed: a 13-character value returns 14 characters with
        // a trailing space, every other length is returned unchanged.
        return str.length() == 13 ? (str + " ") : str;
    }

    // 获取返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled pickers are ignored; request code 1 is the camera and 2 is the gallery,
        // matching the codes MyDialog starts them with.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:// 相机拍照
                // Same path that MyDialog passed to the camera as its output file.
                File temp = new File(
                        Environment.getExternalStorageDirectory() + "/"
                                + localTempImgDir + "/" + localTempImgFileName);
                try {
                    // The photo is added to the media store and read back through the returned
                    // content uri; any failure is caught and printed below.
                    Uri uriCardPhoto = Uri.parse(MediaStore.Images.Media
                            .insertImage(getContentResolver(),
                                    temp.getAbsolutePath(), null, null));
                    ContentResolver contentResolver = getContentResolver();
                    headerBitmap = BitmapFactory.decodeStream(contentResolver
                            .openInputStream(uriCardPhoto), null, null);
                    // 创建操作图片用的matrix对象
                    Matrix m = new Matrix();
                    float mScaleX = 1;
                    float mScaleY = 1;
                    int w = headerBitmap.getWidth();
                    int h = headerBitmap.getHeight();
                    // 按高度计算缩放率
                    mScaleX = (float) (mScaleX * (((double) 800) / h));// 设置缩放比例
                    mScaleY = (float) (mScaleY * (((double) 800) / h));// 设置缩放比例
                    // 缩放图片动作
                    m.postScale(mScaleX, mScaleY);
                    // 旋转图片动作
                    m.postRotate(90);
                    headerBitmap = Bitmap.createBitmap(headerBitmap, 0, 0, w, h, m,
                            true);
                    imageHeader.setImageBitmap(headerBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:// 本地相册
                // Gallery result: the uri is decoded and sized in getImage.
                Uri uri = intent.getData();
                getImage(uri);
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the header bitmap's pixel memory when the screen closes.
        if (headerBitmap != null && !headerBitmap.isRecycled()) {
            headerBitmap.recycle();
            headerBitmap = null;
        }
        super.onDestroy();
    }

    // 从相册获得图片
    @SuppressWarnings("deprecation")
    private void getImage(Uri uri) {
        // 如果对象还存在则清空
        if (headerBitmap != null && !headerBitmap.isRecycled()) {
            // The view is reset to the placeholder before recycling so it never draws a recycled
            // bitmap.
            imageHeader.setImageResource(R.drawable.card_head_photo);
            headerBitmap.recycle();
            headerBitmap = null;
            System.gc();
        }

        ContentResolver contentResolver = getContentResolver();
        try {
            // 先只读取图片宽高：宽或高超过480则按比例采样读取，否则直接读取文件
            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only the dimensions, with no pixel allocation, to choose between
            // sampled and direct decoding.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(contentResolver
                    .openInputStream(uri), null, o);
            int MAX_SIZE = 480;
            if (o.outHeight > MAX_SIZE || o.outWidth > MAX_SIZE) {
                double hSample = o.outHeight;
                double wSample = o.outWidth;
                // Sample size is 2 raised to round(log2(max side / 480)): a 2000 pixel side gives
                // log2(4.17) about 2.06, so 4; a 600 pixel side gives about 0.32, so 1 and no
                // reduction.
                int sampleScale = (int) Math.pow(2, (int) Math
                        .round(Math.log(MAX_SIZE / (double) Math.max(hSample,wSample))/ Math.log(0.5)));
                // 实现图片采样压缩
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                // 缩放比例
                sampleOptions.inSampleSize = sampleScale;
                sampleOptions.inJustDecodeBounds = false;
                uri.getPath();
                uri.getScheme();
                // A fresh stream is opened because the bounds pass consumed the first one.
                headerBitmap = BitmapFactory.decodeStream(contentResolver
                        .openInputStream(uri), null, sampleOptions); // 解析文件
            } else {
                // Small images are decoded from a file path; a content uri is resolved to it
                // through the media store DATA column of the first row.
                if (uri.getScheme().equals("content")) {// 内容提供者
                    Cursor cursor = getContentResolver().query(uri, null,
                            null, null, null);
                    cursor.moveToFirst();
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                } else {
                    filePath = uri.getPath();
                }
                headerBitmap = BitmapFactory.decodeFile(filePath);
                filePath.substring(filePath.lastIndexOf("/"));
                int w = headerBitmap.getWidth();
                headerBitmap.getHeight();
                // 计算宽高缩放率
                float sw, sh;
                // Images narrower than 100 pixels are enlarged to a width of 100 with the same
                // factor on both axes, e.g. 50 wide scales by 2; wider images stay as decoded.
                if (w < 100) {
                    sw = (float) 100 / w;
                    sh = (float) 100 / w;
                } else {
                    sw = sh = 1;
                }
                if (sw != 1 || sh != 1) {
                    // 创建操作图片用的matrix对象
                    Matrix m = new Matrix();
                    // 缩放图片
                    m.postScale(sw, sh);
                    headerBitmap = Bitmap.createBitmap(headerBitmap, 0, 0,
                            headerBitmap.getWidth(), headerBitmap.getHeight(), m,
                            true);
                }
            }

            // Decoding can return null, in which case the view keeps the placeholder set above.
            if (headerBitmap != null) {
                imageHeader.setImageBitmap(headerBitmap);// 显示头像
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择头像来源（本地照片或拍照）的对话框
     */
    class MyDialog extends Dialog implements android.view.View.OnClickListener {

        private Button localButton, photoButton, back;

        /**
         * Layout and button listeners are attached in onCreate, when the dialog is first shown.
         */
        public MyDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mydialog);
            localButton = (Button) findViewById(R.id.localbutton);
            photoButton = (Button) findViewById(R.id.photobutton);
            back = (Button) findViewById(R.id.backbutton);
            localButton.setOnClickListener(this);
            photoButton.setOnClickListener(this);
            back.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            File dir, f;
            switch (v.getId()) {
            case R.id.localbutton:// 本地照片
                Intent intent = new Intent();
                // 激活系统图库，选择一张图片
                intent.setType("image/*");// 文件类型
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 2 sends the result to the gallery branch of onActivityResult.
                startActivityForResult(intent, 2);
                dismiss();
                break;
            case R.id.photobutton:// 拍照
                Intent intentphoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Camera output goes to a fixed file in external storage, recreated empty each
                // time, whose path onActivityResult rebuilds from the same two fields.
                dir = new File(Environment.getExternalStorageDirectory() + "/"
                        + localTempImgDir + "/");
                if (!dir.exists()) {
                    dir.mkdirs();// 创建照片的存储目录
                }
                f = new File(dir, localTempImgFileName);// localTempImg存放照片的名称
                try {
                    if (!f.exists()) {
                        f.createNewFile();// 创建该文件
                    } else {
                        f.delete();
                        f.createNewFile();// 创建该文件
                    }
                } catch (IOException e) {
                }
                Uri uriCardPhoto = Uri.fromFile(f);
                intentphoto.putExtra(MediaStore.Images.Media.ORIENTATION, 180);
                intentphoto.putExtra(MediaStore.EXTRA_OUTPUT, uriCardPhoto);
                // Request code 1 sends the result to the camera branch of onActivityResult.
                startActivityForResult(intentphoto, 1);
                dismiss();
                break;
            case R.id.backbutton:// 取消
                // Cancel closes the dialog without starting any picker, so the current header
                // stays.
                this.cancel();
                break;
            default:
                break;
            }
        }
    }
}
