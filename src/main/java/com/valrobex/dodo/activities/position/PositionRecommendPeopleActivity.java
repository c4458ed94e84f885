package com.valrobex.dodo.activities.position;

import com.valrobex.dodo.activities.company.CompanyFriendActivity;

/**
 * The people who can recommend the user for a position: those at the position's company, opened
 * from the position detail with param_company_id and param_company_name; the company screen
 * shows the same list.
 */
public class PositionRecommendPeopleActivity extends CompanyFriendActivity {
}
