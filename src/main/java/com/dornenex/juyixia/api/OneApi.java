/*
 * Wraps the app's REST endpoints for parties, surveys and templates, contacts, friends, groups,
 * privacy, feedback and payments as static one-call methods. Each method builds a request in one
 * of two ways: it serializes a model object to a JSON string with a fresh Gson, or it fills a
 * JsonParams map of keys. It then hands the path, the body, the callback and the Context to
 * OneClientV. Many methods read the current user id from UserPreference, so an id must be stored
 * before those calls. Every method returns void and passes the JsonCallback on to OneClientV.
 */
package com.dornenex.juyixia.api;

import android.content.Context;

import com.google.gson.Gson;
import com.dornenex.juyixia.api.client.OneClientV;
import com.dornenex.juyixia.api.volley.JsonCallback;
import com.dornenex.juyixia.api.volley.JsonParams;
import com.dornenex.juyixia.database.sp.UserPreference;
import com.dornenex.juyixia.model.BaiChiHuo;
import com.dornenex.juyixia.model.GroupInfo;
import com.dornenex.juyixia.model.LocalUser;
import com.dornenex.juyixia.model.NesFriend;
import com.dornenex.juyixia.model.Participate;
import com.dornenex.juyixia.model.Party;
import com.dornenex.juyixia.model.ShopPara;
import com.dornenex.juyixia.model.Survey;
import com.dornenex.juyixia.model.SurveyMode;
import com.dornenex.juyixia.model.param.InvitePara;

public class OneApi {

    /**
     * Relative server paths, each passed to OneClientV exactly as written; every one ends in a /v1
     * segment.
     */
    public static final String PARTY_TYPE = "/rest/gathering/gatheringList/v1";
    public static final String CREATE_PARTY = "/rest/gathering/saveParty/v1";
    public static final String DELECT_PARTY = "/rest/gathering/deleteParty/v1";
    public static final String END_PARTY = "/rest/gathering/endParty/v1";
    public static final String CHECK_PARTY = "/rest/gathering/getParty/v1";
    public static final String QUERY_CONTATCTS = "/rest/gathering/linkList/v1";
    public static final String UPDATA_CONTACTS = "/rest/gathering/updateLink/v1";
    public static final String MY_START_PARTY = "/rest/gathering/myStartParty/v1";
    public static final String MY_TAKE_IN_PARTY = "/rest/gathering/myParticipateParty/v1";
    public static final String ACTIVE_TYPE = "/rest/activetypes/getActiveTypes/v1";
    public static final String SURVEY_FORM_MY_CREATE = "/rest/survey/getSurveyByUser/v1";
    public static final String SURVEY_FORM_TKEN_IN = "/rest/survey/getSurveyByInviter/v1";
    public static final String CREATE_SURVEY = "/rest/survey/addSurvey/v1";
    public static final String ADD_SURVEY_TEMPLATE = "/rest/model/addModel/v1";
    public static final String SURVEY_DETIAL = "/rest/survey/getSurvey/v1";
    public static final String GET_MODE_DETIAL = "/rest/model/getModel/v1";
    public static final String UPADTE_SURVEY = "/rest/survey/updateSurvey/v1";
    public static final String DELECT_SURVEY = "/rest/survey/delSurvey/v1";
    public static final String GET_SURVEY_TEMPLATE_LIST = "/rest/model/getModels/v1";
    public static final String CHANGE_USER_INFOR = "/rest/userManager/updateUser/v1";
    public static final String SEARCH_APP_USER = "/rest/userManager/searchUser/v1";
    public static final String COMMIT_FEEDBACK = "/rest/feedBack/addFeedBack/v1";
    public static final String GET_PRIVACY_SETTING = "/rest/privacySetting/getPrivacySetting/v1";
    public static final String UPDATE_PRIVACY_SETTING = "/rest/privacySetting/updatePrivacySetting/v1";
    public static final String ADD_SURVEY_ANSWER = "/rest/answer/addAnswer/v1";
    public static final String ADD_FRIEND_VERIFY = "/rest/friend/addFriendValidate/v1";
    public static final String MAKE_SUGGESTION = "/rest/survey/addOption/v1";
    public static final String GET_SURVEY_INVITERS = "/rest/survey/getInviters/v1";
    public static final String END_SURVEY = "/rest/survey/endSurvey/v1";
    public static final String COMPLATE_QUS = "/rest/survey/complete/v1";
    public static final String GET_FRIEND_VALIDATE_LIST = "/rest/friend/findFriendValidate/v1";
    public static final String DELECT_FRIEND_VALIDATE = "/rest/friend/delFriendValidate/v1";
    public static final String FRIEND_VALIDATE = "/rest/friend/friendValidate/v1";
    public static final String GET_CONTACT_GROUP_INFO = "/rest/group/getGroups/v1";
    public static final String GET_GROUP_INFO = "/rest/group/getGroup/v1";
    public static final String MODIFY_GROUP = "/rest/group/updateGroup/v1";
    public static final String CREATE_GROUP = "/rest/group/addGroup/v1";
    public static final String DELECT_GROUP = "/rest/group/delGroup/v1";
    public static final String CITY_SUSTAIN = "/rest/city/sustain/v1";
    public static final String RECOMMEND_SHOP = "/rest/shop/getShops/v1";
    public static final String UPDATE_STATUS = "/rest/participate/party/v1";
    public static final String GET_COUNT_PARTICIPATE = "/rest/participate/getCountParticiP/v1";
    public static final String GET_ALL_PARTY_PARTICI = "/rest/participate/getSignPersons/v1";
    public static final String GET_BAICHIHUO_INFO_LIST= "/rest/baichi/getInfoList/v1";
    public static final String CAL_BAICHIHUO_PAY= "/rest/baichi/payment/v1";
    public static final String REPORT_USER= "/rest/report/addReport/v1";
    public static final String DELECT_FRIENDSHPE = "/rest/friend/delFriend/v1";

