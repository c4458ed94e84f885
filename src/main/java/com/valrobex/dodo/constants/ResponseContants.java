/*
 * Holds string key values as public static final String constants, so other code can name a key
 * such as "salary_min" or "rating_score" instead of writing the literal inline. The class declares
 * no methods and keeps no mutable state, so nothing needs setup and no call order applies. Many
 * constants share one value: "id", "name", "list", "last", "content" and "avatar" each appear
 * under several names, so two different names can stand for one identical key. Each member is a
 * compile-time constant, which javac copies into the classes that read it, so any class using a
 * changed value must be recompiled to see the new string.
 */
package com.valrobex.dodo.constants;

/**
 * No constructor is written, so the compiler supplies a public no-argument one, but an instance
 * would hold nothing; members are read statically as ResponseContants.NAME.
 */
public class ResponseContants {

    /**
     * Both recommendation values, "recommendation_id" and "reason", occur only once in the class,
     * so unlike most keys below they cannot collide with another constant's value.
     */
    public static final String RESPONSE_RECOMMENDATION_ID = "recommendation_id";
    public static final String RESPONSE_RECOMMENDATION_REASON = "reason";

    /*---工作---*/

    public static final String RESPONSE_JOB_ID = "id";
    /**
     * The value is "company_logo", while RESPONSE_COMPANY_LOGO_URL is "logo", so these two LOGO
     * constants are different strings and cannot stand in for each other.
     */
    public static final String RESPONSE_JOB_LOGO_URL = "company_logo";
    /**
     * RESPONSE_JOB_LOCATION holds "city", the same string as RESPONSE_COMPANY_CITY,
     * RESPONSE_JOB_DETAIL_DETAIL_CITY and other CITY constants, so searching the program for the
     * key text means searching for "city".
     */
    public static final String RESPONSE_JOB_LOCATION = "city";
    /**
     * Equal string literals are interned, so RESPONSE_JOB_NAME == RESPONSE_COMPANY_NAME is true
     * because both are "name"; for the same reason a single switch cannot use both as separate
     * case labels, since duplicate case values do not compile.
     */
    public static final String RESPONSE_JOB_NAME = "name";
    /**
     * "company_name" is also the value of RESPONSE_JOB_DETAIL_DETAIL_COMPANY_NAME, whereas
     * "company_id" on the next constant occurs only here.
     */
    public static final String RESPONSE_JOB_COMPANY_NAME = "company_name";
    public static final String RESPONSE_JOB_COMPANY_ID = "company_id";

    /**
     * Same value as RESPONSE_JOB_DETAIL_DETAIL_TITLE; editing one leaves the other unchanged,
     * since each constant holds its own literal.
     */
    public static final String RESPONSE_JOB_TITLE = "title";

    /**
     * "salary_max" and "salary_min" each appear under four names, with the JOB, JOB_DETAIL_DETAIL,
     * APPLIED_JOBS_POSITION and RESUME_STATUS_POSITION prefixes, so changing the key text means
     * editing all four.
     */
    public static final String RESPONSE_JOB_SALARY_MAX = "salary_max";
    public static final String RESPONSE_JOB_SALARY_MIN = "salary_min";

    /**
     * "work_experience" is shared by four constants, one of them
     * RESPONSE_DETAILED_USER_PROFILE_WORK_EXPERIENCE, which sits under a different prefix from the
     * job ones.
     */
    public static final String RESPONSE_JOB_WORK_EXPERIENCE = "work_experience";
    /**
     * The value "visit_number" differs from RESPONSE_JOB_DETAIL_DETAIL_VISITED_NUMBER's
     * "visited_number" by two letters, so the two constants are distinct strings and not
     * interchangeable.
     */
    public static final String RESPONSE_JOB_VISIT_NUMBER = "visit_number";
    /**
     * The same latitude and longitude strings are repeated by the JOB_DETAIL_DETAIL constants;
     * declaration order has no effect at runtime.
     */
    public static final String RESPONSE_JOB_LATITUDE = "latitude";
    public static final String RESPONSE_JOB_LONGITUDE = "longitude";
    public static final String RESPONSE_JOB_INDEX = "index";

