package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrobex.dodo.R;
import com.valrobex.dodo.util.StringUtils;

/**
 * Stand-in for the QR code scanner (the camera is a device): the code's text is entered here and
 * returned as scan_result, as a scan would return it.
 */
public class SimpleScannerActivity extends BaseActivity2 {
    EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_scanner);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        codeEdit = (EditText) findViewById(R.id.scanner_code_input);
        ((Button) findViewById(R.id.scanner_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (!StringUtils.isBlank(code)) {
                    setResult(RESULT_OK, new Intent().putExtra("scan_result", code));
                }
                finish();
            }
        });
    }
}