    /**
     * Serializes the whole LocalUser with Gson and posts it as the JSON body, so adding a field to
     * LocalUser changes what is sent; Gson skips null fields by default.
     */
    public static void updateContacts(Context ctx, LocalUser mData, JsonCallback callback) {
        String json = new Gson().toJson(mData);
        OneClientV.post(UPDATA_CONTACTS, json, callback, ctx);
    }

    /**
     * Needs nothing but the Context, because the user id is read from UserPreference and sent
     * under user_id.
     */
    public static void queryContacts(Context ctx, JsonCallback callback) {
        JsonParams param = new JsonParams();
        String userId = UserPreference.getUserId(ctx);
        param.put("user_id", userId);
        OneClientV.post(QUERY_CONTATCTS, param, callback, ctx);
    }

    /**
     * Posts the Party as a Gson JSON body with nothing added, so every field the server needs must
     * already be set on the object.
     */
    public static void createParty(Context ctx, Party party, JsonCallback callback) {
        String json = new Gson().toJson(party);
        OneClientV.post(CREATE_PARTY, json, callback, ctx);
    }

    /**
     * The caller builds the params, so the key naming the party to delete is chosen at the call
     * site, unlike lookINParty, which fixes party_id itself.
     */
    public static void delectParty(Context ctx, JsonParams param, JsonCallback callback) {
        OneClientV.post(DELECT_PARTY, param, callback, ctx);
    }

    public static void lookINParty(Context ctx, String partyid, JsonCallback jsonCallback) {
        JsonParams param = new JsonParams();
        param.put("party_id", partyid);
        OneClientV.post(CHECK_PARTY, param, jsonCallback, ctx);
    }

    /**
     * Sends the stored user id as user_id plus the caller's status filter; getTakeINParty below is
     * identical except for its path.
     */
    public static void getMyCreateParty(Context ctx, String status, JsonCallback jsonCallback) {
        JsonParams param = new JsonParams();
        String id = UserPreference.getUserId(ctx);
        param.put("user_id", id);
        param.put("status", status);
        OneClientV.post(MY_START_PARTY, param, jsonCallback, ctx);
    }