    /**
     * "rating_score" is held by three constants: this one, RESPONSE_JOB_DETAIL_DETAIL_RATING_SCORE
     * and RESPONSE_COMPANY_RATING_SCORE.
     */
    public static final String RESPONSE_JOB_RATING_SCORE = "rating_score";

    /**
     * Within the quiz group, PROBLEM_CONTENT and PROBLEM_ANSWERS_CONTENT are both "content", so by
     * value alone a problem's key and an answer's key are the same string.
     */
    public static final String RESPONSE_QUIZ_PROBLEMS = "problems";
    public static final String RESPONSE_QUIZ_PROBLEM_CONTENT = "content";
    public static final String RESPONSE_QUIZ_PROBLEM_ANSWERS = "answers";
    public static final String RESPONSE_QUIZ_PROBLEM_ANSWERS_CONTENT = "content";
    public static final String RESPONSE_QUIZ_PROBLEM_ANSWER_POINT = "point";
    /**
     * The values "url", "string" and "data" each occur only in this quiz group.
     */
    public static final String RESPONSE_QUIZ_RESULT_URL = "url";
    public static final String RESPONSE_QUIZ_RESULT_STRING = "string";
    public static final String RESPONSE_QUIZ_RESULT_DATA = "data";
    public static final String RESPONSE_QUIZ_RESULT_DATA_PERSON = "person";
    /**
     * "position" is also the value of the WORK_EXPERIENCE_POSITION, APPLIED_JOBS_POSITION and
     * RESUME_STATUS_POSITION constants.
     */
    public static final String RESPONSE_QUIZ_RESULT_DATA_POSITION = "position";
    public static final String RESPONSE_QUIZ_RESULT_DATA_FEATURE = "feature";

    /**
     * Each JOB_DETAIL_DETAIL constant below repeats a final segment already used under the shorter
     * RESPONSE_JOB_ prefix, and several of them carry the identical value, for example "title" and
     * "company_name".
     */
    public static final String RESPONSE_JOB_DETAIL_DETAIL = "detail";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_COMPANY_NAME = "company_name";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_TITLE = "title";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_SALARY_MIN = "salary_min";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_SALARY_MAX = "salary_max";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_EDUCATION = "education";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_WORK_EXPERIENCE = "work_experience";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_DESCRIPTION = "description";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_CAPACITY = "capacity";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_ADDRESS = "address";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_CITY = "city";
    /**
     * "favorite" and "applied" occur only in this block, whereas "tags" is shared with
     * RESPONSE_DETAILED_USER_PROFILE_TAGS.
     */
    public static final String RESPONSE_JOB_DETAIL_DETAIL_FAVORITE = "favorite";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_TAGS = "tags";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_RATING_SCORE = "rating_score";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_APPLIED = "applied";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_LONGITUDE = "longitude";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_LATITUDE = "latitude";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_PUBLISH_DATE = "publish_date";

    /**
     * "visited" is also RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_VISITED's value; the VISITED_*
     * keys that follow use "name" for the user, not the "user_name" used by the comment keys.
     */
    public static final String RESPONSE_JOB_DETAIL_DETAIL_VISITED = "visited";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_VISITED_NUMBER = "visited_number";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_VISITED_USER_AVATAR = "avatar";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_VISITED_USER_ID = "id";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_VISITED_USERNAME = "name";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_VISITED_DEGREE = "degree";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_VISITED_MAJOR = "major";
    public static final String RESPONSE_JOB_DETAIL_DETAIL_VISITED_SCHOOL = "school";

