/*
 * Translates between the game-facing SQ model objects and the platform's beans and enums. Each
 * static method builds a fresh target object field by field and keeps no state. Unrecognised or
 * malformed input gives a neutral result instead of an exception: 0 for a bad role id, "" for a
 * bad URL, null for unknown share codes and an empty list for an unparsable array, so callers must
 * check for these.
 */
package com.sy.sdk.overseas;

import android.graphics.BitmapFactory;

import com.sy.sdk.basics.common.model.SQAppConfigBean;
import com.sy.sdk.basics.common.model.SQPayInfo;
import com.sy.sdk.basics.common.model.SQRoleInfo;
import com.sy.sdk.basics.common.model.SQShareInfo;
import com.sy.sdk.basics.common.model.SQWebUrlInfo;
import com.sy.sdk.basics.overseas.model.SQUserInfo;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.bean.SqWanConfigBean;
import com.cyrelia.common.data.share.IShareMedia;
import com.cyrelia.common.data.share.ShareContentType;
import com.cyrelia.common.data.share.ShareImageBean;
import com.cyrelia.common.data.share.SharePlatformType;
import com.cyrelia.common.data.share.ShareWebBean;
import com.cyrelia.platform37.user.SqUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SQOverseasConvert {

    static SqPayBean convertPayInfoToSqPayBean(SQPayInfo sqPayInfo) {
        SqPayBean sqPayBean = new SqPayBean();
        // roleId is text in SQPayInfo but a long in SqPayBean; when parsing fails, as for "abc",
        // null or a value beyond the long range, the bean gets 0 instead of throwing.
        long roleId = 0;
        try {
            roleId = Long.parseLong(sqPayInfo.roleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Some names differ between the models: moneyCurrencyName goes to CurrencyName, orderTime
        // to Time and orderSignature to Sign, while the rest copy across by matching name.
        sqPayBean.setOrderId(sqPayInfo.orderId)
                .setProductName(sqPayInfo.productName)
                .setServerId(sqPayInfo.serverId)
                .setServerName(sqPayInfo.serverName)
                .setExtend(sqPayInfo.extend)
                .setRoleId(roleId)
                .setRoleName(sqPayInfo.roleName)
                .setRoleLevel(sqPayInfo.roleLevel)
                .setProductDesc(sqPayInfo.productDesc)
                .setProductId(sqPayInfo.productId)
                .setCurrencyName(sqPayInfo.moneyCurrencyName)
                .setMoney(sqPayInfo.money)
                .setRadio(sqPayInfo.radio)
                .setTime(sqPayInfo.orderTime)
                .setSign(sqPayInfo.orderSignature);
        return sqPayBean;
    }

    /**
     * Maps each SQRoleInfo field onto the setter of the same meaning, with roleUpgradeTime going
     * to RoleLevelUpTime.
     */
    static RoleInfoBean convertRoleInfoToRoleInfoBean(SQRoleInfo sqRoleInfo) {
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId(sqRoleInfo.serverId)
                .setServerName(sqRoleInfo.serverName)
                .setRoleId(sqRoleInfo.roleId)
                .setRoleName(sqRoleInfo.roleName)
                .setRoleLevel(sqRoleInfo.roleLevel)
                .setVipLevel(sqRoleInfo.vipLevel)
                .setPartyName(sqRoleInfo.partyName)
                .setRoleCreateTime((int) sqRoleInfo.roleCreateTime)
                .setRoleLevelUpTime((int) sqRoleInfo.roleUpgradeTime)
                .setRoleBalance(sqRoleInfo.roleBalance);
        return roleInfoBean;
    }

    static SQWebUrlInfo convertJsonToWebUrlInfo(String jsonString) {
        SQWebUrlInfo result = new SQWebUrlInfo();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString returns "" when the key is absent, so a missing url and malformed JSON
            // both end with an empty url.
            result.url = jsonObject.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            result.url = "";
        }
        return result;
    }

    /**
     * Only gameId, partner (stored as partnerId) and refer are copied into the new bean.
     */
    static SQAppConfigBean convertSqWanConfigBeanToSQAppConfigBean(SqWanConfigBean sqWanConfigBean) {
        SQAppConfigBean sqAppConfigBean = new SQAppConfigBean();
        sqAppConfigBean.gameId = sqWanConfigBean.getGameId();
        sqAppConfigBean.partnerId = sqWanConfigBean.getPartner();
        sqAppConfigBean.refer = sqWanConfigBean.getRefer();
        return sqAppConfigBean;
    }

    /**
     * Codes 200 to 202 each pick one SharePlatformType constant; any other code, such as 203,
     * returns null, so callers must check before sharing.
     */
    static SharePlatformType convertSQSharePlatformToSharePlatformType(int sqSharePlatform) {
        switch (sqSharePlatform) {
            case 200:
                return SharePlatformType.FACEBOOK;
            case 201:
                return SharePlatformType.INSTAGRAM;
            case 202:
                return SharePlatformType.LINE;
        }
        return null;
    }

    static ShareContentType convertSQShareTypeToShareContentType(int sqShareType) {
        // 1: 图片分享, 2: 链接分享
        switch (sqShareType) {
            case 1:
                return ShareContentType.PHOTO;
            case 2:
                return ShareContentType.LINK;
        }
        // Any other type, 0 included, falls through to null.
        return null;
    }

    /**
     * Builds the media object for the same two share types: type 1 becomes an image bean loaded
     * from imageLocalPath, type 2 a web bean with title, description, URL and a thumbnail loaded
     * from thumbLocalPath.
     */
    static IShareMedia convertSQShareInfoToShareMedia(SQShareInfo sqShareInfo) {
        IShareMedia iShareMedia;
        switch (sqShareInfo.shareType) {
            case 1: {
                ShareImageBean shareImageBean = new ShareImageBean();
                // BitmapFactory.decodeFile returns null for a missing or undecodable file, so the
                // bean may carry a null image without any error here.
                shareImageBean.setImage(BitmapFactory.decodeFile(sqShareInfo.imageLocalPath));
                iShareMedia = shareImageBean;
                break;
            }
            case 2: {
                ShareWebBean shareWebBean = new ShareWebBean();
                shareWebBean.setTitle(sqShareInfo.title);
                shareWebBean.setDescription(sqShareInfo.describe);
                shareWebBean.setWebPageUrl(sqShareInfo.url);
                shareWebBean.setThumb(BitmapFactory.decodeFile(sqShareInfo.thumbLocalPath));
                iShareMedia = shareWebBean;
                break;
            }
            default: {
                iShareMedia = null;
                break;
            }
        }
        return iShareMedia;
    }

    static SQUserInfo convertSqUserInfoToSQUserInfo(SqUserInfo sqUserInfo) {
        // A null platform user maps to null; otherwise uid becomes userId and accountType becomes
        // loginType.
        return sqUserInfo == null ? null : new SQUserInfo(sqUserInfo.uid, sqUserInfo.accountType);
    }

    static List<String> convertJsonToStringArray(String jsonArrayString) {
        // A null argument returns null, whereas malformed JSON returns an empty list, so callers
        // can tell absent input from bad input.
        if (jsonArrayString == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