    public static void getTakeINParty(Context ctx, String status, JsonCallback jsonCallback) {
        JsonParams param = new JsonParams();
        String id = UserPreference.getUserId(ctx);
        param.put("user_id", id);
        param.put("status", status);
        OneClientV.post(MY_TAKE_IN_PARTY, param, jsonCallback, ctx);
    }

    /**
     * The survey lists use the camel-case keys userId and state, while the party lists use user_id
     * and status; each key must match its endpoint when code is copied between them.
     */
    public static void getMyCreateSurvey(Context ctx, String state, JsonCallback jsonCallback) {
        JsonParams param = new JsonParams();
        String id = UserPreference.getUserId(ctx);
        param.put("userId", id);
        param.put("state", state);
        OneClientV.post(SURVEY_FORM_MY_CREATE, param, jsonCallback, ctx);
    }

    public static void getTakeINSurvey(Context ctx, String state, JsonCallback jsonCallback) {
        JsonParams param = new JsonParams();
        String id = UserPreference.getUserId(ctx);
        param.put("userId", id);
        param.put("state", state);
        OneClientV.post(SURVEY_FORM_TKEN_IN, param, jsonCallback, ctx);
    }

    /**
     * The first id argument is sent as survey_id and the second as inviter_id, so callers pass the
     * survey id first and the inviting user's id second.
     */
    public static void delectSurvey(Context ctx, String inviteId, String userId, JsonCallback jsonCallback) {
        JsonParams param = new JsonParams();
        param.put("survey_id", inviteId);
        param.put("inviter_id", userId);
        OneClientV.post(DELECT_SURVEY, param, jsonCallback, ctx);
    }

    /**
     * Sends city_id to the PARTY_TYPE path, the gathering list endpoint.
     */
    public static void getActiveType(Context ctx, String cityid, JsonCallback jsonCallback) {
        JsonParams param = new JsonParams();
        param.put("city_id", cityid);
        OneClientV.post(PARTY_TYPE, param, jsonCallback, ctx);
    }

    /**
     * Survey creation and template saving both post the full model as a Gson JSON body, so the
     * model's field names become the JSON keys.
     */
    public static void createSurvey(Context ctx, Survey mData, JsonCallback jsonCallback) {
        String json = new Gson().toJson(mData);
        OneClientV.post(CREATE_SURVEY, json, jsonCallback, ctx);
    }

    public static void addSurveyTem(Context ctx, SurveyMode mData, JsonCallback jsonCallback) {
        String json = new Gson().toJson(mData);
        OneClientV.post(ADD_SURVEY_TEMPLATE, json, jsonCallback, ctx);
    }

    /**
     * Detail lookups here and in getModeDetial take caller-built params, which leaves the id key
     * to the caller.
     */
    public static void getSurveyDetial(Context ctx, JsonParams param, JsonCallback jsonCallback) {
        OneClientV.post(SURVEY_DETIAL, param, jsonCallback, ctx);
    }

    /**
     * Updates by reposting the whole Survey as JSON; fields left null are skipped by Gson and so
     * are not sent.
     */
    public static void updateSurvey(Context ctx, Survey survey, JsonCallback jsonCallback) {
        String json = new Gson().toJson(survey);
        OneClientV.post(UPADTE_SURVEY, json, jsonCallback, ctx);
    }

    public static void getModeDetial(Context ctx, JsonParams param, JsonCallback jsonCallback) {
        OneClientV.post(GET_MODE_DETIAL, param, jsonCallback, ctx);
    }

    /**
     * Templates are listed per user, with the stored user id sent under user_id.
     */
    public static void getSurveyTemList(Context ctx, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        String userId = UserPreference.getUserId(ctx);
        params.put("user_id", userId);
        OneClientV.post(GET_SURVEY_TEMPLATE_LIST, params, jsonCallback, ctx);
    }

    /**
     * Puts the stored user id into the caller's own JsonParams before posting, so this call
     * modifies the object that was passed in.
     */
    public static void changeUserInformation(Context ctx, JsonParams params, JsonCallback jsonCallback) {
        String userId = UserPreference.getUserId(ctx);
        params.put("user_id", userId);
        OneClientV.post(CHANGE_USER_INFOR, params, jsonCallback, ctx);
    }