    /**
     * The COMMENTS_* values are prefixed with "user_" ("user_name", "user_id", "user_avatar"),
     * unlike the bare "name" and "avatar" used by the VISITED_* constants.
     */
    public static final String RESPONSE_JOB_DETAIL_COMMENTS = "comments";
    public static final String RESPONSE_JOB_DETAIL_COMMENTS_USERNAME = "user_name";
    public static final String RESPONSE_JOB_DETAIL_COMMENTS_USER_ID = "user_id";
    public static final String RESPONSE_JOB_DETAIL_COMMENTS_USER_AVATAR = "user_avatar";
    /**
     * "contents" is plural and therefore a different string from the "content" used by many other
     * constants.
     */
    public static final String RESPONSE_JOB_DETAIL_COMMENTS_CONTENTS = "contents";
    /**
     * "time" appears under six names across comments, topic replies, messages, moment messages,
     * resume status and wealth history.
     */
    public static final String RESPONSE_JOB_DETAIL_COMMENTS_TIME = "time";
    /**
     * "anonymous" is shared with RESPONSE_TOPIC_ANONYMOUS and RESPONSE_MESSAGE_ANONYMOUS.
     */
    public static final String RESPONSE_JOB_DETAIL_COMMENTS_ANONYMOUS = "anonymous";

    public static final String RESPONSE_JOB_DETAIL_RELATIVE_JOBS = "relative_positions";
    /**
     * "count" is also RESPONSE_MESSAGE_COUNT_COUNT's value.
     */
    public static final String RESPONSE_POSITION_POSITION_COUNT = "count";


    /*---用户资源包---*/

