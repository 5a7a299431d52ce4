/*
 * Shows one saved card, loaded by the id passed in the launching intent. Contact rows stay hidden
 * unless their stored value is non-empty. A tap or the menu key shows the edit bar, whose actions
 * go to CardMethodUtils. A horizontal fling, or a tilt read from the accelerometer, asks
 * CardMethodUtils for the next or previous card. The shake check keeps its timestamp and last
 * reading in static fields of CardMethodUtils, so that state survives this activity instance.
 * Subclasses can swap in their own template layout by overriding getLayoutId.
 */
package com.daltalin.client.android.activity.card;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.database.CardBean;
import com.daltalin.client.android.dbservice.CardTableService;
import com.daltalin.client.android.utils.CardMethodUtils;

import java.io.ByteArrayInputStream;
import java.io.File;

public class CardStyleFiveActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener {
	private CardStyleFiveActivity instance = this;
	private GestureDetector mGestureDetector;
	private RelativeLayout linearCard;
	private TextView textName, textPosition, textEmail, textQQ, textAddress,
			textNet, textEdit, textPhone, textIm, textOrg,textWeibo;
	public LinearLayout linearEdit;
	private LinearLayout linearOrg, linearPhone, linearEmail,
			linearQQ, linearShare, linearDelete, linearDefalt, linearNew,
			linearAddress,linearNet,linearWeibo;
	private ImageView imageUserQR, imageUserHeader;
	private boolean isGesture = false;
	private boolean linearEditIsVisible = false;
	private int modelId;
	private String shareContent,userQQ;
	private String cardStr, cardId;
	private String  userWeibo,userOrg, userName, userPosition, userPhone, userEmail, userAddress, userNet;
	private boolean runChangeCard = true;
	private CardBean cardBean;
	private CardTableService cardService;
	private File cardFiledir;
	private SensorManager sm;// 加速传感器
	private float x;
	private float y;
	private float z;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title and fullscreen window features are set before setContentView, because Android
		// rejects requestWindowFeature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// This comes from the overridable layout hook, so every view id looked up below must exist
		// in each template's layout.
		setContentView(getLayoutId());
		linearCard = (RelativeLayout) findViewById(R.id.card_bg);
		linearEdit = (LinearLayout) findViewById(R.id.linear_edit);
		linearNew = (LinearLayout) findViewById(R.id.card_linear_new);
		linearDefalt = (LinearLayout) findViewById(R.id.card_linear_default);
		linearShare = (LinearLayout) findViewById(R.id.card_linear_share);
		linearDelete = (LinearLayout) findViewById(R.id.card_linear_delete);
		textEdit = (TextView) findViewById(R.id.card_edit_textview);
		linearOrg = (LinearLayout) findViewById(R.id.work_linearLayout);
		linearEmail = (LinearLayout) findViewById(R.id.email_linearLayout);
		linearPhone = (LinearLayout) findViewById(R.id.phone_linearLayout);
		linearQQ = (LinearLayout) findViewById(R.id.qq_linearLayout);
		linearWeibo = (LinearLayout) findViewById(R.id.weibo_linearLayout);
		linearNet= (LinearLayout) findViewById(R.id.net_linearLayout);
		linearAddress = (LinearLayout) findViewById(R.id.address_linearLayout);
		textName = (TextView) findViewById(R.id.name_textView);
		textPosition = (TextView) findViewById(R.id.position_textView);
		textWeibo = (TextView) findViewById(R.id.weibo_textView);
		textOrg = (TextView) findViewById(R.id.work_textView);
		textPhone = (TextView) findViewById(R.id.phone_textView);
		textEmail = (TextView) findViewById(R.id.email_textView);
		textIm = (TextView) findViewById(R.id.im_textView);
		textQQ = (TextView) findViewById(R.id.qq_textView);
		textAddress = (TextView) findViewById(R.id.address_textView);
		textNet = (TextView) findViewById(R.id.net_textView);
		imageUserQR = (ImageView) findViewById(R.id.image_twocode);
		imageUserHeader = (ImageView) findViewById(R.id.image_head);
		// The views must be bound before setData fills them.
		setData();
		linearEdit.setOnClickListener(this);
		textEdit.setOnClickListener(this);
		linearNew.setOnClickListener(this);
		linearDefalt.setOnClickListener(this);
		linearDelete.setOnClickListener(this);
		linearShare.setOnClickListener(this);
		mGestureDetector = new GestureDetector(this);
		// A View holds only one click listener, so the anonymous listener set at 168 replaces this
		// registration on the card background.
		linearCard.setOnClickListener(this);
		linearCard.setOnTouchListener(this);
		linearCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isGesture becomes true only after a fling that actually moved to another card.
				// Nothing in this class resets it, so later taps on the background no longer open
				// the edit bar.
				if (!isGesture) {
					linearEdit.setVisibility(View.VISIBLE);
					linearEditIsVisible = true;
				}
			}
		});
		

	}

	/**
	 * 模板的布局：CardStyleOneActivity到CardStyleFourActivity换用各自的布局
	 */
	protected int getLayoutId() {
		return R.layout.cardstyle_five;
	}

	private void setData() {
		cardService = new CardTableService(instance);
	
		// The card id comes from the intent extra CURRENT_CARD_ID, and the bean fetched for it
		// supplies every value shown. modelId and shareContent are kept for the edit and share
		// actions.
		cardId = getIntent().getStringExtra(Constants.CURRENT_CARD_ID);
		cardBean = cardService.queryCardById(cardId);
		modelId = cardBean.getModelId();
		shareContent = cardBean.getShareNote();
		userName = cardBean.getName();
		// Name and position have no row to hide, so an empty value just leaves the layout's
		// default text.
		if (!TextUtils.isEmpty(userName))
			textName.setText(userName);
		userOrg = cardBean.getOrg();
		if (!TextUtils.isEmpty(userOrg)) {
			linearOrg.setVisibility(View.VISIBLE);
			textOrg.setText(userOrg);
		}
		userWeibo=cardBean.getWeibo();
		if (!TextUtils.isEmpty(userWeibo)) {
			linearWeibo.setVisibility(View.VISIBLE);
			textWeibo.setText(userWeibo);
		}
		userPosition = cardBean.getPosition();
		if (!TextUtils.isEmpty(userPosition))
			textPosition.setText(userPosition);
		userPhone = cardBean.getPhoneNumber();
		if (!TextUtils.isEmpty(userPhone)) {
			linearPhone.setVisibility(View.VISIBLE);
			textPhone.setText(userPhone);
		}
		userEmail = cardBean.getEmail();
		if (!TextUtils.isEmpty(userEmail)) {
			linearEmail.setVisibility(View.VISIBLE);
			textEmail.setText(userEmail);
		}
		userAddress = cardBean.getAddress();
		if (!TextUtils.isEmpty(userAddress)) {
			linearAddress.setVisibility(View.VISIBLE);
			textAddress.setText(userAddress);
		}
		userNet = cardBean.getUrl();
		if (!TextUtils.isEmpty(userNet)) {
			linearNet.setVisibility(View.VISIBLE);
			textNet.setText(userNet);
		}
		
		// stored as "type:account"
		userQQ = cardBean.getIm();
		if(!TextUtils.isEmpty(userQQ)){
			// The value is split on ':' into type and account. For example, "QQ:12345" shows "QQ"
			// in textQQ and "12345" in textIm. A value with no colon, or "QQ:" (Java drops
			// trailing empty parts), gives length 1 and the row stays hidden.
			String[] im=userQQ.split(":");
			if(im.length>1){
				linearQQ.setVisibility(View.VISIBLE);
				textIm.setText(im[1]);
				textQQ.setText(im[0]);
			}
		}
		// The QR bytes are decoded without a check. The header image is set only when its bytes
		// are present and non-empty; otherwise the layout's default image stays.
		ByteArrayInputStream qrBis = new ByteArrayInputStream(
				cardBean.getQrByte());
		Drawable qrDrawable = new BitmapDrawable(qrBis);
		imageUserQR.setImageDrawable(qrDrawable);
		byte[] headerByte=cardBean.getHeaderByte();
		if(null!=headerByte&&headerByte.length>0){
			ByteArrayInputStream headerBis= new ByteArrayInputStream(cardBean.getHeaderByte());
			Drawable headerDrawable=new BitmapDrawable(headerBis);
			imageUserHeader.setImageDrawable(headerDrawable);
		}

	}

	/** 创建sensor对象 **/
	@Override
	protected void onResume() {
		// The listener is registered in onResume and removed in onPause, so sensor callbacks
		// arrive only while the card is in the foreground. onPause relies on sm having been
		// assigned here.
		sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sm.registerListener(myAccelerometerListener,
				sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}

	/** 及时关闭sensor回调 **/
	@Override
	protected void onPause() {
		sm.unregisterListener(myAccelerometerListener);
		super.onPause();
	}

	SensorEventListener myAccelerometerListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				long curTime = System.currentTimeMillis();
				// Readings are handled at most once per 2000 ms, measured against the shared
				// lastUpdate. Because of this check, diffTime is always over 2000.
				if (curTime - CardMethodUtils.lastUpdate > 2000) {
					long diffTime = (curTime - CardMethodUtils.lastUpdate);
					CardMethodUtils.lastUpdate = curTime;
					x = event.values[SensorManager.DATA_X];
					y = event.values[SensorManager.DATA_Y];
					z = event.values[SensorManager.DATA_Z];
					// This compares the change in x+y+z, scaled by elapsed time. With diffTime
					// 2000 the change must exceed 1 to pass speed > 100, and with 4000 it must
					// exceed 2. For example, a change of 5 over 2500 ms gives 5/2500*200000 = 400.
					float speed = Math.abs(x + y + z - CardMethodUtils.last_x
							- CardMethodUtils.last_y - CardMethodUtils.last_z)
							/ diffTime * 200000;
					if (speed > 100) {
						// Tilt direction picks the move: x above 2 goes to the next card, and x
						// below -0.5 goes to the previous one. Anything in between does nothing.
						if (x > 2) {
							CardMethodUtils.getNextCard(
									CardStyleFiveActivity.this, cardId, false);
						} else if (x < -0.5) {
							CardMethodUtils.getPreviousCard(
									CardStyleFiveActivity.this, cardId);
						}
					}
					// The reading is stored even when no card change happened, so the next
					// comparison uses this sample.
					CardMethodUtils.last_x = x;
					CardMethodUtils.last_y = y;
					CardMethodUtils.last_z = z;
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on the screen goes to the gesture detector first and is then dispatched as
		// normal, so flings are seen over any child view.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The card background's touches also go to the detector. Since onDown returns false, the
		// view still handles its own click.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling needs more than 50 px of travel and a horizontal speed over 30. For example,
		// going from x=300 to x=200 moves left by 100 and requests the next card, while the
		// reverse requests the previous one.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 30) {
			boolean hasNext = CardMethodUtils.getNextCard(instance, cardId,
					false);
			// isGesture is set only when CardMethodUtils reports that a card existed to move to.
			if (hasNext) {
				isGesture = true;
				return false;
			}
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 30) {
			boolean hasPrevious = CardMethodUtils.getPreviousCard(instance, cardId);
			if (hasPrevious) {
				isGesture = true;
				return false;
			}
		}
		return false;
	}

	/**
	 * 响应各事件
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_edit_textview:
			// Opens the generator with this card's id and template number, so the card can be
			// edited in place.
			CardMethodUtils.editContent(instance, CardGenerateActivity.class,
					cardId, modelId);
			break;
		case R.id.linear_edit:
			// Tapping the edit bar itself hides it.
			linearEdit.setVisibility(View.GONE);
			linearEditIsVisible = false;
			break;
		case R.id.card_linear_new:
			CardMethodUtils.addNewCard(instance, CardModelsActivity.class);
			break;
		case R.id.card_linear_default:
			CardMethodUtils.setDefaultCard(instance, cardId);
			break;
		case R.id.card_linear_share:
			// The bar is hidden before the share content is handed off.
			linearEdit.setVisibility(View.GONE);
			linearEditIsVisible = false;
			CardMethodUtils.cardShare(instance, shareContent);
			break;
		case R.id.card_linear_delete:
			CardMethodUtils.deleteCard(instance, cardId);
			break;
		}
	}

	/**
	 * 显示或隐藏编辑栏
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the edit bar by checking the tracked flag rather than the view's
		// visibility. Every key is still passed to super, so back and other keys keep their
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && !linearEditIsVisible) {
			linearEdit.setVisibility(View.VISIBLE);
			linearEditIsVisible = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU && linearEditIsVisible) {
			linearEdit.setVisibility(View.GONE);
			linearEditIsVisible = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Returning false leaves taps to the normal click handling.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Scrolls are not consumed, so only completed flings change cards.
		return false;
	}

}
