package com.valrobex.dodo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrobex.dodo.R;
import com.valrobex.dodo.util.StringUtils;

/**
 * Skill entry: the user types a skill and confirms; it is returned as result.
 */
public class ChooseSkillActivity extends BaseActivity2 {
    EditText skillEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_skill);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        skillEdit = (EditText) findViewById(R.id.choose_skill_input);
        ((Button) findViewById(R.id.choose_skill_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String skill = skillEdit.getText().toString().trim();
                if (StringUtils.isBlank(skill)) {
                    Toast.makeText(ChooseSkillActivity.this, R.string.activity_tags_is_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("result", skill));
                finish();
            }
        });
    }
}