    public static final String RESPONSE_AVATAR = "avatar";
    /**
     * "zan" equals RESPONSE_TOPIC_ZAN; RESPONSE_DETAILED_USER_PROFILE_TAGS_MARK_COUNT is the
     * different string "zan_count".
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_MARK = "zan";

    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO = "basic_info";
    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_AVATAR = "avatar";
    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_VISITED = "visited";
    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_EMAIL = "email";
    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_NAME = "name";
    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_SEX = "sex";
    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_PHONE = "phone";
    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_HOMETOWN = "hometown";
    /**
     * "friend_num" occurs only here and is distinct from "friends", which RESPONSE_FRIENDS and
     * RESPONSE_USER_COMMON_FRIENDS share.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_BASIC_INFO_FRIEND_COUNT = "friend_num";


    /**
     * Same value as RESPONSE_JOB_DETAIL_DETAIL_EDUCATION; "admission" and "graduation" below
     * differ from the resume keys "start_date" and "end_date".
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_EDUCATION = "education";
    public static final String RESPONSE_DETAILED_USER_PROFILE_EDUCATION_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_EDUCATION_SCHOOL = "school";
    public static final String RESPONSE_DETAILED_USER_PROFILE_EDUCATION_ADMISSION = "admission";
    public static final String RESPONSE_DETAILED_USER_PROFILE_EDUCATION_GRADUATION = "graduation";
    public static final String RESPONSE_DETAILED_USER_PROFILE_EDUCATION_MAJOR = "major";
    public static final String RESPONSE_DETAILED_USER_PROFILE_EDUCATION_DEGREE = "degree";
    public static final String RESPONSE_DETAILED_USER_PROFILE_EDUCATION_DESCRIPTION = "description";

    public static final String RESPONSE_DETAILED_USER_PROFILE_WORK_EXPERIENCE = "work_experience";
    public static final String RESPONSE_DETAILED_USER_PROFILE_WORK_EXPERIENCE_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_WORK_EXPERIENCE_COMPANY = "company";
    public static final String RESPONSE_DETAILED_USER_PROFILE_WORK_EXPERIENCE_DESCRIPTION = "description";
    /**
     * "entry" and "leave" occur only in the work experience group.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_WORK_EXPERIENCE_ENTRY = "entry";
    public static final String RESPONSE_DETAILED_USER_PROFILE_WORK_EXPERIENCE_LEAVE = "leave";
    public static final String RESPONSE_DETAILED_USER_PROFILE_WORK_EXPERIENCE_POSITION = "position";

    public static final String RESPONSE_DETAILED_USER_PROFILE_SKILL = "skill";
    public static final String RESPONSE_DETAILED_USER_PROFILE_SKILL_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_SKILL_CONTENT = "content";
    /**
     * The value is "cert", not "name", whereas RESPONSE_DETAILED_USER_PROFILE_HONOR_NAME is
     * "name"; skills and honors therefore differ in this key.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_SKILL_NAME = "cert";
    public static final String RESPONSE_DETAILED_USER_PROFILE_SKILL_DATE = "date";
    /**
     * "user_id" is the value of many constants across skill, honor, applied jobs, topic, message
     * and wealth history groups.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_SKILL_USER_ID = "user_id";

    public static final String RESPONSE_DETAILED_USER_PROFILE_HONOR = "honor";
    public static final String RESPONSE_DETAILED_USER_PROFILE_HONOR_CONTENT = "content";
    public static final String RESPONSE_DETAILED_USER_PROFILE_HONOR_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_HONOR_NAME = "name";
    public static final String RESPONSE_DETAILED_USER_PROFILE_HONOR_DATE = "date";
    public static final String RESPONSE_DETAILED_USER_PROFILE_HONOR_USER_ID = "user_id";

    public static final String RESPONSE_DETAILED_USER_PROFILE_TAGS = "tags";
    public static final String RESPONSE_DETAILED_USER_PROFILE_TAGS_CONTENT = "content";
    public static final String RESPONSE_DETAILED_USER_PROFILE_TAGS_ID = "id";
    /**
     * "is_marked" occurs only here.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_TAGS_IS_MARKED = "is_marked";
    public static final String RESPONSE_DETAILED_USER_PROFILE_TAGS_MARK_COUNT = "zan_count";
    /**
     * "socialWork" is the only value in the class with an uppercase letter; the others are
     * lowercase, mostly with underscores, and key matching by String.equals is case-sensitive.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_SOCIAL_WORK = "socialWork";
    public static final String RESPONSE_DETAILED_USER_PROFILE_SOCIAL_WORK_ID = "social_work";
    public static final String RESPONSE_DETAILED_USER_PROFILE_SOCIAL_WORK_CONTENT = "social_work";
    public static final String RESPONSE_DETAILED_USER_PROFILE_SOCIAL_WORK_USER_ID = "social_work";

    /**
     * "work" is also RESPONSE_RESUME_STATUS_WORK's value.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS = "work";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_APPLY_DATE = "apply_date";
    /**
     * "status" appears under three names: this one, RESPONSE_STATUS and
     * RESPONSE_RESUME_STATUS_WORK_STATUS.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_STATUS = "status";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_USER_ID = "user_id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_MESSAGE = "message";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION = "position";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_NAME = "name";
    /**
     * "category", "type" and "department" occur only in the applied jobs position group.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_CATEGORY = "category";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_SALARY_MAX = "salary_max";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_SALARY_MIN = "salary_min";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_WORK_EXPERIENCE = "work_experience";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_TYPE = "type";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_DESCRIPTION = "description";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_DEPARTMENT = "department";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_POSITION_CITY = "city";
    /**
     * "company" is shared with RESPONSE_DETAILED_USER_PROFILE_WORK_EXPERIENCE_COMPANY and
     * RESPONSE_RESUME_STATUS_COMPANY.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_COMPANY = "company";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_COMPANY_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_COMPANY_NAME = "name";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_COMPANY_DESCRIPTION = "description";
    /**
     * "site" matches RESPONSE_COMPANY_WEBSITE, and "logo" below matches RESPONSE_COMPANY_LOGO_URL
     * and RESPONSE_RESUME_STATUS_COMPANY_LOGO.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_COMPANY_SITE = "site";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_COMPANY_CITY = "city";
    public static final String RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_COMPANY_LOGO = "logo";

    /**
     * The objective and introduction constants use the same two strings, "id" and "content", so by
     * value they are identical pairs.
     */
    public static final String RESPONSE_DETAILED_USER_PROFILE_OBJECTIVE_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_OBJECTIVE_CONTENT = "content";

