/*
 * Connects the views of an inflated resume layout to fields of a UserResumeFragmentNew and later
 * disconnects them. bind looks up each view by resource id in source through the Finder; when a
 * required view is missing, the lookup fails with the given "field '...'" description. Each view
 * is then cast to the type of its field. unbind sets the same fields back to null, so the fragment
 * keeps no views once they are gone. Every field set in bind is cleared in unbind, so each new
 * binding needs a matching clear.
 */
package com.valrobex.dodo.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valrobex.dodo.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets one binder serve UserResumeFragmentNew and any subclass of it; the
 * target fields must not be private, since they are assigned directly from this class.
 */
public class UserResumeFragmentNew$$ViewBinder<T extends UserResumeFragmentNew> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string is passed to both the lookup and the cast, so an error names the
        // field that failed whether the view is missing or has the wrong type.
        target.toComputer = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.to_computer, "field 'toComputer'"), R.id.to_computer, "field 'toComputer'");
        target.resumeName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.resume_name, "field 'resumeName'"), R.id.resume_name, "field 'resumeName'");
        target.resumeAge = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.resume_age, "field 'resumeAge'"), R.id.resume_age, "field 'resumeAge'");
        target.resumeGender = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.resume_gender, "field 'resumeGender'"), R.id.resume_gender, "field 'resumeGender'");
        target.resumeBirthday = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.resume_birthday, "field 'resumeBirthday'"), R.id.resume_birthday, "field 'resumeBirthday'");
        target.resumeHometown = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.resume_hometown, "field 'resumeHometown'"), R.id.resume_hometown, "field 'resumeHometown'");
        target.phoneNumber = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'"), R.id.phone_number, "field 'phoneNumber'");
        // portrait is bound to resume_portrait, not to an id named portrait; if that view is not a
        // CircleImageView, castView fails here.
        target.portrait = (CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.resume_portrait, "field 'portrait'"), R.id.resume_portrait, "field 'portrait'");
        target.changeInfo = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.change_info, "field 'changeInfo'"), R.id.change_info, "field 'changeInfo'");
        // showMore and hideMore are bound to show_more_info and hide_more_info_btn, two separate
        // views.
        target.showMore = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.show_more_info, "field 'showMore'"), R.id.show_more_info, "field 'showMore'");
        // personalDescribe is the LinearLayout under resume_personal_describe, while
        // pesonalDescribe below is the TextView under personal_describe; the two names differ by
        // one letter and refer to different views.
        target.personalDescribe = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.resume_personal_describe, "field 'personalDescribe'"), R.id.resume_personal_describe, "field 'personalDescribe'");
        // The id add_personal_discribe is spelled as it is in the resources; renaming it in either
        // place breaks this lookup.
        target.addDescribe = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.add_personal_discribe, "field 'addDescribe'"), R.id.add_personal_discribe, "field 'addDescribe'");
        target.workIntention = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.resume_work_intention, "field 'workIntention'"), R.id.resume_work_intention, "field 'workIntention'");
        // shijianExperience is bound to resume_shijian_experience, and social below to
        // shijian_experience; the ids are alike but the views differ.
        target.shijianExperience = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.resume_shijian_experience, "field 'shijianExperience'"), R.id.resume_shijian_experience, "field 'shijianExperience'");
        // rewardSkill uses resume_reward_skill, whereas reward below uses reward_skill_experience.
        target.rewardSkill = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.resume_reward_skill, "field 'rewardSkill'"), R.id.resume_reward_skill, "field 'rewardSkill'");
        target.hideMore = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.hide_more_info_btn, "field 'hideMore'"), R.id.hide_more_info_btn, "field 'hideMore'");
        target.pesonalDescribe = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.personal_describe, "field 'pesonalDescribe'"), R.id.personal_describe, "field 'pesonalDescribe'");
        target.editDescribe = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.edit_personal_describe, "field 'editDescribe'"), R.id.edit_personal_describe, "field 'editDescribe'");
        // zhiweiIntention is bound to the work_way id, not to an id with its own name.
        target.zhiweiIntention = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.work_way, "field 'zhiweiIntention'"), R.id.work_way, "field 'zhiweiIntention'");
        target.editIntention = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.edit_work_intention, "field 'editIntention'"), R.id.edit_work_intention, "field 'editIntention'");
        target.addIntention = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.add_work_intention, "field 'addIntention'"), R.id.add_work_intention, "field 'addIntention'");
        target.social = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.shijian_experience, "field 'social'"), R.id.shijian_experience, "field 'social'");
        target.editSocial = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.edit_experience, "field 'editSocial'"), R.id.edit_experience, "field 'editSocial'");
        target.addSocial = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.add_experience, "field 'addSocial'"), R.id.add_experience, "field 'addSocial'");
        target.reward = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.reward_skill_experience, "field 'reward'"), R.id.reward_skill_experience, "field 'reward'");
        target.editReward = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.edit_reward, "field 'editReward'"), R.id.edit_reward, "field 'editReward'");
        target.addSkill = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.add_reward_skill, "field 'addSkill'"), R.id.add_reward_skill, "field 'addSkill'");
        // eduContainer comes from resume_item_container and workContainer from
        // work_experience_container, so field names and ids do not line up one to one.
        target.eduContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.resume_item_container, "field 'eduContainer'"), R.id.resume_item_container, "field 'eduContainer'");
        target.workContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.work_experience_container, "field 'workContainer'"), R.id.work_experience_container, "field 'workContainer'");
        target.editEducation = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.edit_resume_education, "field 'editEducation'"), R.id.edit_resume_education, "field 'editEducation'");
        target.editWorkExperience = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.edit_work_experience, "field 'editWorkExperience'"), R.id.edit_work_experience, "field 'editWorkExperience'");
        target.noWorkExperienceHint = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.no_work_experience_hint, "field 'noWorkExperienceHint'"), R.id.no_work_experience_hint, "field 'noWorkExperienceHint'");
        target.addWorkExperience = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.add_work_experience, "field 'addWorkExperience'"), R.id.add_work_experience, "field 'addWorkExperience'");
        target.workExperience = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.work_experience, "field 'workExperience'"), R.id.work_experience, "field 'workExperience'");
        // The root ScrollView is bound last, under resume_root_view; the order of lookups has no
        // effect on the result, since each stands alone.
        target.rootScrollView = (ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.resume_root_view, "field 'rootScrollView'"), R.id.resume_root_view, "field 'rootScrollView'");
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order they are bound in, which makes it easy to check
        // that none are left out.
        target.toComputer = null;
        target.resumeName = null;
        target.resumeAge = null;
        target.resumeGender = null;
        target.resumeBirthday = null;
        target.resumeHometown = null;
        target.phoneNumber = null;
        target.portrait = null;
        target.changeInfo = null;
        target.showMore = null;
        target.personalDescribe = null;
        target.addDescribe = null;
        target.workIntention = null;
        target.shijianExperience = null;
        target.rewardSkill = null;
        target.hideMore = null;
        target.pesonalDescribe = null;
        target.editDescribe = null;
        target.zhiweiIntention = null;
        target.editIntention = null;
        target.addIntention = null;
        target.social = null;
        target.editSocial = null;
        target.addSocial = null;
        target.reward = null;
        target.editReward = null;
        target.addSkill = null;
        target.eduContainer = null;
        target.workContainer = null;
        target.editEducation = null;
        target.editWorkExperience = null;
        target.noWorkExperienceHint = null;
        target.addWorkExperience = null;
        target.workExperience = null;
        target.rootScrollView = null;
    }
}
