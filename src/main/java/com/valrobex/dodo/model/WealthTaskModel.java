/*
 * Turns a JSON object into a wealth total, a code and a fixed list of four reward tasks. parse
 * reads the required fields first, then overlays optional completion flags on defaults of false,
 * and finally builds the tasks in a set order. Each task carries its icon string, title, points,
 * action label and the activity it opens.
 */
package com.valrobex.dodo.model;

import com.valrobex.dodo.activities.user.UserBasicInfoActivity;
import com.valrobex.dodo.activities.user.UserCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表数据
 */
public final class WealthTaskModel {
    public int wealth;
    public String code;
    public ArrayList<TaskItem> tasks;

    public static final class TaskItem {
        public String iconRes;
        public String title;
        public int points;
        public String actionLabel;
        public Class<?> targetActivity;
        public TaskType type;
        public boolean completed;

        public TaskItem(TaskType type, String iconRes, String title, int points, String actionLabel, Class<?> targetActivity, boolean completed) {
            this.type = type;
            this.iconRes = iconRes;
            this.title = title;
            this.points = points;
            this.actionLabel = actionLabel;
            this.targetActivity = targetActivity;
            this.completed = completed;
        }
    }

    public enum TaskType {
        BASIC_INFO,RESUME,SHARE,AVATAR
    }

    /**
     * wealth and code are required, so a missing key throws JSONException before any task is
     * built.
     */
    public static WealthTaskModel parse(JSONObject object) throws JSONException {
        WealthTaskModel model = new WealthTaskModel();
        model.wealth = object.getInt("wealth");
        model.code = object.getString("code");

        ArrayList<TaskItem> tasks = new ArrayList<>();
        // Every task starts as incomplete, so complete.get never returns null when it is unboxed
        // for the TaskItem constructor.
        Map<TaskType, Boolean> complete = new HashMap<>();
        complete.put(TaskType.BASIC_INFO, false);
        complete.put(TaskType.RESUME, false);
        complete.put(TaskType.SHARE, false);
        complete.put(TaskType.AVATAR, false);
        // A flag counts as done only when it equals 1, so 0 or 2 both mean incomplete; if a flag
        // is not numeric the exception is swallowed and the flags not yet read stay false.
        try {
            if (object.has("info")) complete.put(TaskType.BASIC_INFO, object.getInt("info") == 1);
            if (object.has("resume")) complete.put(TaskType.RESUME, object.getInt("resume") == 1);
            if (object.has("avatar")) complete.put(TaskType.AVATAR, object.getInt("avatar") == 1);
        } catch (JSONException e) {
            //ignore
        }
        tasks.add(new TaskItem(TaskType.BASIC_INFO, "2130837674", "完善个人资料", 50, "获取", UserBasicInfoActivity.class, complete.get(TaskType.BASIC_INFO)));
        tasks.add(new TaskItem(TaskType.RESUME, "2130837673", "完善简历", 50, "获取", UserCenterActivity.class, complete.get(TaskType.RESUME)));
        // SHARE has no JSON flag, so it is always incomplete, and it has no target activity.
        tasks.add(new TaskItem(TaskType.SHARE, "2130837675", "邀请好友", 500, "邀请", null, complete.get(TaskType.SHARE)));
        tasks.add(new TaskItem(TaskType.AVATAR, "2130837672", "上传头像", 50, "获取", UserBasicInfoActivity.class, complete.get(TaskType.AVATAR)));
        model.tasks = tasks;
        return model;
    }
}