    /**
     * Feedback is posted exactly as the caller built it, with no user id added here.
     */
    public static void commitFeedback(Context ctx, JsonParams params, JsonCallback jsonCallback) {
        OneClientV.post(COMMIT_FEEDBACK, params, jsonCallback, ctx);
    }


    /**
     * Reads the setting with the key userId, while updatePrivacySetting writes with user_id; each
     * key must match its own endpoint.
     */
    public static void getPrivacySetting(Context context, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        String userId = UserPreference.getUserId(context);
        params.put("userId", userId);
        OneClientV.post(GET_PRIVACY_SETTING, params, jsonCallback, context);
    }


    /**
     * Like changeUserInformation, this adds the stored user id to the caller's params in place.
     */
    public static void updatePrivacySetting(Context ctx, JsonParams params, JsonCallback jsonCallback) {
        String userId = UserPreference.getUserId(ctx);
        params.put("user_id", userId);
        OneClientV.post(UPDATE_PRIVACY_SETTING, params, jsonCallback, ctx);
    }

    /**
     * Answers are posted with caller-built params and nothing added.
     */
    public static void addSurveyAnswer(Context ctx, JsonParams params, JsonCallback jsonCallback) {
        OneClientV.post(ADD_SURVEY_ANSWER, params, jsonCallback, ctx);
    }

    /**
     * Serializes a NesFriend to JSON for the add-friend check; friendValidate posts the same model
     * type to a different path.
     */
    public static void addFriendInfoVerify(Context ctx, NesFriend params, JsonCallback jsonCallback) {
        String param = new Gson().toJson(params);
        OneClientV.post(ADD_FRIEND_VERIFY, param, jsonCallback, ctx);
    }

    /**
     * Ends a party by sending its id under the plain key id, not party_id as the other party calls
     * do.
     */
    public static void endParty(Context ctx, String id, JsonCallback jsonCallback) {
        JsonParams param = new JsonParams();
        param.put("id", id);
        OneClientV.post(END_PARTY, param, jsonCallback, ctx);
    }

    public static void makeSuggestion(Context ctx, JsonParams params, JsonCallback jsonCallback) {
        OneClientV.post(MAKE_SUGGESTION, params, jsonCallback, ctx);
    }

    /**
     * Both this call and endSurvey send the survey id under surveyId.
     */
    public static void getSurveyInviters(Context ctx, String surveyId, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("surveyId", surveyId);
        OneClientV.post(GET_SURVEY_INVITERS, params, jsonCallback, ctx);
    }

    public static void endSurvey(Context ctx, String surveyId, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("surveyId", surveyId);
        OneClientV.post(END_SURVEY, params, jsonCallback, ctx);
    }

    /**
     * Posts an InvitePara as the JSON body to the survey complete path.
     */
    public static void complateQus(Context ctx, InvitePara invi, JsonCallback jsonCallback) {
        String json = new Gson().toJson(invi);
        OneClientV.post(COMPLATE_QUS, json, jsonCallback, ctx);
    }

    public static void getFriendValidateList(Context ctx, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        String userId = UserPreference.getUserId(ctx);
        params.put("user_id", userId);
        OneClientV.post(GET_FRIEND_VALIDATE_LIST, params, jsonCallback, ctx);
    }

    /**
     * Deletes one validation entry by sending its key under validateId.
     */
    public static void delectFriendValidate(Context ctx, String valKey, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("validateId", valKey);
        OneClientV.post(DELECT_FRIEND_VALIDATE, params, jsonCallback, ctx);
    }

    public static void friendValidate(Context ctx, NesFriend addFriend, JsonCallback jsonCallback) {
        String json = new Gson().toJson(addFriend);
        OneClientV.post(FRIEND_VALIDATE, json, jsonCallback, ctx);
    }

