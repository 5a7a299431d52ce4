/*
 * Static helpers shared by the business-card screens. The static cardList, loaded from the card
 * table by setCardList, holds the order used for paging. getNextCard and getPreviousCard find the
 * current card by its id string, open the neighbour's template screen through showCard and finish
 * the current screen. The share path builds text from the matching scan rule and offers SMS, mail
 * or Tencent Weibo.
 */
package com.daltalin.client.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.card.CardModelsActivity;
import com.daltalin.client.android.activity.card.CardStyleFiveActivity;
import com.daltalin.client.android.activity.card.CardStyleFourActivity;
import com.daltalin.client.android.activity.card.CardStyleOneActivity;
import com.daltalin.client.android.activity.card.CardStyleThreeActivity;
import com.daltalin.client.android.activity.card.CardStyleTwoActivity;
import com.daltalin.client.android.config.Constants;
import com.daltalin.client.android.config.Globals;
import com.daltalin.client.android.database.CardBean;
import com.daltalin.client.android.database.ScanCodeBean;
import com.daltalin.client.android.dbservice.CardTableService;
import com.daltalin.client.android.tasks.UploadCardHeaderTask;

import java.util.ArrayList;
import java.util.List;

public class CardMethodUtils {
	/** 摇动换名片：上次处理读数的时间和那时的三轴读数（各名片界面共用） */
	public static long lastUpdate;
	/**
	 * Static, so the readings survive when one card screen replaces another.
	 */
	public static float last_x, last_y, last_z;
	/** 模板编号1到5的名片界面 */
	private static final Class<?>[] CARD_STYLES = { CardStyleOneActivity.class, CardStyleTwoActivity.class,
			CardStyleThreeActivity.class, CardStyleFourActivity.class, CardStyleFiveActivity.class };
	/** 全部名片，按保存顺序，翻页用 */
	private static List<CardBean> cardList = new ArrayList<CardBean>();

	/**
	 * 从数据库重新读取名片列表
	 */
	public static void setCardList(Context context) {
		// Replaces the whole list. Nothing refreshes it by itself, so paging uses the old order
		// until this method is called again.
		cardList = new CardTableService(context).queryAllCard();
	}

	/**
	 * 在名片的模板界面打开名片
	 */
	public static void showCard(Activity activity, CardBean card) {
		// modelId must be 1 to 5, because model 1 sits at index 0. For example, 3 opens
		// CardStyleThreeActivity; any other value throws ArrayIndexOutOfBoundsException.
		Intent intent = new Intent(activity, CARD_STYLES[card.getModelId() - 1]);
		// The id is sent as a string, the same form that indexOf compares against.
		intent.putExtra(Constants.CURRENT_CARD_ID, String.valueOf(card.getId()));
		activity.startActivity(intent);
	}

