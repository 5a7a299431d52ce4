/*
 * Keeps a local SQLite file of scan-code parsing rules and of the page resources that display
 * their results, and loads those rules into process-wide state in Globals. On creation it builds
 * seven tables and fills them once with built-in rows; an init marker row in the file and a static
 * flag in Globals together stop that from happening twice. It may then read the base URL and every
 * rule into Globals. A rule row in RegularContentDB holds a main regex and a summary template, and
 * its child regex rows and replacement rows, joined through pid columns, map capture groups to
 * placeholder tokens. The public update methods insert or update single rows by id, and onUpgrade
 * drops the tables and rebuilds them through onCreate.
 */
package com.daltalin.client.android.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltalin.client.android.activity.mymessage.BaseMessage;
import com.daltalin.client.android.bean.ChildRegexBean;
import com.daltalin.client.android.bean.HtmlChildBean;
import com.daltalin.client.android.bean.InsteadRegularBean;
import com.daltalin.client.android.bean.RegularBean;
import com.daltalin.client.android.bean.RegularContentBean;
import com.daltalin.client.android.bean.ResBean;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.database.ReplaceRegularBean;
import com.daltalin.client.android.database.ScanCodeBean;
import com.daltalin.client.android.exception.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper subclass, onCreate and onUpgrade receive the framework's connection inside
 * the transaction it opens around them. The public query and update methods fetch the helper's
 * cached connection themselves and close it before returning, so the next call reopens it.
 */
public class ParserTableService extends SQLiteOpenHelper{
	/**
	 * Used only to build the MyMessageTableService that writes the welcome message; none of the
	 * queries here read it.
	 */
	private Context context;
	public ParserTableService(Context context){
		// The file name and schema version come from Constants. Raising the version makes the
		// framework call onUpgrade, which drops and rebuilds every table this class owns.
		super(context, Constants.DB_TWODCODE_NAME, null, Constants.DB_TWODCODE_VERSION);
		this.context = context;
	}
	/**
	 * Runs when the file is first created and again from onUpgrade. Every CREATE below uses IF NOT
	 * EXISTS, so running them against an existing schema changes nothing, and seeding is gated
	 * separately further down. synchronized serialises calls on one instance only, while the
	 * seeding guard relies on static fields in Globals that all instances share.
	 */
	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		// regexPid holds the idStr of the RegularContentDB rule a child refines, and
		// getChildRegexBeanList looks children up by it. No column is declared unique or primary,
		// so two rows may share an idStr and every lookup or update by idStr then touches all of
		// them.
		String sqlChildRegexTableDB = "CREATE TABLE IF NOT EXISTS ChildRegexTableDB (idStr varchar NOT NULL,"+
									  "regexPid varchar,"+
									  "regexContent varchar)";
		// All three columns are NOT NULL, so an insert from updateHtmlChild with a null field is
		// rejected; db.insert reports that by returning -1 rather than by throwing, and the return
		// value is not checked.
		String sqlHtmlChildTableDB = "CREATE TABLE IF NOT EXISTS HtmlChildTableDB (idStr varchar NOT NULL,"+
								     "htmlPid varchar NOT NULL,"+
								     "htmlPath varchar NOT NULL)";
		// A replacement row pairs a capture group number with a placeholder token such as \$tel\$.
		// Its regexPid points at a child regex idStr for rules with children, or at the rule's own
		// idStr for rules without them, matching the two lookup paths in queryRegularContent.
		String sqlInsteadRegularTableDB = "CREATE TABLE IF NOT EXISTS InsteadRegularTableDB (idStr varchar NOT NULL,"+
										  "regexGroupID integer,"+
										  "regexReplaceName varchar,"+
										  "regexPid varchar NOT NULL)";
		
		// Keep these columns in this order. Every built-in row in insertRegularContentDBRecord is
		// a positional INSERT ... VALUES giving one value per column, so adding, removing or
		// reordering a column makes those statements fail on the value count or store data in the
		// wrong column. updateRegularContent names its columns through ContentValues and is not
		// affected by order.
		String sqlRegularContentDB = "CREATE TABLE IF NOT EXISTS RegularContentDB (idStr varchar NOT NULL," +//id
									 "regex varchar NOT NULL," +//正则内容
									 "ifHasChildRegex integer NOT NULL," +//是否拥有子正则
									 "htmlContent text NOT NULL," +//结果页面内容
									 "ifHasChildHtml integer NOT NULL," +//结果页面是否有子页面
									 "type_en varchar NOT NULL," +//类型--英文
									 "type_ch varhar," +//类型--中文
									 "version integer DEFAULT 1," +//内容默认版本号
									 "summary varchar," +//简连结果内容
									 "htmlURL text," +//结果页面的url
									 "codeorder int DEFAULT 0," +//排序
									 "codetype varchar DEFAULT qrcode, " +//二维码或者一维码
									 "soreNumber integer default 0, " +//码本身的顺序值，用于分类的先后
									 "shareText varchar, " +//二维码的分享内容
									 "scanShare varchar)";//二维码的扫码后分享内容
		
		// Marker table. After seeding it holds one row with init = 1, and checkInitInsertRecord
		// reads it to tell whether this file was already seeded.
		String initScanRecordSQL = "CREATE TABLE IF NOT EXISTS initscanrecord (init integer);";
		
		// Nine columns, matched positionally by the nine values in each
		// insertDisplayResourceDBRecord row, so the same order rule as RegularContentDB applies.
		// pid carries a rule idStr for rule-specific pages and '0' for shared assets.
		String displayResourceSQL = "CREATE TABLE IF NOT EXISTS displayresource (id varchar NOT NULL, " +//id
				"res_url varchar DEFAULT NULL, " +//资源URL
				"platform varchar DEFAULT NULL," +//所使用的平台
				"pid varchar DEFAULT NULL, " +//码种
				"flag integer DEFAULT '0', " +//标志位
				"type varchar DEFAULT NULL, " +//类型(css，js等)
				"baseurl varchar DEFAULT NULL," +//baseurl地址
				"filename varchar DEFAULT NULL, " +
				"version integer DEFAULT NULL);";//版本号
		
		// Read by queryBaseUrl, which uses only the first row.
		String initBaseUrlSQL = "CREATE TABLE IF NOT EXISTS initBaseUrl (baseUrl varchar);";
		
		// The tables must exist before checkInitInsertRecord runs, because that method queries
		// initscanrecord outside its try block and a missing table would throw out of onCreate.
		db.execSQL(sqlChildRegexTableDB);
		db.execSQL(sqlHtmlChildTableDB);
		db.execSQL(sqlInsteadRegularTableDB);
		db.execSQL(sqlRegularContentDB);
		db.execSQL(initScanRecordSQL);//初始化initscanrecord表(只有一个字段 init)
		db.execSQL(displayResourceSQL);
		db.execSQL(initBaseUrlSQL);
		
		// 0 for a fresh file or one whose tables onUpgrade just dropped; 1 once
		// insertInitScanRecord has run in this file.
		int scan_record_temp = checkInitInsertRecord(db);
		
