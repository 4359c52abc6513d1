/*
 * Lets the user enter a name and sends it, trimmed, with this device's id through
 * HTTPManager.saveUserName. The listener finishes with RESULT_OK when the response's success flag
 * is set. When the server reports failure, or the request itself fails, it shows the same Thai
 * toast and leaves the screen open so the user can try again.
 */
package com.privevan.app.stylhunt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.dao.BaseDao;
import com.privevan.app.stylhunt.manager.HTTPManager;
import com.privevan.app.stylhunt.manager.http.HTTPEngineException;
import com.privevan.app.stylhunt.manager.http.HTTPEngineListener;
import com.privevan.app.stylhunt.utils.StringUtil;

/**
 * Registers a name for this device; returns RESULT_OK once the server has saved it, so the chat
 * checks the account again.
 */
public class LoginActivity extends HostActivity {
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        initInstance(true);
        etName = (EditText) findViewById(R.id.etName);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that input made only of spaces has length 0 and sends no request.
                String name = etName.getText().toString().trim();
                if (name.length() > 0) {
                    saveUserName(name);
                }
            }
        });
    }

    private void saveUserName(String name) {
        // The anonymous listener refers to this activity, which it uses for setResult, finish and
        // the toast context.
        HTTPEngineListener<BaseDao> httpEngineListener = new HTTPEngineListener<BaseDao>() {
            @Override
            public void onResponse(BaseDao data, String rawData) {
                // success is BaseDao's flag; when it is false the activity stays open and the name
                // field keeps its text.
                if (data.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "บันทึกชื่อไม่สำเร็จ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(BaseDao data, String rawData, HTTPEngineException error) {
                Toast.makeText(LoginActivity.this, "บันทึกชื่อไม่สำเร็จ", Toast.LENGTH_SHORT).show();
            }
        };
        // The device id from StringUtil goes with the name, so the server links the name to this
        // device.
        HTTPManager.getInstance().saveUserName(name, StringUtil.getDeviceId(this), httpEngineListener);
    }
}