    public static final String RESPONSE_DETAILED_USER_PROFILE_INTRODUCTION_ID = "id";
    public static final String RESPONSE_DETAILED_USER_PROFILE_INTRODUCTION_CONTENT = "content";


    public static final String RESPONSE_STATUS = "status";
    public static final String RESPONSE_NAME = "name";
    public static final String RESPONSE_PROJECT_NAME = "name";
    /**
     * "company_welfare_score" is the only score value that repeats "company_"; the other score
     * keys below lack that prefix.
     */
    public static final String RESPONSE_COMPANY_COMPANY_WELFARE_SCORE = "company_welfare_score";
    public static final String RESPONSE_COMPANY_NAME = "name";
    public static final String RESPONSE_COMPANY_CITY = "city";
    public static final String RESPONSE_COMPANY_POSITION_NUMBER = "position_number";
    /**
     * The value is "follow_number", without the "ing" that the constant's name has.
     */
    public static final String RESPONSE_COMPANY_FOLLOWING_NUMBER = "follow_number";
    public static final String RESPONSE_COMPANY_PROVINCE = "province";
    public static final String RESPONSE_COMPANY_LOGO_URL = "logo";
    public static final String RESPONSE_COMPANY_SCALE = "scale";
    public static final String RESPONSE_COMPANY_DESCRIPTION = "description";
    public static final String RESPONSE_COMPANY_POSITIONS = "positions";
    //是否关注该企业
    public static final String RESPONSE_COMPANY_FOLLOWING = "following";
    public static final String RESPONSE_COMPANY_PROSPECTS_SCORE = "prospects_score";
    public static final String RESPONSE_COMPANY_RATING_SCORE = "rating_score";
    public static final String RESPONSE_COMPANY_WORK_ENVIRONMENT_SCORE = "work_environment_score";
    public static final String RESPONSE_COMPANY_WORK_STRESS_SCORE = "work_stress_score";
    public static final String RESPONSE_COMPANY_WEBSITE = "site";   //企业网址
    public static final String RESPONSE_COMPANY_COMMENT_NUMBER = "comment_number";
    public static final String RESPONSE_COMPANY_ADDRESS = "address";
    /**
     * Another "id" key, equal by reference to RESPONSE_ID and the other "id" constants.
     */
    public static final String RESPONSE_CONCERNED_COMPANY_ID = "id";


    /**
     * RESPONSE_TOPIC_GROUP_SEARCH_LIST and RESPONSE_TOPIC_GROUP_LIST are both "list", as are
     * RESPONSE_LIST, RESPONSE_TOPIC_LIST and RESPONSE_USER_WEALTH_HISTORY_LIST.
     */
    public static final String RESPONSE_TOPIC_GROUP_LAST = "last";
    public static final String RESPONSE_TOPIC_GROUP_SEARCH_LIST = "list";
    public static final String RESPONSE_TOPIC_GROUP_LIST = "list";
    public static final String RESPONSE_TOPIC_GROUP_NAME = "name";
    public static final String RESPONSE_TOPIC_GROUP_TOTAL = "total";
    /**
     * "code", "friend_id" and "total" each occur only once in the class.
     */
    public static final String RESPONSE_USER_CODE = "code";
    public static final String RESPONSE_FRIEND_ID = "friend_id";

    public static final String RESPONSE_GROUND_POST_ID = "id";
    public static final String RESPONSE_ID = "id";
    public static final String RESPONSE_LIST = "list";
    /**
     * "new" is shared by RESPONSE_NEW, RESPONSE_TOPIC_GROUP_NEW and RESPONSE_CHECK_FOR_UPDATE_NEW.
     */
    public static final String RESPONSE_NEW = "new";
    public static final String RESPONSE_SOCIAL_WORK_DUTY = "duty";
    public static final String RESPONSE_TOPIC_AVATAR = "avatar";
    public static final String RESPONSE_TOPIC_ANONYMOUS = "anonymous";
    public static final String RESPONSE_TOPIC_GROUP_NEW = "new";
    public static final String RESPONSE_TOPIC_LAST = "last";
    public static final String RESPONSE_TOPIC_LIST = "list";