	private static int indexOf(String cardId) {
		// A linear search on the id string. It returns -1 when the id is not listed, for example
		// before setCardList has run.
		for (int i = 0; i < cardList.size(); i++) {
			if (String.valueOf(cardList.get(i).getId()).equals(cardId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 翻到下一张名片并关闭当前名片界面，已是最后一张时返回false。
	 * isDelete：当前名片刚删除，没有下一张时翻到上一张，一张不剩时去选择模板新建
	 */
	public static boolean getNextCard(Activity activity, String cardId, boolean isDelete) {
		// Trace with list [A,B,C]. From B it opens C. From C without deleting it returns false.
		// Deleting C opens B, because C is still listed until setCardList runs. Deleting the only
		// card opens the template picker.
		int index = indexOf(cardId);
		// An unknown id (-1) also fails this test. With isDelete set it then reaches the template
		// picker, because index > 0 is false too.
		if (index >= 0 && index + 1 < cardList.size()) {
			showCard(activity, cardList.get(index + 1));
		} else if (!isDelete) {
			return false;
		} else if (index > 0) {
			showCard(activity, cardList.get(index - 1));
		} else {
			activity.startActivity(new Intent(activity, CardModelsActivity.class));
		}
		// Reached only after something was opened, so a false result leaves the current screen
		// showing.
		activity.finish();
		return true;
	}

	/**
	 * 翻到上一张名片并关闭当前名片界面，已是第一张时返回false
	 */
	public static boolean getPreviousCard(Activity activity, String cardId) {
		int index = indexOf(cardId);
		// Both the first card (0) and an unknown id (-1) return false.
		if (index <= 0) {
			return false;
		}
		showCard(activity, cardList.get(index - 1));
		activity.finish();
		return true;
	}

	/**
	 * 回到填写界面修改名片
	 */
	public static void editContent(Activity activity, Class<?> cls, String cardId, int modelId) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra(Constants.CURRENT_CARD_ID, cardId);
		intent.putExtra(Constants.CARD_MODEL_NUM, modelId);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 选择模板新建名片
	 */
	public static void addNewCard(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		activity.finish();
	}

	/**
	 * 设为默认名片（其余名片不再默认）
	 */
	public static void setDefaultCard(Activity activity, String cardId) {
		CardTableService cardService = new CardTableService(activity);
		cardService.updateAllCard();
		cardService.updateDefaultCardById(cardId);
	}

	/**
	 * 删除名片，显示下一张（或上一张，或选择模板）
	 */
	public static void deleteCard(Activity activity, String cardId) {
		// The row is deleted first, but cardList is reloaded only afterwards. This lets
		// getNextCard still find the deleted card's position and pick its neighbour from the old
		// order.
		new CardTableService(activity).deleteById(cardId);
		getNextCard(activity, cardId, true);
		setCardList(activity);
	}

	/**
	 * 分享名片：名片规则的分享文字和名片界面的截图
	 * 
	 * @param shareContent
	 *            名片的MECARD内容
	 */
	public static void cardShare(Activity activity, String shareContent) {
		// The screenshot is written before the share choices appear. The picture path is passed
		// only when external storage is mounted; otherwise "" means no picture.
		MethodUtils.getScreenShot(activity, "card", Constants.SD_CARD_PATH);
		shareContent(activity, shareContent(shareContent, Constants.SHARE_CARD, activity),
				FileUtils.checkHasSD() ? Constants.SHARE_CARD_PICTURE : "");
	}

	/**
	 * 上传名片头像；服务器回答的图片编号代替headId记在名片上，DownloadHeadTask凭它取回头像
	 */
	public static void uploadCardHeader(final String headId, byte[] headerByte, final Context context) {
		// The anonymous subclass records the returned picture id on the card. A null or blank
		// answer leaves headId unchanged.
		new UploadCardHeaderTask(headerByte, context) {
			@Override
			protected void onPostExecute(Object picId) {
				if (picId != null && !picId.toString().trim().equals("")) {
					new CardTableService(context).updateHeadId(headId, picId.toString().trim());
				}
			}
		}.execute();
	}

	/**
	 * 分享的文字：码内容对应规则的扫描分享文字(Constants.SHARE_SCAN_RESULT)，或生成分享文字
	 * (Constants.SHARE_GENERATE_RESULT、SHARE_CARD)
	 */
	public static String shareContent(String code, int type, Context context) {
		// Passing "" as the format makes getScanCodeBean ignore code type, so only the rules'
		// regexes decide.
		ScanCodeBean bean = HandleCodeUtils.getScanCodeBean(code, context, "");
		if (bean == null) {
			return "";
		}
		// Only SHARE_SCAN_RESULT picks the scan share text. Every other type, SHARE_CARD included,
		// gets the generate share text.
		return type == Constants.SHARE_SCAN_RESULT ? bean.getScanShareContent() : bean.getShareContent();
	}

	/**
	 * 列出分享方式(短信、邮件、腾讯微博)，选中后把文字和图片交给ShareUtils
	 * 
	 * @param imagePath
	 *            分享的图片，没有时为""
	 */
	public static void shareContent(final Activity activity, final CharSequence text, String imagePath) {
		// The SMS choice reads the image path back from this global when it is clicked, not from
		// the parameter.
		Globals.SHARE_IMAGE_FILE_PATH = imagePath;
		Globals.SHARE_TEXT = text.toString();
		String[] ways = { activity.getString(R.string.list_message), activity.getString(R.string.list_mail),
				activity.getString(R.string.list_qqweibo) };
		new AlertDialog.Builder(activity).setTitle(R.string.share_dialog_title)
				.setItems(ways, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Positions follow the ways array: 0 is SMS, 1 is mail, and anything else
						// is Tencent Weibo. Mail gets the text only.
						if (which == 0) {
							ShareUtils.sendMessage(activity, text.toString(), Globals.SHARE_IMAGE_FILE_PATH);
						} else if (which == 1) {
							ShareUtils.sendEmail(activity, text.toString());
						} else {
							ShareUtils.sendTXWeibo(activity, text.toString());
						}
					}
				}).show();
	}
}
