/*
 * Collects a calendar event's title, start and end day, optional start and end time, location and
 * description, checks them, and passes the event as iCalendar VEVENT text to
 * GenerateResultActivity under Constants.CODE_CONTETN. onCreate binds the fields, and
 * initScheduleLayout makes the four date and time fields open picker dialogs instead of the
 * keyboard. The all-day toggle decides whether times are required and which DTSTART and DTEND form
 * is written. encodeListener parses the field text back into dates to check their order, then
 * getScheduleContents rereads the same fields to build the text, so both depend on the pickers'
 * zero-padded formats.
 */
package com.daltalin.client.android.activity.generate;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.utils.TextLengthListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GenerateScheduleActivity extends BaseActivity{
	private EditText scheduleTitle;
	private EditText scheduleBeginDay;
	private EditText scheduleBeginTime;
	private EditText scheduleEndDay;
	private EditText scheduleEndTime;
	private EditText scheduleLocation;
	private EditText scheduleExplain;
	
	/**
	 * Doubles as the all-day toggle button; its background shows the current state.
	 */
	private ImageView allDayImage;
	
    /**
     * Today's date and the current time, captured once by initScheduleLayout; mMonth is
     * zero-based, as Calendar.MONTH returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    
    private int mHour;
    private int mMinute;
    
    /**
     * Set by getScheduleContents from the location and description fields each time the event text
     * is built.
     */
    private String place;
    private String explain;
    
    /**
     * isAllDay is what encodeListener and getScheduleContents read, while allDay drives the
     * toggle; both are flipped together, and allDay starting at true makes the form open in
     * all-day mode.
     */
    private boolean isAllDay;
    private boolean allDay = true;
    
    private TextView encodeButton;
    /**
     * Used by encodeListener and getScheduleContents to hide the keyboard; it is assigned at the
     * end of onCreate.
     */
    private InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.generate_schedule);
        scheduleTitle = (EditText)findViewById(R.id.schedule_edit_title);
        
        scheduleBeginDay = (EditText)findViewById(R.id.schedule_edit_begin_day);
        
        scheduleBeginTime = (EditText)findViewById(R.id.schedule_edit_beigin_time);
        
        scheduleEndDay = (EditText)findViewById(R.id.schedule_edit_end_day);
        
        scheduleEndTime = (EditText)findViewById(R.id.schedule_edit_end_time);
        
        allDayImage = (ImageView)findViewById(R.id.all_day_image);
          
        scheduleLocation = (EditText)findViewById(R.id.schedule_edit_location);
        
        scheduleExplain = (EditText)findViewById(R.id.schedule_edit_explain);
        
        encodeButton = (TextView)findViewById(R.id.schedule_generate);
        
        
        // Each free-text field gets a TextLengthListener with its own limit and warning (title 20,
        // location 100, description 200 characters), tied to the generate button.
        scheduleTitle.addTextChangedListener(new TextLengthListener(this, scheduleTitle, "标题限制20个字符", 20, encodeButton));
        scheduleLocation.addTextChangedListener(new TextLengthListener(this, scheduleLocation, "地点限制100个字符", 100, encodeButton));
        scheduleExplain.addTextChangedListener(new TextLengthListener(this, scheduleExplain, "说明限制200个字符", 200, encodeButton));
        
        // Must follow the findViewById calls, because it sets focusability and click listeners on
        // the date and time fields.
        initScheduleLayout();
        
        // True on every creation, so the time fields start disabled and only dates are required
        // until the toggle is tapped.
        if(allDay == true){
	       	allDayImage.setBackgroundResource(R.drawable.all_day_select);
	       	scheduleBeginTime.setEnabled(false);
	       	scheduleEndTime.setEnabled(false);
	       	isAllDay = true;
        }
        allDayImage.setOnClickListener(allDayListener);
        encodeButton.setOnClickListener(encodeListener);
        
        imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
    }
    
    /*
     * 监听全天按钮事件
     * */
    private View.OnClickListener allDayListener = new OnClickListener() {
		public void onClick(View view) {
			// Switching out of all-day enables the time fields; switching back in also clears
			// them, so encodeListener then finds no times and validates by date alone.
			if(allDay){
				isAllDay = false;
				allDayImage.setBackgroundResource(R.drawable.all_day);
				scheduleBeginTime.setEnabled(true);
				scheduleEndTime.setEnabled(true);
				
				allDay = false;
			}else{
				isAllDay = true;
				allDayImage.setBackgroundResource(R.drawable.all_day_select);
	        	scheduleBeginTime.setEnabled(false);
	        	scheduleBeginTime.setText("");
	    		scheduleEndTime.setEnabled(false);
	    		scheduleEndTime.setText("");
	    		allDay = true;
			}
		}
    };
    
    /*
     * 日期TEXT监听器
     * */
    private View.OnClickListener startDateListener = new OnClickListener() {
		public void onClick(View view) {
			if(scheduleBeginDay.isFocusable()){
				if(mMonth >= 9 && mDay >= 10){
					scheduleBeginDay.setText(mYear+"-" + (mMonth + 1) +"-"+ mDay);
				}else{
					scheduleBeginDay.setText(mYear+"-0" + (mMonth + 1) +"-0"+ mDay);
				}
			}
			//隐藏键盘		
			InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(scheduleBeginDay.getWindowToken(), 0);
			Calendar c = Calendar.getInstance();
			// The picker starts on the current date, not on the field's text; the chosen value is
			// written by getDateString as yyyy-MM-dd, the pattern encodeListener parses.
			AlertDialog dialog = new DatePickerDialog(GenerateScheduleActivity.this, new DatePickerDialog.OnDateSetListener() { 
				public void onDateSet(DatePicker dp, int year,int monthOfYear, int dayOfMonth) {
					StringBuffer dateBuffer = getDateString(year, monthOfYear, dayOfMonth);
					scheduleBeginDay.setText(dateBuffer.toString());					
				}
			},c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			
			dialog.show();
		}

	};
	
	 private View.OnClickListener endDateListener = new OnClickListener() {
		public void onClick(View view) {
			if(scheduleEndDay.isFocusable()){
				scheduleEndDay.setText(mYear+"-" + (mMonth + 1) +"-"+ mDay);
			}
			//隐藏键盘		
			InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(scheduleEndDay.getWindowToken(), 0); 
			Calendar c = Calendar.getInstance();
			// Same as the start-day picker, but writes into the end-day field.
			AlertDialog dialog = new DatePickerDialog(GenerateScheduleActivity.this,
					new DatePickerDialog.OnDateSetListener() {
	
						public void onDateSet(DatePicker dp, int year,
								int monthOfYear, int dayOfMonth) {
							StringBuffer dateBuffer = getDateString(year, monthOfYear, dayOfMonth);
							scheduleEndDay.setText(dateBuffer.toString());
							
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH));
			dialog.show();
		}

	};
	
	private View.OnClickListener startTimeListener = new OnClickListener() {	
		public void onClick(View view) {
			if(scheduleBeginTime.isFocusable()){
				scheduleBeginTime.setText(pad(mHour) + ":" + pad(mMinute));
			}
			//隐藏键盘		
						InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(scheduleBeginTime.getWindowToken(), 0);
			Calendar c = Calendar.getInstance();
			// Opens a 24-hour picker at the current time; getTimeString writes HH:mm, the pattern
			// encodeListener parses.
			AlertDialog dialog = new TimePickerDialog(GenerateScheduleActivity.this,
					new TimePickerDialog.OnTimeSetListener() {
						
						public void onTimeSet(TimePicker timePicker,
								int hourOfDay, int minute) {
							StringBuffer timeBuffer = getTimeString(hourOfDay,minute);
							scheduleBeginTime.setText(timeBuffer.toString());
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					true);
			dialog.show();
		}

	};
	
	private View.OnClickListener endTimeListener = new OnClickListener() {

		public void onClick(View view) {
			if(scheduleEndTime.isFocusable()){
				scheduleEndTime.setText(pad(mHour) + ":" + pad(mMinute));
			}
			//隐藏键盘		
			InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(scheduleEndTime.getWindowToken(), 0);
			Calendar c = Calendar.getInstance();
			// Same as the start-time picker, but writes into the end-time field.
			AlertDialog dialog = new TimePickerDialog(GenerateScheduleActivity.this,
					new TimePickerDialog.OnTimeSetListener() {

						public void onTimeSet(TimePicker timePicker,
								int hourOfDay, int minute) {
							StringBuffer timeBuffer = getTimeString(hourOfDay,minute);
							scheduleEndTime.setText(timeBuffer.toString());
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					true);
			dialog.show();
		}

	};
	
	
	/**
	 * Validates the form and, if it passes, builds the event text and opens
	 * GenerateResultActivity; otherwise it shows one toast naming the first problem found.
	 */
	View.OnClickListener encodeListener = new OnClickListener() {
		public void onClick(View view) {
			try{
				
				Date scheduleBeginDayDate = null;
				Date scheduleEndDayDate = null;
				boolean DateCompare = false;
				// Empty fields stay null instead of being parsed; a non-empty field that does not
				// match the pattern throws ParseException, which the catch at the end only prints,
				// so that tap shows no message.
				DateFormat simpformat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
				
				if(!scheduleBeginDay.getText().toString().equals("")){
					 scheduleBeginDayDate= simpformat.parse(scheduleBeginDay.getText().toString());
				}

				if(!scheduleEndDay.getText().toString().equals("")){
					scheduleEndDayDate = simpformat.parse(scheduleEndDay.getText().toString());
				}
					
				if(scheduleBeginDayDate != null && scheduleEndDayDate != null){
					// before is strict, so equal days leave DateCompare false.
					DateCompare = scheduleBeginDayDate.before(scheduleEndDayDate);
				}
				
				Date scheduleBeginTimeDate = null;
				Date scheduleEndTimeDate = null;
				boolean TimeCompare = false;
				// Times parse onto the same base day, so TimeCompare orders the clock times alone
				// and has to be combined with the day check further down.
				DateFormat simpformat2 = new SimpleDateFormat("HH:mm",Locale.CHINA);
				
				if(!scheduleBeginTime.getText().toString().equals("")){
					scheduleBeginTimeDate = simpformat2.parse(scheduleBeginTime.getText().toString());
				}
					
				if(!scheduleEndTime.getText().toString().equals("")){
					 scheduleEndTimeDate= simpformat2.parse(scheduleEndTime.getText().toString());
				}
					
				if(scheduleBeginTimeDate != null && scheduleEndTimeDate != null){
					TimeCompare = scheduleBeginTimeDate.before(scheduleEndTimeDate);
				}
				
				
				String textTitle = scheduleTitle.getText().toString();
				imm.hideSoftInputFromWindow(scheduleTitle.getWindowToken(), 0);
				// The title is trimmed only for this check; the untrimmed text is what goes into
				// SUMMARY.
				if(textTitle == null || textTitle.trim().equals("")){
					Toast.makeText(GenerateScheduleActivity.this, "标题不能为空！", Toast.LENGTH_SHORT).show();
				}else if(scheduleBeginDayDate == null || scheduleEndDayDate == null
						|| !isAllDay && (scheduleBeginTimeDate == null || scheduleEndTimeDate == null)){
					// Dates are always required, times only when all-day is off; in all-day mode
					// the time fields are empty, since they start empty and the toggle clears
					// them.
					Toast.makeText(GenerateScheduleActivity.this, isAllDay ? "请填写开始和结束日期！" : "请填写开始和结束的日期和时间！", Toast.LENGTH_SHORT).show();
				}else{
					// With both times set, a later end day, or the same day with a later end clock
					// time, is enough. For example, end day one day later with times 08:00 to 07:00
					// passes.
					if(scheduleBeginTimeDate != null && scheduleEndTimeDate != null){
						// For example, the same day with 09:00 to 10:30 passes, while the same day
						// with 10:30 to 09:00, or with equal times, fails.
						if(DateCompare || TimeCompare && scheduleBeginDayDate.equals(scheduleEndDayDate)){
							String content = getScheduleContents(textTitle);
							//创建一个Intent，并将条形码生成界面的activity传递过去
							Intent intent = new Intent(GenerateScheduleActivity.this,GenerateResultActivity.class);
							
	   						intent.putExtra(Constants.CODE_CONTETN,content);
	   						startActivity(intent);
						}else{
							Toast.makeText(GenerateScheduleActivity.this, "开始时间必须早于结束时间！", Toast.LENGTH_SHORT).show();
						}
					}else if(scheduleBeginDayDate != null && scheduleEndDayDate != null){
						// Reached in all-day mode, where the end day must be strictly later, so an
						// all-day event whose start and end fall on one date is refused.
						if(DateCompare){
							String content = getScheduleContents(textTitle);
							//创建一个Intent，并将条形码生成界面的activity传递过去
							Intent intent = new Intent(GenerateScheduleActivity.this,GenerateResultActivity.class);
							
	   						intent.putExtra(Constants.CODE_CONTETN,content);
	   						startActivity(intent);
						}else{
							Toast.makeText(GenerateScheduleActivity.this, "开始日期必须早于结束日期！", Toast.LENGTH_SHORT).show();
						}
					}else{
						String content = getScheduleContents(textTitle);
						//创建一个Intent，并将条形码生成界面的activity传递过去
						Intent intent = new Intent(GenerateScheduleActivity.this,GenerateResultActivity.class);
						
   						intent.putExtra(Constants.CODE_CONTETN,content);
   						startActivity(intent);
						
					}
					
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	//离开界面时清空数据
		@Override
		protected void onPause() {
			super.onPause();
			// Clearing on pause means returning to the screen shows an empty form; the all-day
			// state is not reset, so the time fields stay enabled or disabled as last toggled.
			scheduleTitle.setText(null);
			scheduleBeginDay.setText(null);
			scheduleBeginTime.setText(null);
			scheduleEndDay.setText(null);
			scheduleEndTime.setText(null);
			scheduleLocation.setText(null);
			scheduleExplain.setText(null);
		}

	 /*
     * 初始化视图
     * */
	private void initScheduleLayout() {
		//设置当前时间
		Calendar c = Calendar.getInstance();
		// Read once here; the date and time pickers take their starting values from a fresh
		// Calendar instead.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		//设置Text的属性
		scheduleBeginDay.setFocusable(false);
		// Non-focusable fields take no keyboard focus, so a tap goes to the click listeners set
		// below, which open the pickers.
		scheduleEndDay.setFocusable(false);
		scheduleBeginTime.setFocusable(false);
		scheduleEndTime.setFocusable(false);
		
		scheduleBeginDay.setOnClickListener(startDateListener);
		scheduleEndDay.setOnClickListener(endDateListener);
		scheduleBeginTime.setOnClickListener(startTimeListener);
		scheduleEndTime.setOnClickListener(endTimeListener);
	}
	/**
	 * 补齐两位数字
	 * */
	private static String pad(int c) {
		// For example 7 gives "07" and 12 gives "12".
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}
	
	/**
	 * 获取日期的格式
	 * */
	private StringBuffer getDateString(int year, int monthOfYear, int dayOfMonth) {
		// Builds year-MM-dd with zero padding; monthOfYear is zero-based, so monthOfYear 2 and
		// dayOfMonth 5 give year-03-05.
		StringBuffer dateBuffer = new StringBuffer();
		dateBuffer.append(new StringBuilder().append(String.valueOf(year))
				.append("-").toString());
		if (monthOfYear + 1 < 10) {
			dateBuffer.append("0" + (monthOfYear + 1));
		} else {
			dateBuffer.append(monthOfYear + 1);
		}
		dateBuffer.append("-");
		if (dayOfMonth < 10) {
			dateBuffer.append("0" + dayOfMonth);
		} else {
			dateBuffer.append(dayOfMonth);
		}
		return dateBuffer;
		
	}
	
	/**
	 * 获取时间的格式
	 * */
	private StringBuffer getTimeString(int hourOfDay,int minute){
		// For example, hourOfDay 8 and minute 5 give "08:05".
		StringBuffer dateBuffer = new StringBuffer();
		if(hourOfDay < 10){
			dateBuffer.append("0"+String.valueOf(hourOfDay));
		}else{
			dateBuffer.append(String.valueOf(hourOfDay));
		}
		dateBuffer.append(":");
		if(minute < 10){
			dateBuffer.append("0"+String.valueOf(minute));
		}else{
			dateBuffer.append(String.valueOf(minute));
		}
		return dateBuffer;
	}
	
	/**日程事件内容、标题、地点、说明
	 * */
	private void appendPlace(StringBuffer sb, String place) {
		// An empty location adds no LOCATION line at all.
		if (place != null && !place.equals("")) {
			sb.append("LOCATION:").append(place);
			sb.append("\r\n");
		}
	}

	private void appendExplain(StringBuffer sb, String explain) {
		// As with location, an empty description writes no DESCRIPTION line.
		if (explain != null && !explain.equals("")) {
			sb.append("DESCRIPTION:").append(explain);
			sb.append("\r\n");
		}
	}
	/**
	 * Reads the date and time fields directly, so it must run while they still hold the validated
	 * values, before onPause clears them.
	 */
	private String getScheduleContents(String scheduleTitle){
		
		StringBuffer sb = new StringBuffer();
		// Each property line ends with CRLF, the line break iCalendar uses.
		sb.append("BEGIN:VEVENT");
		sb.append("\r\n");
		sb.append("SUMMARY:").append(scheduleTitle).append("\r\n");
		
		String startDate = scheduleBeginDay.getEditableText().toString();
		String endDate = scheduleEndDay.getEditableText().toString();
		String startTime = scheduleBeginTime.getEditableText().toString();
		String endTime = scheduleEndTime.getEditableText().toString();
		
		// Stripping the separators turns yyyy-MM-dd into yyyyMMdd and HH:mm into HHmm.
		startDate = startDate.replaceAll("-", "");
		endDate = endDate.replaceAll("-", "");
		startTime = startTime.replaceAll(":", "");//去掉：
		endTime = endTime.replaceAll(":", "");
		
		if(isAllDay){
	        sb.append("DTSTART:").append(startDate).append("\r\n");
	        sb.append("DTEND:").append(endDate).append("\r\n");
		}else{
			// A timed event gets the date, T, the time and 00 seconds, so a start time of 08:30
			// becomes T083000; all-day events above get the bare date.
			sb.append("DTSTART:").append(startDate).append("T").append(startTime).append("00").append("\r\n");
			sb.append("DTEND:").append(endDate).append("T").append(endTime).append("00").append("\r\n");
		}
		
		// Also stores the text in the place field and hides the keyboard before appending.
		place = scheduleLocation.getEditableText().toString();
		imm.hideSoftInputFromWindow(scheduleLocation.getWindowToken(), 0);
		appendPlace(sb, place);
		
		explain = scheduleExplain.getEditableText().toString();
		imm.hideSoftInputFromWindow(scheduleExplain.getWindowToken(), 0);
		appendExplain(sb, explain);
		
		sb.append("END:VEVENT").append("\r\n");
		return sb.toString();
		
	}
}