    public static final String RESPONSE_TOPIC_ID = "id";
    public static final String RESPONSE_TOPIC_CONTENT = "content";
    public static final String RESPONSE_TOPIC_AGE = "age";
    public static final String RESPONSE_TOPIC_CREATE_TIME = "create_time";
    public static final String RESPONSE_TOPIC_CREATOR = "creator";
    /**
     * "desarray" occurs only here.
     */
    public static final String RESPONSE_TOPIC_DESARRAY = "desarray";
    public static final String RESPONSE_TOPIC_IMAGES = "images";
    public static final String RESPONSE_TOPIC_REPLY_NUM = "reply_num";
    public static final String RESPONSE_TOPIC_SEX = "sex";
    public static final String RESPONSE_TOPIC_USER_ID = "user_id";
    public static final String RESPONSE_TOPIC_USER_NAME = "user_name";
    public static final String RESPONSE_TOPIC_DETAIL_LAST = "last";
    /**
     * The stored value is "is_friend_or_self", so a search for the key text must use that spelling
     * rather than the constant's name.
     */
    public static final String RESPONSE_TOPIC_IS_FRIEND_OF_SELF = "is_friend_or_self";
    public static final String RESPONSE_TOPIC_REPLY_AVATAR = "avatar";
    public static final String RESPONSE_TOPIC_REPLY_NAME = "name";
    /**
     * "moment" is distinct from "moment_id", which RESPONSE_MOMENT_MESSAGE_ID holds.
     */
    public static final String RESPONSE_TOPIC_MOMENT = "moment";
    public static final String RESPONSE_TOPIC_ZAN = "zan";
    public static final String RESPONSE_TOPIC_ZAN_PEOPLE = "zan_people";
    public static final String RESPONSE_TOPIC_ZAN_PEOPLE_USER_ID = "user_id";
    public static final String RESPONSE_TOPIC_ZAN_PEOPLE_USER_NAME = "user_name";
    public static final String RESPONSE_TOPIC_REPLIES = "replies";
    public static final String RESPONSE_TOPIC_GROUP_IMAGE = "image";
    public static final String RESPONSE_TOPIC_ZAN_NUM = "zan_num";
    public static final String RESPONSE_TOPIC_FORWARD_NUM = "forward_num";
    /**
     * "reply_id" is shared with RESPONSE_MOMENT_MESSAGE_REPLY_ID.
     */
    public static final String RESPONSE_TOPIC_REPLY_REPLY_ID = "reply_id";
    public static final String RESPONSE_TOPIC_REPLIES_ID = "id";
    public static final String RESPONSE_TOPIC_REPLIES_USER_ID = "user_id";
    public static final String RESPONSE_TOPIC_REPLIES_USER_NAME = "user_name";
    public static final String RESPONSE_TOPIC_REPLIES_AVATAR = "avatar";
    public static final String RESPONSE_TOPIC_REPLIES_TIME = "time";
    public static final String RESPONSE_TOPIC_REPLIES_CONTENT = "content";
    /**
     * "reply_to" is the outer key; the nested "to", "user_id" and "user_name" values repeat
     * strings used elsewhere.
     */
    public static final String RESPONSE_TOPIC_REPLIES_REPLY_TO = "reply_to";
    public static final String RESPONSE_TOPIC_REPLIES_REPLY_TO_TO = "to";
    public static final String RESPONSE_TOPIC_REPLIES_REPLY_TO_USER_ID = "user_id";
    public static final String RESPONSE_TOPIC_REPLIES_REPLY_TO_USER_NAME = "user_name";
    public static final String RESPONSE_TOPIC_DESCRIPTION = "description";
    public static final String RESPONSE_TOPIC_GROUP_ID = "id";
    /**
     * "distance" occurs only here.
     */
    public static final String RESPONSE_TOPIC_DISTANCE = "distance";
    /**
     * "message" is shared with RESPONSE_DETAILED_USER_PROFILE_APPLIED_JOBS_MESSAGE.
     */
    public static final String RESPONSE_MESSAGE = "message";
    public static final String RESPONSE_MESSAGES_LAST = "last";
    public static final String RESPONSE_MESSAGE_CONTENT = "content";
    public static final String RESPONSE_FRIENDS = "friends";
    public static final String RESPONSE_MESSAGE_HAS_REPLY = "has_reply";
    public static final String RESPONSE_MESSAGE_REPLIES = "replies";
    public static final String RESPONSE_MESSAGE_GROUP_ID = "group_id";
    public static final String RESPONSE_MESSAGE_REPLIED = "replied";
    /**
     * Value "user_id", the same string as RESPONSE_MESSAGE_REPLIED_USER_ID.
     */
    public static final String RESPONSE_MESSAGE_CREATOT_USER_ID = "user_id";
    public static final String RESPONSE_MESSAGE_REPLIED_CONTENT = "content";
    public static final String RESPONSE_MESSAGE_CREATOR = "creator";
    public static final String RESPONSE_MESSAGE_CREATOR_USER_NAME = "user_name";
    /**
     * "messages" is plural and therefore a different string from RESPONSE_MESSAGE's "message".
     */
    public static final String RESPONSE_MESSAGE_MESSAGES = "messages";
    public static final String RESPONSE_MESSAGE_REPLIED_ID = "id";
    public static final String RESPONSE_MESSAGE_REPLIED_TO = "to";
    public static final String RESPONSE_MESSAGE_REPLIED_AVATAR = "avatar";
    public static final String RESPONSE_MESSAGE_REPLIED_TO_CONTENT = "content";
    public static final String RESPONSE_MESSAGE_REPLIED_USER_ID = "user_id";
    public static final String RESPONSE_MESSAGE_REPLIED_TO_ID = "id";
    /**
     * "topic_id" differs from RESPONSE_DETAIL_TOPIC's "topic".
     */
    public static final String RESPONSE_MESSAGE_TOPIC_ID = "topic_id";
    public static final String RESPONSE_MESSAGE_ZAN_NUM = "zan_num";
    public static final String RESPONSE_MESSAGE_COUNT_COUNT = "count";
    public static final String RESPONSE_MESSAGE_GROUP_NAME = "group_name";
    public static final String RESPONSE_MESSAGE_IMAGE = "image";
    public static final String RESPONSE_MESSAGE_REPLY_NUM = "reply_num";
    public static final String RESPONSE_MESSAGE_TIME = "time";
    public static final String RESPONSE_DETAIL_TOPIC = "topic";
    public static final String RESPONSE_MESSAGE_ANONYMOUS = "anonymous";
    // profile的信息
    public static final String RESPONSE_PORTRAIT = "portrait";
    /**
     * RESPONSE_NICKNAME holds "name", the same string as RESPONSE_NAME and many others.
     */
    public static final String RESPONSE_NICKNAME = "name";
    public static final String RESPONSE_QRCODE = "qrcode";
    /**
     * RESPONSE_CLOUD_STORAGE_TOKEN and RESPONSE_USER_TOKEN are both "token", so == between them is
     * true.
     */
    public static final String RESPONSE_CLOUD_STORAGE_TOKEN = "token";
    public static final String RESPONSE_PHONE = "phone";
    public static final String RESPONSE_SEX = "sex";
    public static final String RESPONSE_EMAIL = "email";