    /**
     * Contact groups are listed for the stored user, sent under user_id.
     */
    public static void getContactGroupList(Context ctx, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        String userId = UserPreference.getUserId(ctx);
        params.put("user_id", userId);
        OneClientV.post(GET_CONTACT_GROUP_INFO, params, jsonCallback, ctx);
    }

    public static void getGroupInfo(Context ctx, String gid, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("group_id", gid);
        OneClientV.post(GET_GROUP_INFO, params, jsonCallback, ctx);
    }

    /**
     * Update and create send the same GroupInfo shape and differ only in the path.
     */
    public static void updateGroupInfo(Context ctx, GroupInfo mData, JsonCallback jsonCallback) {
        String json = new Gson().toJson(mData);
        OneClientV.post(MODIFY_GROUP, json, jsonCallback, ctx);
    }

    public static void CreateGroupInfo(Context ctx, GroupInfo mData, JsonCallback jsonCallback) {
        String json = new Gson().toJson(mData);
        OneClientV.post(CREATE_GROUP, json, jsonCallback, ctx);
    }

    /**
     * Sends the group id under group_id, the same key getGroupInfo uses.
     */
    public static void delectGroup(Context ctx, String groupId, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("group_id", groupId);
        OneClientV.post(DELECT_GROUP, params, jsonCallback, ctx);
    }

    /**
     * The only OneApi call that uses GET, and it sends no parameters.
     */
    public static void getCityList(Context ctx, JsonCallback jsonCallback) {
        OneClientV.get(CITY_SUSTAIN, jsonCallback, ctx);
    }

    /**
     * Sends the ShopPara criteria as JSON to fetch recommended shops.
     */
    public static void getRecommendPlan(Context ctx, ShopPara shopPara, JsonCallback jsonCallback) {
        String json = new Gson().toJson(shopPara);
        OneClientV.post(RECOMMEND_SHOP, json, jsonCallback, ctx);
    }

    /**
     * Posts a Participate as JSON to the participation status path.
     */
    public static void updateStatus(Context ctx, Participate participate, JsonCallback jsonCallback) {
        String param = new Gson().toJson(participate);
        OneClientV.post(UPDATE_STATUS, param, jsonCallback, ctx);
    }

    /**
     * This call and getPartyAllParticipate both send the party id under party_id; this one asks
     * for a count and the other for the sign-up list.
     */
    public static void getCountUnreadParticipate(Context ctx, String partyId, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("party_id", partyId);
        OneClientV.post(GET_COUNT_PARTICIPATE, params, jsonCallback, ctx);
    }

    public static void getPartyAllParticipate(Context ctx, String partyId, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("party_id", partyId);
        OneClientV.post(GET_ALL_PARTY_PARTICI, params, jsonCallback, ctx);
    }

    public static void getBaiChiHuoInfo(Context ctx, String mPartyId, JsonCallback jsonCallback) {
        JsonParams params = new JsonParams();
        params.put("party_id", mPartyId);
        OneClientV.post(GET_BAICHIHUO_INFO_LIST, params, jsonCallback, ctx);
    }

    /**
     * Posts a BaiChiHuo model as JSON to the payment path, while getBaiChiHuoInfo only sends a
     * party_id.
     */
    public static void calculateBaiChiHuoPay(Context ctx, BaiChiHuo baiChiHuo, JsonCallback jsonCallback) {
        String param = new Gson().toJson(baiChiHuo);
        OneClientV.post(CAL_BAICHIHUO_PAY, param, jsonCallback, ctx);
    }

    /**
     * Report, delete-friend and user search pass caller-built params straight through, so every
     * key and id is chosen at the call site.
     */
    public static void addReport(Context ctx, JsonParams param, JsonCallback jsonCallback) {
        OneClientV.post(REPORT_USER, param, jsonCallback, ctx);
    }

    public static void delectFriend(Context ctx, JsonParams params, JsonCallback jsonCallback) {
        OneClientV.post(DELECT_FRIENDSHPE, params, jsonCallback, ctx);
    }

    public static void searchAppUser(Context ctx, JsonParams params, JsonCallback jsonCallback) {
        OneClientV.post(SEARCH_APP_USER, params, jsonCallback, ctx);
    }
}
