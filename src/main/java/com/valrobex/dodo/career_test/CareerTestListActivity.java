/*
 * Shows the two career tests as cover cards, reusing the discovery screen's item holder for each
 * card. A tap on a card starts CareerTestActivity with that test's quiz type code, and the up
 * arrow closes the screen.
 */
package com.valrobex.dodo.career_test;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.DiscoveryFragment;

public class CareerTestListActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_career_test_list);

        // getSupportActionBar can return null, so the up arrow is only enabled when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        DiscoveryFragment.DiscoveryItemHolder testOneHolder = new DiscoveryFragment.DiscoveryItemHolder(findViewById(R.id.test_one_container));
        testOneHolder.bind(R.drawable.test_one_cover, getText(R.string.test_one_title).toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), CareerTestActivity.class);
                // The code value, 0 for FIRST, is what CareerTestActivity decodes with
                // QuizType.fromCode.
                intent.putExtra("quiz_type", CareerTestActivity.QuizType.FIRST.code);
                startActivity(intent);
            }
        });
        DiscoveryFragment.DiscoveryItemHolder testTwoHolder = new DiscoveryFragment.DiscoveryItemHolder(findViewById(R.id.test_two_container));
        testTwoHolder.bind(R.drawable.test_two_cover, getText(R.string.test_two_title).toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), CareerTestActivity.class);
                // MBTI's code is 1. Because fromCode sends any unknown code to MBTI as well, a
                // wrong value here would still open this quiz.
                intent.putExtra("quiz_type", CareerTestActivity.QuizType.MBTI.code);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
