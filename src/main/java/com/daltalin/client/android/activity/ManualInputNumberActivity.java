/*
 * Provides a numeric keypad screen for typing a barcode by hand or by voice, then hands a valid
 * code to HandleBarcodeResult for the result screen. A twelve-key grid edits the text field at its
 * cursor, while the field's own touch handler moves the cursor without raising the soft keyboard.
 * The search button checks the trimmed length (8 to 15 characters) before navigating. Speech
 * results come back through onActivityResult, keep only their digits and replace the field text.
 * addNumberValue is shared by the listeners and is reloaded from the field by both click handlers
 * before use.
 */
package com.daltalin.client.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.scan.result.HandleBarcodeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ManualInputNumberActivity extends BaseActivity{
	
	private GridView gridView;
	private EditText manualInputHintText;
	private ImageView manualInputSearchBtn;
    /**
     * Keypad labels in grid order; the handlers locate the delete key as the last entry and the
     * "978" prefix key as the third from last, by index from the array's end.
     */
    private String menu_name_array[] = new String [] {"7", "8", "9", "4", "5", "6", "1", "2", "3", "978","0","删除"};	
    private String addNumberValue = "";
    private SharedPreferences sharedPreferences;
    /**
     * Per-instance flag for the delete-key hint toast; it starts true and becomes false once the
     * hint has been shown.
     */
    private Boolean firstOnClick = true;
    private ClipboardManager cm =null;
    /**
     * Passed to startActivityForResult and matched in onActivityResult to pick out speech results.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;  
    /**
     * Speech recognizers found once in onCreate; when this list is empty the voice button does
     * nothing.
     */
    private List activities;
    
    	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.manual_input_number_ui);
		
		cm=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		gridView = (GridView)findViewById(R.id.gridview_id);	
		manualInputHintText = (EditText)findViewById(R.id.manual_input_hint_text);	
		manualInputHintText.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Switching to TYPE_NULL for the duration of the native handler lets the touch
				// place the cursor without opening the soft keyboard; the saved type is put back,
				// and returning true stops any further touch handling.
				int inType = manualInputHintText.getInputType(); // backup the input type
				manualInputHintText.setInputType(InputType.TYPE_NULL); // disable soft input
				manualInputHintText.onTouchEvent(event); // call native handler
				manualInputHintText.setInputType(inType); // restore input type
				return true; // consume touch even
			}
		});
		
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(manualInputHintText.getWindowToken(), 0);
		
		manualInputSearchBtn = (ImageView)findViewById(R.id.manual_input_search_btn);	
		manualInputSearchBtn.setOnClickListener(searchClickListener);	
		
		gridView.setAdapter(getAdapter(menu_name_array));
		gridView.setOnItemClickListener(gridItemClickListener);
		gridView.setOnItemLongClickListener(gridItemLongClickListener);
		
		PackageManager pm = getPackageManager();
		activities = pm.queryIntentActivities(
		new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
	  super.onPause();
		// Clearing on pause means the field is empty when the user returns to this screen.
		manualInputHintText.setText(null);
	}

	private OnClickListener searchClickListener = new OnClickListener() { 
	    @Override  
	    public void onClick(View v) { 
	    	// Empty input, input over 15 characters and input under 8 each show only a toast; only
	    	// a trimmed length from 8 to 15 reaches navigation.
	    	addNumberValue = manualInputHintText.getText().toString().trim();
			if(addNumberValue.length() == 0){
				Toast.makeText(ManualInputNumberActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			}else {	
				// For example, 16 digits are cut to the first 15 with a toast, and this click
				// opens no result.
				if(addNumberValue.length() > 15){	//不支持15位以上的条码
					addNumberValue =  addNumberValue.substring(0, 15);
					Toast.makeText(ManualInputNumberActivity.this, R.string.length_text, Toast.LENGTH_SHORT).show();
				}else if(addNumberValue.length() < 8 ) {
					Toast.makeText(ManualInputNumberActivity.this, "条码的长度不能小于8位！", Toast.LENGTH_SHORT).show();
				}else{
					HandleBarcodeResult handleBarcode = new HandleBarcodeResult(ManualInputNumberActivity.this, addNumberValue, Constants.NO_TYPE);
					handleBarcode.navToBarcodeResultActivity();
				}
			}
	    }
	};

	private OnItemClickListener gridItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			addNumberValue = manualInputHintText.getText().toString();
			// Every key except the last one inserts its label.
			if(position != menu_name_array.length - 1){	
				// The 15-character cap counts the whole label, so "978" needs three free places:
				// with 13 characters, 13 + 3 = 16 is refused.
				if(addNumberValue.length() + menu_name_array[position].length() <= 15){	
				  	int index = manualInputHintText.getSelectionStart();
					Editable edit = manualInputHintText.getEditableText();
					// When there is no cursor, or the cursor sits at the end, the label is
					// appended instead of inserted.
					if (index < 0 || index >= edit.length()) {
						edit.append(menu_name_array[position]);
					} else {
						edit.insert(index, menu_name_array[position]);
					}
					addNumberValue = edit.toString();
					manualInputHintText.setText(addNumberValue);
					// Moves the cursor past the inserted text: three places for "978", one for a
					// single digit.
					if (position == menu_name_array.length - 3) {
						manualInputHintText.setSelection(index + 3);
					} else {
						manualInputHintText.setSelection(index + 1);
					}
				}else {
					Toast.makeText(ManualInputNumberActivity.this, R.string.length_text, Toast.LENGTH_SHORT).show();
				}
			}else {
				Boolean firstClick = sharedPreferences.getBoolean("firstOnClick", true);
				int index = manualInputHintText.getSelectionStart();
				Editable edit = manualInputHintText.getEditableText();
				// The hint shows while this instance's flag equals the stored "firstOnClick"
				// value, which defaults to true.
				if(firstOnClick == firstClick){
					Toast.makeText(ManualInputNumberActivity.this, "长按“删除”可以清空内容！", Toast.LENGTH_SHORT).show();
					firstOnClick = false;
				}
				int n = addNumberValue.length();
				if(addNumberValue.equals("") || addNumberValue == null){
					addNumberValue = "";
				}else {
					// Removes the character before the cursor; e.g. "12345" with the cursor at 3
					// gives "12" + "45" = "1245", and the cursor then moves to 2.
					if (index > 0) {
						addNumberValue = addNumberValue.substring(0,index-1) + edit.toString().substring(index, n);
					}
				}
				manualInputHintText.setText(addNumberValue);
				if(index <= 0) {
					manualInputHintText.setSelection(0);
				}else {
					manualInputHintText.setSelection(index - 1);
				}
			}
		}
	};              
       	 private OnItemLongClickListener gridItemLongClickListener = new OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			boolean longClickItemFlag = false;		
			// A long press on the delete key clears the field; returning true consumes the press,
			// so no ordinary click follows it.
			if(position == menu_name_array.length - 1){
				if(addNumberValue.length()>0){
					addNumberValue = "";
				}
				manualInputHintText.setText("");
				longClickItemFlag = true;
			}
			return longClickItemFlag;
		}
	};
	
	private ListAdapter getAdapter(String [] sp) {
		// Stays null if building the adapter throws, and that null is returned.
		ListAdapter localSimperAdapter = null;
		try {
			ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < sp.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The "itemText" key is bound to R.id.item_text in the item_input layout, one map
				// per key.
				map.put("itemText", sp[i]);
				data.add(map);
			}
			localSimperAdapter = new SimpleAdapter(this, data, R.layout.item_input,
					new String[] { "itemText" },
					new int[] { R.id.item_text });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localSimperAdapter;
	}
	
	/**
	 * 语音输入（布局中的 button_voice 按钮）：有语音识别程序时启动它，结果在 onActivityResult 中读取
	 */
	public void startVoiceRecognition(View view) {
		if (activities.size() != 0) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Cancelled or failed recognitions are ignored.
    	if (resultCode == RESULT_OK) {
    		switch (requestCode) {
    			case VOICE_RECOGNITION_REQUEST_CODE:				
    				//取得语音的字符
    				ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    				// Only the first, best-ranked transcription is used.
    				String resultsString = results.get(0);
    				
    				Pattern pattern = Pattern.compile("[^0-9]*"); // 数字
    				resultsString = resultsString.replaceAll("\\s+", "");

    				// Whitespace goes first, then every non-digit run; e.g. "978 7 abc 5" becomes
    				// "97875".
    				resultsString = pattern.matcher(resultsString).replaceAll("").trim();
    				// An empty result still shows the toast and is then written to the field,
    				// which clears it.
    				if(resultsString.equals("") || resultsString == null){
    					Toast.makeText(ManualInputNumberActivity.this, "需为数字，请重试", Toast.LENGTH_LONG).show();
    				}
    				// Plain text input type is set before the digits are placed and focus is
    				// requested.
    				manualInputHintText.setInputType(InputType.TYPE_CLASS_TEXT);
    				manualInputHintText.setText(resultsString);
    				manualInputHintText.requestFocus();
    				break;
    		}
    	}
    }
}