    /**
     * "version", "download" and "changelog" occur only here, while "new" is shared.
     */
    public static final String RESPONSE_CHECK_FOR_UPDATE_VERSION = "version";
    public static final String RESPONSE_CHECK_FOR_UPDATE_DOWNLOAD = "download";
    public static final String RESPONSE_CHECK_FOR_UPDATE_NEW = "new";
    public static final String RESPONSE_CHECK_FOR_UPDATE_CHANGELOG = "changelog";
    public static final String RESPONSE_USER_TOKEN = "token";
    /**
     * Most MOMENT_MESSAGE values repeat common strings such as "avatar", "name", "content",
     * "images" and "time"; only "moment_id" is distinct.
     */
    public static final String RESPONSE_MOMENT_MESSAGE_ID = "moment_id";
    public static final String RESPONSE_MOMENT_MESSAGE_AVATAR = "avatar";
    public static final String RESPONSE_MOMENT_MESSAGE_NAME = "name";
    public static final String RESPONSE_MOMENT_MESSAGE_CONTENT = "content";
    public static final String RESPONSE_MOMENT_MESSAGE_IMAGES = "images";
    public static final String RESPONSE_MOMENT_MESSAGE_REPLY_ID = "reply_id";
    public static final String RESPONSE_MOMENT_MESSAGE_TIME = "time";

