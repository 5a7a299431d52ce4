/*
 * Overrides only the layout hook, so CardStyleFiveActivity builds and drives this template from
 * cardstyle_four.
 */
package com.daltalin.client.android.activity.card;

import com.daltalin.client.android.R;

/**
 * 名片模板四：CardStyleFiveActivity的界面与操作，用布局cardstyle_four
 */
public class CardStyleFourActivity extends CardStyleFiveActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.cardstyle_four;
	}
}
