/*
 * Stand-in for the camera's QR code scanner, which is a device and is not rebuilt here.
 * A screen built in code: the code's text is typed into a field, and OK hands it back
 * as the extra "result" with RESULT_OK; Back leaves RESULT_CANCELED.
 */
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText codeText = new EditText(this);
		Button okButton = new Button(this);
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("result", codeText.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(codeText);
		layout.addView(okButton);
		setContentView(layout);
	}
}