    /**
     * 人脉相关
     */
    public static final String RESPONSE_USER_COMMON_FRIENDS = "friends";

    /**
     * 简历相关
     */
    public static final String RESPONSE_RESUME_START_DATE = "start_date";
    /**
     * "start_date" and "end_date" occur only in this resume group.
     */
    public static final String RESPONSE_RESUME_END_DATE = "end_date";

    /**
     * 投递简历相关
     */
    public static final String RESPONSE_RESUME_STATUS_WORK = "work";
    /**
     * "contact" and "location" occur only here; "phone" and "email" match RESPONSE_PHONE and
     * RESPONSE_EMAIL.
     */
    public static final String RESPONSE_RESUME_STATUS_WORK_CONTACT = "contact";
    public static final String RESPONSE_RESUME_STATUS_WORK_PHONE = "phone";
    public static final String RESPONSE_RESUME_STATUS_WORK_EMAIL = "email";
    public static final String RESPONSE_RESUME_STATUS_WORK_LOCATION = "location";
    public static final String RESPONSE_RESUME_STATUS_WORK_TIME = "time";
    public static final String RESPONSE_RESUME_STATUS_WORK_STATUS = "status";
    public static final String RESPONSE_RESUME_STATUS_POSITION = "position";
    public static final String RESPONSE_RESUME_STATUS_POSITION_NAME = "name";
    /**
     * Despite its SALARY_CITY name, the value is "city", the same string as the other CITY
     * constants.
     */
    public static final String RESPONSE_RESUME_STATUS_POSITION_SALARY_CITY = "city";
    public static final String RESPONSE_RESUME_STATUS_POSITION_SALARY_MIN = "salary_min";
    public static final String RESPONSE_RESUME_STATUS_POSITION_SALARY_MAX = "salary_max";
    public static final String RESPONSE_RESUME_STATUS_COMPANY = "company";
    public static final String RESPONSE_RESUME_STATUS_COMPANY_LOGO = "logo";
    public static final String RESPONSE_RESUME_STATUS_COMPANY_NAME = "name";
    public static final String RESPONSE_RESUME_STATUS_COMPANY_ID = "id";

    /**
     * 金币相关
     */
    public static final String RESPONSE_USER_WEALTH_HISTORY_TIME = "time";
    /**
     * "change" occurs only here; "image" and "description" repeat values from the topic, message
     * and company groups.
     */
    public static final String RESPONSE_USER_WEALTH_HISTORY_IMAGE = "image";
    public static final String RESPONSE_USER_WEALTH_HISTORY_DESCRIPTION = "description";
    public static final String RESPONSE_USER_WEALTH_HISTORY_CHANGE = "change";
    public static final String RESPONSE_USER_WEALTH_HISTORY_USER_ID = "user_id";
    public static final String RESPONSE_USER_WEALTH_HISTORY_ID = "id";
    public static final String RESPONSE_USER_WEALTH_HISTORY_LIST = "list";
    /**
     * "last" is shared by RESPONSE_TOPIC_GROUP_LAST, RESPONSE_TOPIC_LAST,
     * RESPONSE_TOPIC_DETAIL_LAST and RESPONSE_MESSAGES_LAST.
     */
    public static final String RESPONSE_USER_WEALTH_HISTORY_LAST = "last";

}