		// Both conditions are needed: no marker row in this file and no seeding earlier in this
		// process. Example: after onUpgrade the marker table is new and the check returns 0, but
		// if this process already seeded once, Globals.isFirstInitScanDB is true and this pass
		// inserts nothing.
		if((scan_record_temp == 0) && (!Globals.isFirstInitScanDB)){//初始化DB(插入初始记录)
			// Set before any insert. If a later statement throws, the framework rolls back the
			// transaction around onCreate, but this static flag stays true, so another onCreate in
			// the same process skips seeding.
			Globals.isFirstInitScanDB = true;//已初始化DB;
			// Written first. It also creates the message table in this same file through
			// MyMessageTableService.onCreate, because insertItem writes to it on the same
			// connection.
			insertDefaultMyMessage(db);
			insertHtmlChildTableDBRecord(db);
			insertChildRegexTableDBRecord(db);
			insertInsteadRegularTableDBRecord(db);
			insertRegularContentDBRecord(db);
			// The marker goes in after the rule tables and before the resources. All of these run
			// inside one framework transaction, so a failure at any point also rolls back the
			// marker, and the next open sees 0 again.
			insertInitScanRecord(db);//初始化initscanrecord表
			insertDisplayResourceDBRecord(db);
		}
		// Reads rules at most once per process, guarded by Globals.isInit, and only when
		// Globals.scBeanList is already non-null and non-empty. With a null or empty list, this
		// block reads nothing.
		if(!Globals.isInit && Globals.scBeanList != null && !Globals.scBeanList.isEmpty()){//构造正则对象
			// Set before the reads, so even if one of them throws, the process counts as
			// initialised and this block will not run again.
			Globals.isInit = true;//已构造正则结果集
			// Must run before queryRegularContent, which closes db when it finishes outside a
			// transaction; any read placed after that call would then hit a closed connection.
			queryBaseUrl(db);
			queryRegularContent(db, false);
		}
	}
	
	//插入默认消息
	public void insertDefaultMyMessage(SQLiteDatabase db){
		// Uses the Context kept by the constructor. The welcome record has zero ids, an empty
		// author and the system and read flags set, and it is written through the connection
		// passed in rather than one the message service opens itself.
		MyMessageTableService messageService = new MyMessageTableService(context);
		messageService.onCreate(db);
		BaseMessage base = new BaseMessage();
		base.setMaxId(0);
		base.setAuthorid(0);
		base.setAuthor("");
		base.setReceiverid(0);
		base.setTitle("欢迎您使用“ScanDemo”识别软件！");
		base.setContent("ScanDemo是一款免费、便捷的二维码、条形码识别软件，不仅可以快速识别二维码，扫描商品包装上的条形码可以实时查看商品信息、网店价格和各大超市价格并进行比价，还可以将扫码结果收藏，轻松分享到微博，更多功能请查看“帮助”，愿ScanDemo为您的生活带来便捷和乐趣！");
		base.setDateline("2012-04-12 8:30:00:0");
		base.setIssystem(true);
		base.setIsreaded(true);
		messageService.insertItem(base, db, true);
	}
	
	//查询正则内容，结果加入全局列表
	public void queryRegularContent (SQLiteDatabase db, boolean isfromScan) {
		// Sorting by codeorder descending fixes the order of Globals.scBeanList. With the built-in
		// data, the single row with codeorder 3 comes first, then the 2s, 1s and 0s, and the
		// catch-all text rule with codeorder -1 comes last. Rows with the same codeorder come back
		// in no guaranteed order.
		Cursor cursor = db.query("RegularContentDB", null, null, null, null, null, "codeorder desc");
		// One ScanCodeBean per rule row. soreNumber is the only RegularContentDB column not copied
		// into it.
		while (cursor.moveToNext()){
			ScanCodeBean scanCodeBean = new ScanCodeBean();
			// getColumnIndex returns -1 for an unknown name, and reading index -1 throws. Renaming
			// a column in onCreate therefore needs the same rename in every read in this class.
			scanCodeBean.setIdStr(cursor.getString(cursor.getColumnIndex("idStr")));
			scanCodeBean.setRegex(cursor.getString(cursor.getColumnIndex("regex")));
			int ifHasChildRegex = cursor.getInt(cursor.getColumnIndex("ifHasChildRegex"));
			scanCodeBean.setIfHasChildRegex(ifHasChildRegex);
			scanCodeBean.setHtmlContent(cursor.getString(cursor.getColumnIndex("htmlContent")));
			scanCodeBean.setIfHasChildHtml(cursor.getInt(cursor.getColumnIndex("ifHasChildHtml")));
			scanCodeBean.setTypeEn(cursor.getString(cursor.getColumnIndex("type_en")));
			scanCodeBean.setTypeCh(cursor.getString(cursor.getColumnIndex("type_ch")));
			scanCodeBean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
			scanCodeBean.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
			scanCodeBean.setHtmlURL(cursor.getString(cursor.getColumnIndex("htmlURL")));
			scanCodeBean.setCodeOrder(cursor.getInt(cursor.getColumnIndex("codeorder")));
			scanCodeBean.setShareContent(cursor.getString(cursor.getColumnIndex("shareText")));
			scanCodeBean.setScanShareContent(cursor.getString(cursor.getColumnIndex("scanShare")));
			String codeType = cursor.getString(cursor.getColumnIndex("codetype"));
			scanCodeBean.setCodeType(codeType);
			// Only the exact value 1 takes the child path; 0 or any other value uses the rule's
			// own idStr. Example: the tel rule has ifHasChildRegex 0 and regex ^(TEL:|tel:)(.+),
			// so it gets its two replacement rows directly: group 1, the prefix, mapped to \$\$,
			// and group 2, the number, mapped to \$tel\$, the token in its summary template.
			if (scanCodeBean.getIfHasChildRegex() == 1) {
				List<ChildRegexBean> childRegexBeanList = getChildRegexBeanList(scanCodeBean.getIdStr(), db);
				scanCodeBean.setChildRegexList(childRegexBeanList);
				List<ReplaceRegularBean> list = new ArrayList<ReplaceRegularBean>();
				// For the namecard rule, the replacement rows hang off child ids. For example,
				// child N:([^\n|^;]+) has a row mapping group 1 to \$name\$. Rows are merged in
				// child order, and a child with no replacement row adds nothing.
				for (ChildRegexBean bean : childRegexBeanList) {
					list.addAll(getRegularContentList(bean.getIdStr(), db));
				}
				scanCodeBean.setRegularList(list);
			} else {
				scanCodeBean.setRegularList(getRegularContentList(scanCodeBean.getIdStr(), db));
			}
			// Appends without clearing, so each call adds another full set of rules after whatever
			// Globals.scBeanList already holds.
			Globals.scBeanList.add(scanCodeBean);
		}
		cursor.close();
		// Closes the connection the caller passed in, so db must not be used after this returns.
		// The helper's own connection, still in the transaction that creates the file when this
		// runs from onCreate, is left open for the helper to finish.
		if (!db.inTransaction()) {
			db.close();
		}
	}
	
	//获取子正则内容的替换值
	private List<ReplaceRegularBean> getRegularContentList (String id, SQLiteDatabase db) {
		// Returns the replacement rows whose regexPid equals id. An id with no rows yields an
		// empty list, never null, so callers can iterate without a check.
		List<ReplaceRegularBean> list = new ArrayList<ReplaceRegularBean>();
		Cursor cursor = db.query("InsteadRegularTableDB", null, "regexPid=?", new String[]{id}, null, null, "");
		while (cursor.moveToNext()){
			ReplaceRegularBean regularBean = new ReplaceRegularBean();
			regularBean.setIdStr(cursor.getString(cursor.getColumnIndex("idStr")));
			regularBean.setRegexGroupID(cursor.getInt(cursor.getColumnIndex("regexGroupID")));
			regularBean.setRegexPid(cursor.getString(cursor.getColumnIndex("regexPid")));
			regularBean.setRegexReplaceName(cursor.getString(cursor.getColumnIndex("regexReplaceName")));
			list.add(regularBean);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Copies the first initBaseUrl row into Globals.scanResultBasePath. With no rows, the global
	 * keeps its previous value.
	 */
	private void queryBaseUrl(SQLiteDatabase db) {
		Cursor cursor = db.query("initBaseUrl", null, null, null, null, null, "");
		if (cursor.moveToFirst()) {
			Globals.scanResultBasePath = cursor.getString(cursor.getColumnIndex("baseUrl"));
		}
		cursor.close();
	}
	//获取子正则内容
	private List<ChildRegexBean> getChildRegexBeanList (String id, SQLiteDatabase db) {
		List<ChildRegexBean> list = new ArrayList<ChildRegexBean>();
		// Returns child regexes whose regexPid equals id, or an empty list. Each child keeps its
		// own idStr, which queryRegularContent then uses as the key for replacement rows.
		Cursor cursor = db.query("ChildRegexTableDB", null, "regexPid=?", new String[]{id}, null, null, "");
		while (cursor.moveToNext()){
			ChildRegexBean childRegexBean = new ChildRegexBean();
			childRegexBean.setIdStr(cursor.getString(cursor.getColumnIndex("idStr")));
			childRegexBean.setRegexContent(cursor.getString(cursor.getColumnIndex("regexContent")));
			childRegexBean.setRegexPid(cursor.getString(cursor.getColumnIndex("regexPid")));
			list.add(childRegexBean);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 获取正则内容表版本号
	 */
	public List<RegularBean> queryScanFileBeanList() {
		// Pairs each rule idStr with its version, in no set order. A row inserted without a
		// version reads back 1 from the column default. The helper's connection is closed at the
		// end, so the next call reopens it.
		List<RegularBean> list = new ArrayList<RegularBean>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query("RegularContentDB", null, null, null, null, null, "");
		while (cursor.moveToNext()) {
			RegularBean bean = new RegularBean();
			bean.setId(cursor.getString(cursor.getColumnIndex("idStr")));
			bean.setVer(cursor.getInt(cursor.getColumnIndex("version")));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Same pairing for displayresource, using id and version. That version column has no default,
	 * so a row stored without one reads back as 0, which is what Android's cursor getInt returns
	 * for NULL.
	 */
	public List<RegularBean> queryBaseFileBeanList() {
		List<RegularBean> list = new ArrayList<RegularBean>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query("displayresource", null, null, null, null, null, "");
		while (cursor.moveToNext()) {
			RegularBean bean = new RegularBean();
			bean.setId(cursor.getString(cursor.getColumnIndex("id")));
			bean.setVer(cursor.getInt(cursor.getColumnIndex("version")));
			list.add(bean);
		}
		cursor.close();
		db.close();
		return list;
	}
	//init记录信息表
	private void insertInitScanRecord(SQLiteDatabase db){
		// A single row with init = 1. checkInitInsertRecord reads only the first row, so
		// additional marker rows would change nothing.
		ContentValues contentValues = new ContentValues();
		contentValues.put("init", 1);
		db.insert("initscanrecord", null, contentValues);
	}
	
	//插入正则主表初始化数据
	private void insertRegularContentDBRecord(SQLiteDatabase db) {
		// Built-in rules, inserted positionally in RegularContentDB column order. In Java source
		// \\ becomes one backslash, and SQLite string literals do not process escapes, so a
		// pattern written ^\\d{144} is stored as ^\d{144}. The summary column holds a template
		// whose $...$ tokens match placeholders in InsteadRegularTableDB, for example
		// '$name$,$mobile$' for the namecard rule, which has ifHasChildRegex 1.
		String insertSql = "INSERT INTO RegularContentDB VALUES ('65ebb782-b019-4970-9e9b-7cfa394ae11b', '^(CARD|VCARD|MECARD|card)[^;]+', '1', 'namecard.html', '0', 'namecard', '名片', '2', '$name$,$mobile$', NULL, '0', 'qrcode', '2000', '我在手机上生成了一个＃二维码名片#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		// The http rule's pattern has two alternatives, one for each scheme, and its summary is
		// $url$. Its replacement rows are keyed by its own idStr because ifHasChildRegex is 0.
		insertSql = "INSERT INTO RegularContentDB VALUES ('172910df-aee5-4d5d-aaf0-25dab3524d3b', '(^(http://)(.+))|(^(https://)(.+))', '0', 'http.html', '0', 'http', '网址', '3', '$url$', NULL, '0', 'qrcode', '1000', '我在手机上生成了一个＃二维码网址#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('c54876be-7dd3-473f-b206-a1b351baf704', '^(smsto:)([^:]+):([^:]+)', '0', 'sms.html', '0', 'sms', '短信', '1', '$sms$', NULL, '0', 'qrcode', '9500', '我在手机上生成了一个＃二维码短信#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('373e5b6c-5262-4b93-a599-80b950d29ddf', '^(TEL:|tel:)(.+)', '0', 'tel.html', '0', 'tel', '电话', '1', '$tel$', NULL, '0', 'qrcode', '9300', '我在手机上生成了一个＃二维码电话#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('fb3a5725-d6f7-4643-a3ba-5a76d30be2d1', '^(mailto:)(.+)', '0', 'email.html', '0', 'email', '邮箱', '1', '$email$', NULL, '0', 'qrcode', '9400', '我在手机上生成了一个＃二维码邮箱#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		// wifi and schedule both set ifHasChildRegex to 1, so their placeholders ($s$, $summary$
		// and the others) come from replacement rows attached to their child regexes, not to these
		// rows.
		insertSql = "INSERT INTO RegularContentDB VALUES ('6b14e88e-7d11-46a5-8a52-5424ae5b11ac', '^(WIFI:|wifi:)(.+)', '1', 'wifi.html', '0', 'wifi', 'WIFI', '1', '$s$', NULL, '0', 'qrcode', '9600', '我在手机上生成了一个＃二维码WIFI#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('c3bb1776-64f5-4783-8879-59fd2c9c2bdf', '^(BEGIN:VEVENT)', '1', 'schedule.html', '0', 'schedule', '日程', '1', '$summary$', null, '0', 'qrcode', '9700', '我在手机上生成了一个＃二维码日程#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		// ([\w\W]+) matches any non-empty string. With codeorder -1, this rule sorts after every
		// other rule in queryRegularContent.
		insertSql = "INSERT INTO RegularContentDB VALUES ('90b8d2d5-addb-4053-902b-9c294f4e2cb6', '([\\w\\W]+)', '0', 'text.html', '0', 'text', '文本', '2', '$result$', NULL, '-1', 'qrcode', '3000', '我在手机上生成了一个＃二维码文本#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		// The book and magazine rules are onedcode rows. The patterns need the prefix 978 or 979
		// (977 for magazines) followed by 1 to 13 digits and have no end anchor, so longer inputs
		// also match.
		insertSql = "insert into RegularContentDB values('1fc42c88-afdd-4124-9254-f1fcd8594698','(^(978|979)[0-9]{1,13})', '0', 'book.html', '0', 'book', '书籍', '1', '$result$', NULL, '1', 'onedcode', '4000', '我在手机上生成了一个＃二维码书籍#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "insert into RegularContentDB values('11fd0bb6-8f44-4824-b0d7-c7f322329a77','(^977[0-9]{1,13})', '0', 'book.html', '0', 'book', '杂志', '1', '$result$', NULL, '1', 'onedcode', '5000', '我在手机上生成了一个＃二维码杂志#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		// ^([0-9]{1,13})$ accepts a whole string of 1 to 13 digits. A 13-digit code starting 978
		// therefore matches both this rule and the book rule, and the book rule's codeorder of 1
		// puts it ahead of this row's 0 in queryRegularContent.
		insertSql = "INSERT INTO RegularContentDB VALUES ('681f9b2a-1ed4-4040-9a4c-55adbbf1cb54', '^([0-9]{1,13})$', '0', 'product.html', '0', 'product', '商品', '1', '$code$', NULL, '0', 'onedcode', '0', '我在手机上生成了一个＃二维码商品#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);

		// The rows with type_en cooperation all share cooperation.html, the label 下载 and the
		// summary $url$. Each has ifHasChildRegex 0 and one replacement row keyed by its own idStr
		// that maps group 0 to \$url\$.
		insertSql = "INSERT INTO RegularContentDB VALUES ('524b7a7e-1f28-4a47-af0b-1e0867139134', '^[a-z:/.]+nduoa\\.com[a-z0-9./]+', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('9d2a921f-34c0-43e2-b284-af7e70812bd8', '^[a-z0-9:/.]{0,}gfan.+', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('e05a5fb9-7129-4a5c-b5f8-6acf78e80022', '^[a-z:/.]+anshouji.com[a-z0-9/?&.=]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('52beecf1-2f8e-49c1-836d-80386ee3770f', '^[a-z:/.]+yingyong.so[A-Za-z0-9/?.&_=]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('68c06ad2-b6ba-4e24-9f0e-95034163ee9a', '^[a-z:/.]+aimi8.com[A-Za-z0-9/?.&_=;]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('f39184ca-5001-4726-ad29-68e38284e752', 'iandroid://detail.+', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('aa879b2a-870b-48c1-af15-0cf60b45e29d', '^[a-z:/.]+url.d.cn[A-Za-z0-9/?.&_=;]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO RegularContentDB VALUES ('e2e2d7ab-00e6-4ee0-bf90-5c94f8dd9054', '(^[a-z:/.]+anzhi.com.+)|(gomarket://details.+)', '0', 'cooperation.html', '0', 'cooperation', '下载', '2', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('cb47ed8c-1cbd-4149-80fe-968c5b8029c5', '^[a-z:/.]+coolapk.com[A-Za-z0-9/?.&_=;]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('e395e21e-c2b2-4626-b551-d9c6e99a9743', '^[a-z:/.]+meizumi.com[A-Za-z0-9/?.&_=;]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('e2a2d1b9-6d9f-4d73-9384-b7bc6dc0034a', '^[a-z:/.]+fpwap.com[A-Za-z0-9/?.&_=;]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('571a5ed5-c4a1-4291-a402-b26b710c9183', '^[a-z:/.]+ruan8.com[A-Za-z0-9/?.&_=;]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('6e785ee6-04d6-470f-81f6-bfbfaf47e447', '[a-z:/.]+3g.189store.com.+', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		
		// Same label and page as the other cooperation rows, but with soreNumber 6600 instead of
		// 9000. That difference matters for the label order returned by queryCodeType.
		insertSql = "INSERT INTO RegularContentDB VALUES ('9bd94757-1e8d-4713-be2d-df76fd72199c', '^[a-z:/.]+coolmart.net.cn[A-Za-z0-9/?.&_=;]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '6600', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO RegularContentDB VALUES ('bb88a809-f5b2-42a9-8921-2a999fe5997f', '^http://www.apkok.com[A-Za-z0-9=?./-]+$', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '2', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO RegularContentDB VALUES ('01fb3a0c-940b-4e20-9302-50118c33eed6', '^bmVhcm1lbWFya2V0.+', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '1', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('f79347a9-4f3a-4824-aa4f-9c0e88c8b1ec', '^(http://url.d.cn).*', '0', 'cooperation.html', '0', 'cooperation', '下载', '1', '$url$', NULL, '1', 'qrcode', '9000', '我在手机上生成了一个＃二维码下载#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO RegularContentDB VALUES ('fdb55290-614d-472d-958e-32baa0672a2d', '^(http://quick.scandemo.example/infiniti.jsp)$', '0', 'cooperationjump.html', '0', 'cooperationjump', '活动', '1', '$url$', NULL, '1', 'qrcode', '6000', '我在手机上生成了一个＃二维码活动#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('87c646ea-addb-451b-a7d2-e6981dce6acb', '^(http://quick.scandemo.example/PaintedSkin2.jsp)', '0', 'cooperationjump.html', '0', 'cooperationjump', '活动', '1', '$url$', NULL, '1', 'qrcode', '6000', '我在手机上生成了一个＃二维码活动#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('04c05bd9-2c1d-4e31-b222-b5dd6ff98d5c', '^(http://wap.moad.cn/skoda/043.aspx)', '0', 'cooperationjump.html', '0', 'cooperationjump', '活动', '1', '$url$', NULL, '1', 'qrcode', '6000', '我在手机上生成了一个＃二维码活动#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		// Unlike the other 活动 rows, this one has its own open.html page. Group 2 of its pattern is
		// the digit run after either alternative, and its replacement row maps that group to
		// \$kd\$, the token in its summary.
		insertSql = "INSERT INTO RegularContentDB VALUES ('2fa56b4b-4a22-4a11-b22c-0a621a81d5cd', '([^\\.]+\\.ewm\\.[^/]+/|[^\\?]+\\?KD=)([\\d]+)', '0', 'open.html', '0', 'open', '活动', '1', '$kd$', null, '1', 'qrcode', '6000', '我在手机上生成了一个＃二维码活动#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		
		// This row and the next share one idStr and differ only by a trailing .+. Anything keyed
		// by that idStr, such as replacement row c8061dd3 or an update through
		// updateRegularContent, therefore applies to both rows.
		insertSql = "INSERT INTO RegularContentDB VALUES ('ea907d14-f469-42d1-9fa1-7fdccbc90e57', '^(JGW)([0-9]{22})', '0', 'cooperationjump.html', '0', 'cooperationjump', '溯源', '1', '$url$', NULL, '1', 'qrcode', '9200', '我在手机上生成了一个＃二维码溯源#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('ea907d14-f469-42d1-9fa1-7fdccbc90e57', '^(JGW)([0-9]{22}).+', '0', 'cooperationjump.html', '0', 'cooperationjump', '溯源', '1', '$url$', NULL, '1', 'qrcode', '9200', '我在手机上生成了一个＃二维码溯源#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('67415a82-bd09-4f27-9dcf-21bdfd30ae2d', '^(shcy)\\d+', '0', 'cooperationjump.html', '0', 'cooperationjump', '溯源', '1', '$url$', NULL, '1', 'qrcode', '9200', '我在手机上生成了一个＃二维码溯源#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('e501e468-2eed-401d-8468-f1654aa0d1b6', '([^.]+.safefood.gov.+)', '0', 'cooperationjump.html', '0', 'cooperationjump', '溯源', '1', '$url$', NULL, '1', 'qrcode', '9200', '我在手机上生成了一个＃二维码溯源#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		
		// The pattern is PID followed by one to four groups of an underscore and digits over the
		// whole string. Example: PID_12_345 matches; PID_1_2_3_4_5 has five groups and does not.
		insertSql = "INSERT INTO RegularContentDB VALUES ('cddf98bb-8cdd-4837-880e-9983463d5f5d', '^PID(_\\d+){1,4}$', '0', 'cooperationjump.html', '0', 'cooperationjump', '合作', '1', '$url$', NULL, '1', 'qrcode', '7000', '我在手机上生成了一个＃二维码合作#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('2e27c0b5-8e94-4acd-af4d-c8bc63d19df7', '^(http://mb.qq.com/step1.jsp)', '0', 'cooperationjump.html', '0', 'cooperationjump', '合作', '1', '$url$', NULL, '1', 'qrcode', '7000', '我在手机上生成了一个＃二维码合作#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('ee0bdd81-50a5-4651-8b41-5b26b685fae8', '^(http://s.imore.net/a)', '0', 'cooperationjump.html', '0', 'cooperationjump', '合作', '1', '$url$', NULL, '3', 'qrcode', '7000', '我在手机上生成了一个＃二维码合作#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('7f290fbd-197f-420f-815a-cf1dd3806223', '([^\\.]+\\.cards\\.ecitic\\..+)|(^https:\\/\\/creditcard\\.ecitic\\.com.+)', '0', 'cooperationjump.html', '0', 'cooperationjump', '合作', '1', '$url$', NULL, '1', 'qrcode', '7000', '我在手机上生成了一个＃二维码合作#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		// The pattern is two digit runs joined by one comma over the whole string. Example: 12,345
		// matches; 12,34,5 does not.
		insertSql = "INSERT INTO RegularContentDB VALUES ('6205c3bd-1db0-475e-a28f-7c8f6a70d06a', '^(\\d+,\\d+){1}$', '0', 'cooperationjump.html', '0', 'cooperationjump', '合作', '2', '$url$', NULL, '1', 'qrcode', '7000', '我在手机上生成了一个＃二维码合作#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO RegularContentDB VALUES ('7cdc976f-2685-4db2-8d39-37872d2b1172', '(\\[PID:)(.+?)\\].+丁丁优惠', '0', 'cooperationjump.html', '0', 'cooperationjump', '合作', '1', '$url$', NULL, '1', 'qrcode', '7000', '我在手机上生成了一个＃二维码合作#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		
		// The train rule needs at least 144 leading digits. Because ifHasChildRegex is 1, the
		// $ticket$, $hour$ and $minute$ tokens in its summary come from its four child regexes.
		insertSql = "INSERT INTO RegularContentDB VALUES ('28389b88-a2de-4d70-8cc0-d96957306f14', '^\\d{144}', '1', 'trainTicket.html', '0', 'train', '火车票', '1', '火车票号:$ticket$开车时间:$hour$时$minute$分', NULL, '1', 'qrcode', '8000', '我在手机上生成了一个＃二维码火车票#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		
		// The pattern needs seven non-empty pipe-terminated fields followed by at least one more
		// character. The invoice label appears again in the next row with soreNumber 9000 instead
		// of 9100.
		insertSql = "INSERT INTO RegularContentDB VALUES ('6b5d1e22-070b-4e92-b6aa-fd2154ac639c', '([^\\|]+\\|){7}(.+)', '1', 'invoice.html', '0', 'invoice', '发票', '1', '发票号:$tcode2$', NULL, '1', 'qrcode', '9100', '我在手机上生成了一个＃二维码发票#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
		// ^(H010)(.){50} needs the H010 prefix plus at least 50 more characters, so at least 54 in
		// all.
		insertSql = "INSERT INTO RegularContentDB VALUES ('b44b2489-9255-4a9b-a811-5a255970136b', '^(H010)(.){50}', '1', 'invoice.html', '0', 'invoice', '发票', '1', '发票号:$tcode2$', NULL, '1', 'qrcode', '9000', '我在手机上生成了一个＃二维码发票#,大家可以用@ScanDemo  识别其内容，超方便，推荐大家试试！下载地址：http://q.scandemo.example/', '我正在用@ScanDemo 扫描，推荐给大家！大家快下载@ScanDemo 试试看！下载地址： http://q.scandemo.example')";
		db.execSQL(insertSql);
	}
	//插入子正则表初始化数据
	private void insertChildRegexTableDBRecord(SQLiteDatabase db) {
		// These are the namecard children. Each captures a value up to the first newline, '|', '^'
		// or ';', because inside [^...] the second '^' and the '|' are literal. Example: on
		// MECARD:N:abc;TEL:123; the N: child captures abc in group 1 and the TEL child captures
		// 123.
		String insertSql = "INSERT INTO ChildRegexTableDB VALUES ('78103324-8a80-437d-b985-bb304aa8fc54', '65ebb782-b019-4970-9e9b-7cfa394ae11b', 'N:([^\\n|^;]+)')";
		db.execSQL(insertSql);
		// The keyword alternatives sit in group 1 here, so the value is group 2. That is why this
		// child's replacement row maps group 2 to \$company\$, while the N: child uses group 1.
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('98dd8ce1-fecb-42c7-8cd6-8cc821218839', '65ebb782-b019-4970-9e9b-7cfa394ae11b', '(COR|ORG):?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('275f3187-3059-44c7-8766-d7b30c48215b', '65ebb782-b019-4970-9e9b-7cfa394ae11b', 'TIL:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('6a612ed7-3268-4605-bf31-faee24d6db22', '65ebb782-b019-4970-9e9b-7cfa394ae11b', 'TEL:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('88fda77f-3389-4b04-b4ee-53673c9d0b28', '65ebb782-b019-4970-9e9b-7cfa394ae11b', 'URL:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('e7856573-8c08-48d2-8638-fcf922859d2c', '65ebb782-b019-4970-9e9b-7cfa394ae11b', '(EMAIL|EM):?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('4c5151e4-c022-42d5-bf9a-269eafb769fc', '65ebb782-b019-4970-9e9b-7cfa394ae11b', 'ADR:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('2968dac8-9cfa-43c3-b228-f4f1682fd87f', '65ebb782-b019-4970-9e9b-7cfa394ae11b', '(IM|NOTE):?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('7df6f0ce-3c70-4bc4-ad24-d7f201c07a06', '65ebb782-b019-4970-9e9b-7cfa394ae11b', 'DIV:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('d312113b-5cfd-4c37-b0ae-968da3f6b512', '65ebb782-b019-4970-9e9b-7cfa394ae11b', 'M:([^\\n|^;]+)')";
		db.execSQL(insertSql);
		// Same pattern as the earlier TIL child but with a different idStr and its own \$title\$
		// replacement row, so the namecard rule receives two title mappings.
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('3a15e3e0-8b5e-4f70-b9ce-3b4ec5d72a40', '65ebb782-b019-4970-9e9b-7cfa394ae11b', 'TIL:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		// These three wifi children use a single Java backslash, so the stored class contains a
		// real newline character instead of a backslash and n. In a java.util.regex character
		// class, both forms exclude a newline.
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('30ad0176-9093-4c3a-9257-69ad5cdb9c43', '6b14e88e-7d11-46a5-8a52-5424ae5b11ac', 'S:?([^\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('594768d2-6432-4c60-bc81-14175fe4c25b', '6b14e88e-7d11-46a5-8a52-5424ae5b11ac', 'P:?([^\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('184ac255-2af0-431f-aca3-d6b22db9e1b9', '6b14e88e-7d11-46a5-8a52-5424ae5b11ac', 'T:?([^\n|^;]+)')";
		db.execSQL(insertSql);
		// The schedule children capture the value after each calendar key up to a newline, '|',
		// '^' or ';'. Each maps through group 1 to a token such as \$summary\$.
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('a100f1e3-171d-4bae-b45f-81a27ba2f48c', 'c3bb1776-64f5-4783-8879-59fd2c9c2bdf', 'SUMMARY:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('7d94b676-b26a-40ef-9889-4fc66478084b', 'c3bb1776-64f5-4783-8879-59fd2c9c2bdf', 'DTSTART:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('1457dea4-2429-4b67-878f-c831fa285c26', 'c3bb1776-64f5-4783-8879-59fd2c9c2bdf', 'DTEND:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('3803b4e1-e93a-4466-b45b-f82fca12e2b9', 'c3bb1776-64f5-4783-8879-59fd2c9c2bdf', 'LOCATION:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('1d13a60d-c9a3-41ef-a5d7-13c7f969d206', 'c3bb1776-64f5-4783-8879-59fd2c9c2bdf', 'DESCRIPTION:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
		
		// The train children pick fixed digit positions, counting from 1. The first skips 2 digits
		// and captures digits 3–8 for $ticket$; the second skips 137 and captures 138–139 for
		// $hour$; the third skips 139 and captures 140–141 for $minute$; the fourth skips 69 and
		// captures 70–87.
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('4655fe0f-2478-4f7c-b3d7-ded645b4a2a5', '28389b88-a2de-4d70-8cc0-d96957306f14', '\\d{2}(\\d{6})\\d+')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('7b578413-46b9-47c8-b7dc-84bcfc4ebd10', '28389b88-a2de-4d70-8cc0-d96957306f14', '\\d{2}\\d{135}(\\d{2})\\d+')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('92eb6b7b-a68c-4c88-8d76-25f1a3e2895a', '28389b88-a2de-4d70-8cc0-d96957306f14', '\\d{139}(\\d{2})\\d+')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('4507d7ce-8f9f-4641-ba9d-9a12833ac968', '28389b88-a2de-4d70-8cc0-d96957306f14', '\\d{69}(\\d{18})\\d+')";
		db.execSQL(insertSql);
		// Example for the invoice children, with input f1|f2|f3|f4|f5|f6|f7|f8: group 2 of these
		// six children is f3, f4, f5, f6, f7 and f8 in turn. Those values map to \$dtstart\$,
		// \$cost\$, \$tcode\$, \$tcode2\$, \$rcode\$ and \$tname\$, and \$tcode2\$ is the token in
		// the invoice summary.
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('1bb607fa-4141-4d9e-ae33-a6394c7ab80a', '6b5d1e22-070b-4e92-b6aa-fd2154ac639c', '([^\\|]+\\|){2}([^\\|]+)\\|([^\\|]+\\|){4}')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('f1961444-ea63-459e-82a2-a3d1b24a7312', '6b5d1e22-070b-4e92-b6aa-fd2154ac639c', '([^\\|]+\\|){3}([^\\|]+)\\|([^\\|]+\\|){3}')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('1394a31a-7415-4121-9097-a17542a6622b', '6b5d1e22-070b-4e92-b6aa-fd2154ac639c', '([^\\|]+\\|){4}([^\\|]+).+')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('8fe31db1-6b06-4665-98ea-2b6ccb99ec3c', '6b5d1e22-070b-4e92-b6aa-fd2154ac639c', '([^\\|]+\\|){5}([^\\|]+).+')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('6e56c8b1-0d90-483a-9fd3-be1d31efa285', '6b5d1e22-070b-4e92-b6aa-fd2154ac639c', '([^\\|]+\\|){6}([^\\|]+).+')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('0a15cb01-9a6d-46ff-ba40-b2871d20923d', '6b5d1e22-070b-4e92-b6aa-fd2154ac639c', '([^\\|]+\\|){7}(.+)')";
		db.execSQL(insertSql);
		
		// The H010 children work on character positions, counting from 1. Group 1 of the first is
		// the whole token up to whitespace, mapped to \$tcode2\$. The second skips 15 characters
		// after H010 and takes the 14 digits at 20–33 for \$dtstart\$. The third takes characters
		// 34–40 for \$no\$.
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('085643ec-1e60-4a06-9122-5f3bc848b7d4', 'b44b2489-9255-4a9b-a811-5a255970136b', '^(H010[^\\s]+)')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('65c2c622-63db-4b38-b678-23f6df005ae5', 'b44b2489-9255-4a9b-a811-5a255970136b', '^(H010).{15}(\\d{14})')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO ChildRegexTableDB VALUES ('cc175af4-7772-4a1b-8028-8e2a92be6677', 'b44b2489-9255-4a9b-a811-5a255970136b', '^(H010).{29}(.{7})')";
		db.execSQL(insertSql);
	}
	//插入外链页面表初始化数据
	private void insertHtmlChildTableDBRecord(SQLiteDatabase db) {
		// The integers 1 and 1 land in varchar columns, where SQLite's text affinity stores them
		// as '1'. A lookup such as checkHasHtmlChild("1") therefore finds this row.
		String insertSql = "INSERT INTO HtmlChildTableDB VALUES (1, 1, 'N:?([^\\n|^;]+)')";
		db.execSQL(insertSql);
	}
	//插入资源文件表初始化数据
	private void insertDisplayResourceDBRecord(SQLiteDatabase db) {
		// Shared assets have pid '0', while rule pages carry their rule idStr, for example
		// namecard.html under the namecard rule. baseurl starts null, and the last value is the
		// version that queryBaseFileBeanList reports.
		String insertSql = "INSERT INTO displayresource VALUES ('1aa6baf5-c4c6-4a64-9b8d-4e1323bf0083', 'js/jquery-1.6.4.min.js', 'android', '0', '0', 'js', null, 'jquery-1.6.4.min.js', '1')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('b8e43034-a041-44eb-9982-8f4d41b3b4cf', 'js/jquery.mobile-1.0.min.js', 'android', '0', '0', 'js', null, 'jquery.mobile-1.0.min.js', '1')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('1a329d3c-d6f8-4ba0-a5d2-c642651c729c', 'namecard/namecard.html', 'android', '65ebb782-b019-4970-9e9b-7cfa394ae11b', '0', 'namecard', null, 'namecard.html', '3');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('1de3e531-526c-41cd-be16-7409c2073c7a', 'http/http.html', 'android', '172910df-aee5-4d5d-aaf0-25dab3524d3b', '0', 'http', null, 'http.html', '2');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('7738ab39-bf16-4435-9a36-f3c06052c07f', 'sms/sms.html', 'android', 'c54876be-7dd3-473f-b206-a1b351baf704', '0', 'sms', null, 'sms.html', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('633eeac4-377d-4301-850d-94471f2fe22a', 'tel/tel.html', 'android', '373e5b6c-5262-4b93-a599-80b950d29ddf', '0', 'tel', null, 'tel.html', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('0bd3ef39-848f-4fb2-80e7-9bf23360b862', 'email/email.html', 'android', 'fb3a5725-d6f7-4643-a3ba-5a76d30be2d1', '0', 'email', null, 'email.html', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('f1de8390-1238-400b-80cd-ad3c7122e888', 'text/text.html', 'android', '90b8d2d5-addb-4053-902b-9c294f4e2cb6', '0', 'text', null, 'text.html', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('3633b50b-613a-4b8a-8f93-2d1f8849689a', 'product/product.html', 'android', '681f9b2a-1ed4-4040-9a4c-55adbbf1cb54', '0', 'product', null, 'product.html', '4');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('0fb95e15-4b8b-4d04-8251-f625623225db', 'css/allpage.css', 'android', '0', '0', 'css', null, 'allpage.css', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('bc6fb784-5791-47bf-8959-5b7b0b5ca710', 'css/jquery.mobile-1.0.css', 'android', '0', '0', 'css', null, 'jquery.mobile-1.0.css', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('2769d741-383a-46d7-9743-fea53c7cdb84', 'img/bj.png', 'android', '0', '0', 'img', null, 'bj.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('e6c73df3-5d49-4fcb-8733-00f282cd150d', 'img/dianhua.png', 'android', '0', '0', 'img', null, 'dianhua.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('7c2b38cf-3470-41f0-8b5e-d271788e25dc', 'img/dianliang.png', 'android', '0', '0', 'img', null, 'dianliang.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('4966dd96-152f-453a-8f17-921ef389f8a6', 'img/ee.png', 'android', '0', '0', 'img', null, 'ee.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('592b7e8b-faf5-41b6-a5e3-f3e968ad921d', 'img/shoucang.png', 'android', '0', '0', 'img', null, 'shoucang.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('7ffc4af2-7870-4a10-904e-6afebe646525', 'img/shoucang2.png', 'android', '0', '0', 'img', null, 'shoucang2.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('d3a716d3-5521-4e60-8b46-23248910cdda', 'img/touxiang.png', 'android', '0', '0', 'img', null, 'touxiang.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('89c4a652-811c-4d81-9641-e686bc4fd5d0', 'img/weidianji.png', 'android', '0', '0', 'img', null, 'weidianji.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('fd80a833-7307-422f-84c8-725367ab9f66', 'img/wenben.png', 'android', '0', '0', 'img', null, 'wenben.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('7edf0c6c-6e29-4814-9f3d-016314981945', 'img/yitiao.png', 'android', '0', '0', 'img', null, 'yitiao.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('7b14f052-6707-48ac-b446-c6df6b1e78ef', 'img/yitiao2.png', 'android', '0', '0', 'img', null, 'yitiao2.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('01ad891c-994b-4dea-8799-29c409c45cb2', 'img/youjian.png', 'android', '0', '0', 'img', null, 'youjian.png', '1');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('a8a34439-4c10-48e0-85bf-ccbffa8e50fb', 'open/open.html', 'android', '2fa56b4b-4a22-4a11-b22c-0a621a81d5cd', '0', 'open', null, 'open.html', '5');";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO displayresource VALUES ('00860897-482f-4b35-abeb-288b1ae72d97', 'cooperation/cooperation.html', 'android', '0', '0', 'cooperation', null, 'cooperation.html', '2');";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO displayresource VALUES ('924d5574-7331-4738-a126-0af054f3308d', 'cooperationjump/cooperationjump.html', 'android', '0', '0', 'cooperationjump', null, 'cooperationjump.html', '1');";
		db.execSQL(insertSql);
	}
	//插入替换规则表初始化数据
	private void insertInsteadRegularTableDBRecord(SQLiteDatabase db) {
		// Java's \\$ stores \$, so this column holds \$name\$. In regex syntax the backslashes
		// make each $ literal, so the pattern matches the $name$ token exactly as it appears in
		// summary templates.
		String insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('1f1c8e96-e1b9-4d74-81df-3d840d0dd47c', '1', '\\$name\\$', '78103324-8a80-437d-b985-bb304aa8fc54')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('22a0862c-9619-4f49-97de-06ec6e65bd28', '2', '\\$company\\$', '98dd8ce1-fecb-42c7-8cd6-8cc821218839')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('a2a20754-7a33-45ad-b79a-cc9ae0814973', '1', '\\$title\\$', '275f3187-3059-44c7-8766-d7b30c48215b')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('7584a7ae-cf4e-4f59-bc72-3c9a559b6ab2', '1', '\\$mobile\\$', '6a612ed7-3268-4605-bf31-faee24d6db22')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('1448474c-b99f-4378-8a56-c9635ae64bff', '1', '\\$url\\$', '88fda77f-3389-4b04-b4ee-53673c9d0b28')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('d0605121-1d66-4f08-b747-d29251d9882d', '2', '\\$email\\$', 'e7856573-8c08-48d2-8638-fcf922859d2c')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('0d797a20-2a00-4a14-9382-5445beb703ba', '1', '\\$address\\$', '4c5151e4-c022-42d5-bf9a-269eafb769fc')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('14aa86ad-b275-4d11-b655-276e30d9678a', '2', '\\$note\\$', '2968dac8-9cfa-43c3-b228-f4f1682fd87f')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('9c099e1e-7074-4797-bef0-ee51fa5e6e3f', '1', '\\$weibo\\$', '7df6f0ce-3c70-4bc4-ad24-d7f201c07a06')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('48fd75b4-0419-4742-96ca-fcd81c4602da', '1', '\\$phone\\$', 'd312113b-5cfd-4c37-b0ae-968da3f6b512')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('64532f4f-44c3-4adf-b0d8-27266531e017', '1', '\\$title\\$', '3a15e3e0-8b5e-4f70-b9ce-3b4ec5d72a40')";
		db.execSQL(insertSql);
		// The SMS rule ^(smsto:)([^:]+):([^:]+) has three groups, mapped here as 2 to \$mobile\$,
		// 3 to \$sms\$ and 1, the prefix, to \$\$.
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('9b395abe-5de3-4348-a584-8cf45933bb61', '2', '\\$mobile\\$', 'c54876be-7dd3-473f-b206-a1b351baf704')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('44cc78f8-1f35-410e-800f-7a2751f802c4', '3', '\\$sms\\$', 'c54876be-7dd3-473f-b206-a1b351baf704')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('7680d0c2-3077-4554-ba04-c2bdd3c5c687', '1', '\\$\\$', 'c54876be-7dd3-473f-b206-a1b351baf704')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('11c10627-3e84-41cd-b26e-6106e1eea725', '1', '\\$\\$', '373e5b6c-5262-4b93-a599-80b950d29ddf')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('341d4e1e-42f8-4b4a-9c49-9ab53f2adfef', '2', '\\$tel\\$', '373e5b6c-5262-4b93-a599-80b950d29ddf')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('3f06958e-a90c-4bd6-b2f1-b5e57707cc9d', '1', '\\$\\$', 'fb3a5725-d6f7-4643-a3ba-5a76d30be2d1')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('75b247a5-0767-4003-81a2-3a50e05265ec', '2', '\\$email\\$', 'fb3a5725-d6f7-4643-a3ba-5a76d30be2d1')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('231c85c0-91bb-4a58-8756-9c571a7dd9b7', '1', '\\$result\\$', '90b8d2d5-addb-4053-902b-9c294f4e2cb6')";
		db.execSQL(insertSql);
		// For the http rule, group 1 is the whole first alternative and is mapped to \$\$, and
		// group 0 is mapped to \$url\$. In java.util.regex, group 0 is the entire match. On an
		// https input, group 1 does not take part and is null.
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('4941f110-5935-4b00-9283-65e751f04745', '1', '\\$\\$', '172910df-aee5-4d5d-aaf0-25dab3524d3b')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('f94ed1b9-cc23-4842-a873-8e8386c39756', '0', '\\$url\\$', '172910df-aee5-4d5d-aaf0-25dab3524d3b')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('b2c585a6-51a1-4e92-a7d6-e9ba0b20ac42', '1', '\\$code\\$', '681f9b2a-1ed4-4040-9a4c-55adbbf1cb54')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('f2b88350-98bc-4d1b-86c5-13a105aa2aad', '1', '\\$result\\$', '1fc42c88-afdd-4124-9254-f1fcd8594698')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('df5c5b2c-4d75-46ef-bda6-88c5b4ad0943', '1', '\\$result\\$', '11fd0bb6-8f44-4824-b0d7-c7f322329a77')";
		db.execSQL(insertSql);
		// This row's idStr equals the wifi child id it points at. The tables are keyed separately,
		// so lookups by regexPid are unaffected.
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('30ad0176-9093-4c3a-9257-69ad5cdb9c43', '1', '\\$s\\$', '30ad0176-9093-4c3a-9257-69ad5cdb9c43')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('4bc0716f-5c31-4884-add3-09833aa77360', '1', '\\$p\\$', '594768d2-6432-4c60-bc81-14175fe4c25b')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('45da85cb-bcb4-41a9-80df-f23d24537077', '1', '\\$t\\$', '184ac255-2af0-431f-aca3-d6b22db9e1b9')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('0c63f893-120b-40fd-bcf3-99b6a2ab19d8', '1', '\\$summary\\$', 'a100f1e3-171d-4bae-b45f-81a27ba2f48c')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('16b34aee-7612-4958-bc2d-0e938c41b648', '1', '\\$dtstart\\$', '7d94b676-b26a-40ef-9889-4fc66478084b')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('c7082598-a8e0-4747-9952-9a7ae4a88a00', '1', '\\$dtend\\$', '1457dea4-2429-4b67-878f-c831fa285c26')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('c37b7aa6-fb97-4b53-9f4a-ba3006db4903', '1', '\\$location\\$', '3803b4e1-e93a-4466-b45b-f82fca12e2b9')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('42f6745c-0753-4777-839e-c74455eb22cd', '1', '\\$description\\$', '1d13a60d-c9a3-41ef-a5d7-13c7f969d206')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('053ba604-4287-4e6c-af6c-64c10ff2f9c1', '2', '\\$kd\\$', '2fa56b4b-4a22-4a11-b22c-0a621a81d5cd')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('b090d8eb-71af-445f-8da1-5811b7a97cbe', '1', '\\$ticket\\$', '4655fe0f-2478-4f7c-b3d7-ded645b4a2a5')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('9dd4c3fa-fa36-4ec9-890b-b0492dc0c69e', '1', '\\$hour\\$', '7b578413-46b9-47c8-b7dc-84bcfc4ebd10')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('b786d0e3-48dd-4a10-a2dc-fb9f8412bd59', '1', '\\$minute\\$', '92eb6b7b-a68c-4c88-8d76-25f1a3e2895a')";
		db.execSQL(insertSql);
		// \$IDNUMBER\$ gets digits 70–87 from the train child. The train summary template does not
		// contain this token.
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('2622d2ce-1893-4139-8afa-9a5ef7fe8974', '1', '\\$IDNUMBER\\$', '4507d7ce-8f9f-4641-ba9d-9a12833ac968')";
		db.execSQL(insertSql);
		
		// From here on, the cooperation and cooperationjump rules each get a group 0 mapping to
		// \$url\$, keyed by the rule's own idStr because those rules have no children.
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('7304fb42-e520-4b70-83b4-e1c58bbd2189', '0', '\\$url\\$', '7cdc976f-2685-4db2-8d39-37872d2b1172')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('a6fec631-1418-44ea-9182-929d22c9f454', '0', '\\$url\\$', '524b7a7e-1f28-4a47-af0b-1e0867139134')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('adbfab5b-f784-43c5-a063-1bd9aafe34fa', '0', '\\$url\\$', '9d2a921f-34c0-43e2-b284-af7e70812bd8')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('749fa813-746d-4373-a9e9-7efd1095dbf9', '0', '\\$url\\$', 'e05a5fb9-7129-4a5c-b5f8-6acf78e80022')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('f20ff974-7fe6-4ccf-a9ec-dcd82a7b32cb', '0', '\\$url\\$', '52beecf1-2f8e-49c1-836d-80386ee3770f')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('434263dc-0f58-4ca3-8f08-93029883f311', '0', '\\$url\\$', '68c06ad2-b6ba-4e24-9f0e-95034163ee9a')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('d40c6438-3bd9-4988-bc75-65342c84755e', '0', '\\$url\\$', 'f39184ca-5001-4726-ad29-68e38284e752')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('5b8f4b08-0f3e-4417-9865-282f78167923', '0', '\\$url\\$', 'aa879b2a-870b-48c1-af15-0cf60b45e29d')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('c5c1fb51-8f4c-4e5e-a5c6-d8da669b8c4c', '0', '\\$url\\$', 'e2e2d7ab-00e6-4ee0-bf90-5c94f8dd9054')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('3ae5a074-318d-4402-857e-4a3276adff41', '0', '\\$url\\$', 'cb47ed8c-1cbd-4149-80fe-968c5b8029c5')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('384f6bb2-a9a3-4762-a54f-ef708cb3856b', '0', '\\$url\\$', 'e395e21e-c2b2-4626-b551-d9c6e99a9743')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('545d7921-d6c3-4a0e-b7c8-2006a06c6c34', '0', '\\$url\\$', 'e2a2d1b9-6d9f-4d73-9384-b7bc6dc0034a')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('68d09e5f-9d3a-4c7b-805d-e6a7f588829c', '0', '\\$url\\$', '571a5ed5-c4a1-4291-a402-b26b710c9183')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('666cda3e-282e-40e2-a4c1-caa2d71424bc', '0', '\\$url\\$', '6e785ee6-04d6-470f-81f6-bfbfaf47e447')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('b49abfc6-9706-4e7e-8f81-9451dfb8ff6c', '0', '\\$url\\$', '9bd94757-1e8d-4713-be2d-df76fd72199c')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('9a6ec868-eb2d-4620-8561-3f8ab8c0b1c4', '0', '\\$url\\$', 'bb88a809-f5b2-42a9-8921-2a999fe5997f')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('cf3993f2-c65f-4264-a91e-ddd04158aeb1', '0', '\\$url\\$', '01fb3a0c-940b-4e20-9302-50118c33eed6')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('1919df8c-4656-4d90-9be3-f8f48b509b8c', '0', '\\$url\\$', 'f79347a9-4f3a-4824-aa4f-9c0e88c8b1ec')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('d9931c63-946f-4313-b987-ae9dbc69d975', '0', '\\$url\\$', 'fdb55290-614d-472d-958e-32baa0672a2d')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('7addf8e0-c3dd-46f8-8c44-9b11f2f55e9f', '0', '\\$url\\$', 'e501e468-2eed-401d-8468-f1654aa0d1b6')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('fc054e27-5a14-447b-9f91-4b16710afbd9', '0', '\\$url\\$', '7f290fbd-197f-420f-815a-cf1dd3806223')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('c8061dd3-09d6-4c84-814f-b09dc3cff457', '0', '\\$url\\$', 'ea907d14-f469-42d1-9fa1-7fdccbc90e57')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('9468c5e7-94d8-4cb8-9022-884a95256c19', '0', '\\$url\\$', '67415a82-bd09-4f27-9dcf-21bdfd30ae2d')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('cc7794cf-f5ac-49d4-b15c-f850ffe62142', '0', '\\$url\\$', 'cddf98bb-8cdd-4837-880e-9983463d5f5d')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('35d89471-a6d7-4834-9d80-d3a9af74b03c', '0', '\\$url\\$', '6205c3bd-1db0-475e-a28f-7c8f6a70d06a')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('63078028-1914-4b50-99d0-b874ddfc52c3', '0', '\\$url\\$', '2e27c0b5-8e94-4acd-af4d-c8bc63d19df7')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('de788b98-980a-43b9-8a10-008603b4b7a4', '0', '\\$url\\$', 'ee0bdd81-50a5-4651-8b41-5b26b685fae8')";
		db.execSQL(insertSql);
		// This row's regexPid, and the one two rows below, match no rule inserted by
		// insertRegularContentDBRecord. A rule later stored under either idStr through
		// updateRegularContent would pick it up.
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('411348e7-360e-4f95-af07-05635ab89186', '0', '\\$url\\$', '478acf74-1859-4aba-91cf-2be6f5bd5ac2')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('1b85cc17-930c-422c-886c-cb527575df96', '0', '\\$url\\$', '87c646ea-addb-451b-a7d2-e6981dce6acb')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('096d1cf6-8b59-461d-9a92-1fa9e353f55a', '0', '\\$url\\$', 'a68bb46e-2f32-40b0-9129-fd26f2897c13')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('08bd371d-d922-41ff-a239-4fbab645f669', '0', '\\$url\\$', '04c05bd9-2c1d-4e31-b222-b5dd6ff98d5c')";
		db.execSQL(insertSql);
		
		// Invoice mappings: each uses group 2 of its child, so the field after the repeated prefix
		// is the captured value.
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('e54b517c-fccb-4cc8-bf34-07649c156ad9', '2', '\\$dtstart\\$', '1bb607fa-4141-4d9e-ae33-a6394c7ab80a')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('d5d8b3d1-007e-43b1-b25e-f296a2fa9360', '2', '\\$cost\\$', 'f1961444-ea63-459e-82a2-a3d1b24a7312')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('2be7417d-b9eb-4f05-ae32-0eaef27af386', '2', '\\$tcode\\$', '1394a31a-7415-4121-9097-a17542a6622b')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('86a12912-10ac-4bea-86fa-4fa5d0cf74e0', '2', '\\$tcode2\\$', '8fe31db1-6b06-4665-98ea-2b6ccb99ec3c')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('120ebe63-ca26-4c49-8fcd-37519620ebd7', '2', '\\$rcode\\$', '6e56c8b1-0d90-483a-9fd3-be1d31efa285')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('41548aa3-2caf-42f1-a513-2eab8d009fe4', '2', '\\$tname\\$', '0a15cb01-9a6d-46ff-ba40-b2871d20923d')";
		db.execSQL(insertSql);
		
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('b4e5d15c-55ec-4684-8841-fe721b272ffc', '2', '\\$dtstart\\$', '65c2c622-63db-4b38-b678-23f6df005ae5')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('fe9b9691-07dc-4e17-8707-22b0e586aee9', '2', '\\$no\\$', 'cc175af4-7772-4a1b-8028-8e2a92be6677')";
		db.execSQL(insertSql);
		insertSql = "INSERT INTO InsteadRegularTableDB VALUES ('6151b7a5-5e29-4da7-b91b-0b2e707a3cdc', '1', '\\$tcode2\\$', '085643ec-1e60-4a06-9122-5f3bc848b7d4')";
		db.execSQL(insertSql);
	}

	/**
	 * Writes every column except platform. An insert therefore leaves platform NULL, and an update
	 * keeps the stored value. Any exception, including one from getWritableDatabase, is logged and
	 * swallowed, so the caller gets no success signal.
	 */
	public void updateDisplayResource(ResBean resBean) {
		try {
			String idStr = resBean.getId();//id
			SQLiteDatabase db = this.getWritableDatabase();
			
			ContentValues cv = new ContentValues();
			cv.put("id", resBean.getId());//id
			cv.put("res_url", resBean.getRes_url());//资源URL
			cv.put("pid", resBean.getPid());//码种
			cv.put("flag", resBean.getFlag());//标志位
			cv.put("type", resBean.getType());//类型(css，js等)
			cv.put("baseurl", resBean.getBaseurl());//baseurl地址
			cv.put("filename", resBean.getFilename());//文件名
			cv.put("version", resBean.getVersion());//版本号
			
			// The existence check reuses the helper's cached connection and does not close it, so
			// db stays usable here. If the check itself fails, it returns false and this method
			// takes the insert path.
			if (!checkHasDisplayResource(idStr)) {
				db.insert("displayresource", null, cv);
			} else {
				db.update("displayresource", cv, "id=?", new String[]{idStr});
			}
			// Closes the helper's cached connection, so the next get*Database call on this helper
			// reopens it.
			db.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
	}

	/**
	 * Same insert-or-update by idStr as updateDisplayResource. Errors are only logged.
	 */
	public void updateRegularContent(RegularContentBean rcBean) {
		try {
			String idStr = rcBean.getIdStr();
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// All fifteen columns are written, so an update replaces every field of each row with
			// this idStr. A null from a bean getter is stored as NULL.
			cv.put("idStr", idStr);
			cv.put("regex", rcBean.getRegex());
			cv.put("ifHasChildRegex", rcBean.getIfHasChildRegex());
			cv.put("htmlContent", rcBean.getHtmlContent());
			cv.put("ifHasChildHtml", rcBean.getIfHasChildHtml());
			cv.put("type_en", rcBean.getType_en());
			cv.put("type_ch", rcBean.getType_ch());
			cv.put("version", rcBean.getVersion());
			cv.put("summary", rcBean.getSummary());
			cv.put("htmlURL", rcBean.getHtmlURL());
			// The bean property is order while the column is codeorder. queryRegularContent sorts
			// rules by this value, highest first.
			cv.put("codeorder", rcBean.getOrder());
			cv.put("codetype", rcBean.getCodetype());
			cv.put("soreNumber", rcBean.getSoreNumber());
			cv.put("shareText", rcBean.getShareText());
			cv.put("scanShare", rcBean.getScanShare());
			if (!checkHasRegularContent(idStr)) {
				db.insert("RegularContentDB", null, cv);
			} else {
				db.update("RegularContentDB", cv, "idStr=?", new String[]{idStr});
			}
			db.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
	}
	
	/**
	 * Upsert keyed by idStr alone. Writing a new regexPid moves the mapping to another child or
	 * rule without removing anything from the old one.
	 */
	public void updateInsteadRegular(InsteadRegularBean irBean) {
		try {
			String idStr = irBean.getIdStr();
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("idStr", irBean.getIdStr());
			cv.put("regexGroupID", irBean.getRegexGroupID());
			cv.put("regexReplaceName", irBean.getRegexReplaceName());
			cv.put("regexPid", irBean.getRegexPid());
			if (!checkHasInsteadRegular(idStr)) {
				db.insert("InsteadRegularTableDB", null, cv);
			} else {
				db.update("InsteadRegularTableDB", cv, "idStr=?", new String[]{idStr});
			}
			db.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
	}
	
	/**
	 * Upsert on HtmlChildTableDB keyed by idStr. All three columns are NOT NULL, so a bean with
	 * any null field cannot be inserted.
	 */
	public void updateHtmlChild(HtmlChildBean hcBean) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			String idStr = hcBean.getIdStr();
			cv.put("idStr", hcBean.getIdStr());
			cv.put("htmlPid", hcBean.getHtmlPid());
			cv.put("htmlPath", hcBean.getHtmlPath());
			if (!checkHasHtmlChild(idStr)) {
				db.insert("HtmlChildTableDB", null, cv);
			} else {
				db.update("HtmlChildTableDB", cv, "idStr=?", new String[]{idStr});
			}
			db.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
	}
	
	/**
	 * Changing regexPid moves this child to another rule. Its replacement rows point at the child
	 * idStr, so they move with it.
	 */
	public void updateChildRegex(ChildRegexBean crBean) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			String idStr = crBean.getIdStr();
			cv.put("idStr", crBean.getIdStr());
			cv.put("regexPid", crBean.getRegexPid());
			cv.put("regexContent", crBean.getRegexContent());
			if (!checkHasChildRegex(idStr)) {
				db.insert("ChildRegexTableDB", null, cv);
			} else {
				db.update("ChildRegexTableDB", cv, "idStr=?", new String[]{idStr});
			}
			db.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
	}
	
	/**
	 * SQLite matches column names without regard to case, so the baseUrl key targets
	 * displayresource.baseurl. The null where clause sets it on every row. initBaseUrl, which
	 * queryBaseUrl reads, is not written here.
	 */
	public void updateBaseUrl(String baseUrl) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("baseUrl", baseUrl);//baseurl地址
			db.update("displayresource", cv, null, null);
			db.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
	}
	//升级表数据：先删除表，再重建
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the seven tables whatever the old and new versions are, losing every row written
		// by the update methods, then rebuilds through onCreate. The message table created during
		// seeding is not dropped, and whether reseeding happens depends on
		// Globals.isFirstInitScanDB as described in onCreate.
		db.execSQL("DROP TABLE IF EXISTS ChildRegexTableDB");
		db.execSQL("DROP TABLE IF EXISTS HtmlChildTableDB");
		db.execSQL("DROP TABLE IF EXISTS InsteadRegularTableDB");
		db.execSQL("DROP TABLE IF EXISTS RegularContentDB");
		db.execSQL("DROP TABLE IF EXISTS initscanrecord");
		db.execSQL("DROP TABLE IF EXISTS displayresource");
		db.execSQL("DROP TABLE IF EXISTS initBaseUrl");
		onCreate(db);
	}
	
	/**
	 * Called from onCreate with the framework's connection, which it never closes. It returns the
	 * init value of the first row, or 0 when there is none. A read error is logged and the value
	 * read so far is returned. The finally block closes the cursor only when the normal close was
	 * skipped.
	 */
	public int checkInitInsertRecord(SQLiteDatabase db){
		int init = 0;// initscanrecord表中第一条记录的init值，无记录时为0
		Cursor cursor = db.query("initscanrecord", null, null, null, null, null, null);
		try {
			if (cursor.moveToNext()) {
				init = cursor.getInt(cursor.getColumnIndex("init"));
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return init;
	}
	
	/**
	 * True when at least one row has this idStr. On any exception it returns false, which sends
	 * updateRegularContent down the insert path. Example: a null idStr fails when bound, this
	 * returns false, and the insert is then rejected by the NOT NULL constraint on idStr.
	 */
	public boolean checkHasRegularContent(String idStr) {
		boolean hasRecord = false;
		try {
			// The connection is deliberately left open: it is the same cached object that the
			// calling update method is about to insert into or update.
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("RegularContentDB", 
					null, 
					"idStr=?", new String[]{idStr}, 
					null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				hasRecord = true;
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
		return hasRecord;
	}
	
	/**
	 * Looks up id, not idStr, because displayresource names its key column differently from the
	 * other tables.
	 */
	public boolean checkHasDisplayResource (String idStr) {
		boolean hasRecord = false;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("displayresource", 
					null, 
					"id=?", new String[]{idStr}, 
					null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				hasRecord = true;
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
		return hasRecord;
	}
	
	/**
	 * Same check for InsteadRegularTableDB. A false result from an error makes
	 * updateInsteadRegular insert, which can leave two rows with one idStr.
	 */
	public boolean checkHasInsteadRegular(String idStr) {
		boolean hasRecord = false;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("InsteadRegularTableDB", 
					null, 
					"idStr=?", new String[]{idStr}, 
					null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				hasRecord = true;
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
		return hasRecord;
	}
	
	/**
	 * Same check for HtmlChildTableDB. The built-in row's ids are stored as text '1', so the
	 * argument must be the string form.
	 */
	public boolean checkHasHtmlChild(String idStr) {
		boolean hasRecord = false;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("HtmlChildTableDB", 
					null, 
					"idStr=?", new String[]{idStr}, 
					null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				hasRecord = true;
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
		return hasRecord;
	}
	
	/**
	 * Same check for ChildRegexTableDB. Any count above zero counts as present, including several
	 * rows with the same idStr.
	 */
	public boolean checkHasChildRegex(String idStr) {
		boolean hasRecord = false;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("ChildRegexTableDB", 
					null, 
					"idStr=?", new String[]{idStr}, 
					null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				hasRecord = true;
			}
			cursor.close();
		} catch (Exception e) {
			ExceptionUtils.printErrorLog(e, ParserTableService.class.getName());
		}
		return hasRecord;
	}
	
	/**
	 * Returns the distinct type_ch labels in soreNumber order and closes the helper's connection
	 * at the end.
	 */
	public List<String> queryCodeType() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = {"type_ch"};
		// Grouping by type_ch gives one entry per label, so every 下载 row collapses to one entry,
		// and rows with a null label form a single group. Where a group's rows differ in
		// soreNumber, as 下载 does with 9000 and 6600, SQLite sorts that group by the value from one
		// of its rows.
		Cursor cursor = db.query("RegularContentDB", columns, null, null, "type_ch", null, "soreNumber");
		while (cursor.moveToNext()) {
			String type = cursor.getString(cursor.getColumnIndex("type_ch"));
			list.add(type);
		}
		cursor.close();
		db.close();
		return list;
	}
	
}
