/*
 * Shows five template images and, when one is tapped, opens CardGenerateActivity with that
 * template's number (1 to 5) as an extra under Constants.CARD_MODEL_NUM. The activity then
 * finishes itself, so going back does not return to this picker.
 */
package com.daltalin.client.android.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.daltalin.client.android.R;
import com.daltalin.client.android.activity.BaseActivity;
import com.daltalin.client.android.config.Constants;

public class CardModelsActivity extends BaseActivity implements View.OnClickListener {
	private CardModelsActivity instance = this;
	private ImageView model1;
	private ImageView model2;
	private ImageView model3;
	private ImageView model4;
	private ImageView model5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_model);
		// Each image view uses this activity as its click listener, so a single onClick tells the
		// five images apart by view id.
		model1 = (ImageView) findViewById(R.id.modelImage1);
		model2 = (ImageView) findViewById(R.id.modelImage2);
		model3 = (ImageView) findViewById(R.id.modelImage3);
		model4 = (ImageView) findViewById(R.id.modelImage4);
		model5 = (ImageView) findViewById(R.id.modelImage5);
		model1.setOnClickListener(this);
		model2.setOnClickListener(this);
		model3.setOnClickListener(this);
		model4.setOnClickListener(this);
		model5.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(instance, CardGenerateActivity.class);
		// Maps the tapped image's id to its template number. For example, tapping modelImage3
		// sends 3.
		switch (v.getId()) {
		case R.id.modelImage1:
			intent.putExtra(Constants.CARD_MODEL_NUM, 1);
			break;
		case R.id.modelImage2:
			intent.putExtra(Constants.CARD_MODEL_NUM, 2);
			break;
		case R.id.modelImage3:
			intent.putExtra(Constants.CARD_MODEL_NUM, 3);
			break;
		case R.id.modelImage4:
			intent.putExtra(Constants.CARD_MODEL_NUM, 4);
			break;
		case R.id.modelImage5:
			intent.putExtra(Constants.CARD_MODEL_NUM, 5);
			break;
		// Any other view id adds no template extra, but the launch and finish below still happen.
		default:
			break;
		}
		startActivity(intent);
		instance.finish();
	}

}
