/*
 * Builds signed HTTP request parameters. Build takes a URL path, copies the user's id, Wid and
 * SignKey from AppGlobal.mUser, and gathers the caller's parameters. create then adds the identity
 * fields, a timestamp and a Sign made from the sorted parameters. The finished AppRequest only
 * exposes the parameter map and the path.
 */
package com.garmetor.elvshi.client.pojo.http;

import android.content.Context;

import com.android.agnetty.utils.MD5Util;
import com.google.gson.annotations.Expose;
import com.garmetor.elvshi.client.pojo.AppGlobal;
import com.garmetor.elvshi.client.util.JsonUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * http请求bean
 */
public class AppRequest {

    /**
     * One Random shared by all builders supplies the timestamp suffix.
     */
    static final Random random = new Random();

    /**
     * Expose with serialize=false keeps param and urlPath out of JSON output when Gson is set to
     * honour Expose annotations.
     */
    @Expose(serialize = false)
    private HashMap<String, String> param;

    @Expose(serialize = false)
    private String urlPath;

    public HashMap<String, String> getParam() {
        return param;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public static class Build {

        private HashMap<String, String> param;

        private String urlPath;

        private String uid = "";

        private String DBType = "";

        private String SignKey;

        /**
         * With no signed-in user, uid and DBType stay empty strings and are still sent, while
         * SignKey stays null and is left out.
         */
        public Build(Context context, String urlPath) {

            this.urlPath = urlPath;
            param = new HashMap<String, String>();

            if (AppGlobal.mUser != null) {
                uid = AppGlobal.mUser.ID + "";
                DBType = AppGlobal.mUser.Wid + "";
                SignKey = AppGlobal.mUser.SignKey;
            }

        }


        /**
         * 签名：密钥 + 按参数名（忽略大小写）排序后拼接的参数名和参数值 + 密钥，再进行MD5编码
         **/
        private String generateSign() {

            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("SIGN_SECRET_PLACEHOLDER");

            String[] keys = param.keySet().toArray(new String[param.size()]);

            /**
             * 按参数名忽略大小写排序
             */
            Arrays.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareToIgnoreCase(o2);
                }
            });

            for (String key : keys) {
                // Only values that JsonUtil.isNumeric accepts go into the signature. For example,
                // keys page, Uid and DBType sort to DBType, page, Uid, giving the secret, then
                // "DBType3page1Uid42", then the secret again, if all three values pass.
                if (JsonUtil.isNumeric(param.get(key))) {
                    stringBuilder.append(key);
                    stringBuilder.append(param.get(key));
                }
            }

            stringBuilder.append("SIGN_SECRET_PLACEHOLDER");

            return MD5Util.getMD5(stringBuilder.toString());
        }


        /**
         * HashMap.put replaces any earlier value under the same key.
         */
        public Build addParam(String key, String value) {
            param.put(key, value);
            return this;
        }

        /**
         * putAll merges the map into the builder's own map, and the given map's values win on
         * duplicate keys.
         */
        public Build setParams(Map<String, String> param) {
            this.param.putAll(param);
            return this;
        }

        /**
         * Uid, DBType, SignKey, timestamp and Sign are put last, so they replace caller values
         * that use those keys. The map itself is handed to the AppRequest, not a copy.
         */
        public AppRequest create() {
            AppRequest appRequest = new AppRequest();
            appRequest.urlPath = urlPath;

            if (uid != null) {
                param.put("Uid", uid);
            }
            if (DBType != null) {
                param.put("DBType", DBType);
            }
            if (SignKey != null) {
                param.put("SignKey", SignKey);
            }

            // The current milliseconds plus a space and a random number from 0 to 9999, for
            // example "1700000000000 512", so two requests in the same millisecond usually differ.
            param.put("timestamp", System.currentTimeMillis() + " " + random.nextInt(10000));

            // The signature is computed after every other parameter is in place, so it covers them
            // but not itself.
            param.put("Sign", generateSign());


            appRequest.param = param;
            return appRequest;
        }
    }
}
