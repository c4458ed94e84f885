/*
 * Shows the comment list for one company by adding CompanyCommentFragment for the companyId extra;
 * with a missing or empty id no layout is set and the slidable window stays blank.
 */
package com.valrobex.dodo.activities.company;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.valrobex.dodo.R;
import com.valrobex.dodo.activities.BaseActivity2;
import com.valrobex.dodo.fragments.CompanyCommentFragment;

public class CompanyCommentActivity extends BaseActivity2 {

    private String companyId = "";
    private Fragment commentFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field's initial value is overwritten here and may become null when the extra is
        // absent.
        companyId = getIntent().getStringExtra("companyId");
        if (companyId != null && !companyId.equals("")) {
            setContentView(R.layout.activity_company_comment);
            if (savedInstanceState == null) {
                commentFragment = CompanyCommentFragment.newInstance(companyId);
                // The fragment goes into the fragment_container of the layout set just above, so
                // setContentView must come first.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, commentFragment).commit();
            } else {
                commentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_company_comment, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {

            // Handled here as well, with the same finish-and-consume behaviour as BaseActivity2.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;

    }

}
