package com.valrobex.dodo.activities.position;

/**
 * Editing an existing position is the publish screen opened with the EDITING_POSITION_* extras
 * and the position itself (param_position_detail_model); this name is kept for the screens that
 * open the editor under it.
 */
public class EditJobActivity extends PublishPositionActivity {
}
