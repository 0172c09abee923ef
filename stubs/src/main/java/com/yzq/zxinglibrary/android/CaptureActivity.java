// Plain stand-in for the zxing scanner screen (no camera is rebuilt): it shows the tips text and a
// field for the code. Confirming with a code returns RESULT_OK with it as "codedContent"; leaving
// returns no code.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yzq.zxinglibrary.bean.ZxingConfig;

public class CaptureActivity extends Activity {
    public static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tips = new TextView(this);
        Object config = getIntent().getSerializableExtra("zxingConfig");
        if (config instanceof ZxingConfig) tips.setText(((ZxingConfig) config).getStrTipsText());
        EditText code = new EditText(this);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            String text = code.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, text));
            }
            finish();
        });
        root.addView(tips);
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
