/*
 * Fetches emoji data over HTTP with OkHttp and hands the results to a ResponseMoldel callback.
 * Both request methods send a blocking GET to UrlFactory's emoji base URL and parse the reply as
 * JSON. On status 0 they Base64-decode the info field and pass it through
 * AES256Encryption.decrypt. EmojiTotalList then maps the decrypted JSON into an EmojiTotalListBean
 * with the shared Gson, while EmojiTotalDetail returns the decrypted text unchanged. Results go
 * back on the calling thread through onSuccess or onFailure.
 */
package com.zenvevel.ripple.data;

import android.content.Context;

import com.zenvevel.ripple.bean.EmojiTotalListBean;
import com.zenvevel.ripple.data.encrypt.AES256Encryption;
import com.zenvevel.ripple.data.encrypt.Base64Util;
import com.zenvevel.ripple.utils.LogUtils;
import com.zenvevel.ripple.utils.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestApi {
    /**
     * Shared by every EmojiTotalList call to map decrypted JSON into beans.
     */
    private static Gson gson = new Gson();

    /**
     * Callback pair: onSuccess receives the parsed result; onFailure receives an error code and a
     * message. The code is 500 for transport, parse or decrypt errors, and otherwise the server's
     * status value.
     */
    public interface ResponseMoldel<T> {
        void onSuccess(T result);
        void onFailure(int errorCode, String errorMsg);
    }

    private static String strErrorMsg;
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        strErrorMsg = "网络不给力，请检查网络设置";
    }
    public static void EmojiTotalList(int page, String appid, ResponseMoldel<EmojiTotalListBean> responseModel) {
        LogUtils.Companion.d("EmojiTotalList", "page="+page);
        // execute() on this fresh client blocks until the reply arrives, so callers must run this
        // method off the Android main thread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(UrlFactory.Companion.getEMOJI_BASE_URL() + "/get_new_lists?page="+page+"&appid="+appid)
                .build();
        LogUtils.Companion.d("EmojiTotalList", UrlFactory.Companion.getEMOJI_BASE_URL() + "/get_new_lists?page="+page+"&appid="+appid);
        try {
            Response response = client.newCall(request).execute();
            LogUtils.Companion.d("EmojiTotalList==", "" + response.toString());
            if (response.isSuccessful()) {
                String result = response.body().string();
                //解码数据:
                //首先对数据进行Base64解码,然后进行AES-ECBPaddingpkcs7解密。
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    //返回的数据中包含status字段，且不为空
                    if (StringUtils.StringIsNotEmpty(jsonObject.getString("status"))) {

                        // status is read as a string first so that a literal error value is caught
                        // before getInt. A missing status throws JSONException, and an empty
                        // status matches neither branch, so no callback fires at all.
                        if (jsonObject.getString("status").equals("error")) {
                            responseModel.onFailure(500, "数据异常");
                            LogUtils.Companion.d("EmojiTotalList", "status==" + jsonObject.getString("status"));
                        } else {
                            // getInt also accepts numeric strings, so both 0 and "0" reach the
                            // success path.
                            int stateCode = jsonObject.getInt("status");
                            LogUtils.Companion.d("EmojiTotalList", "status==" + stateCode);
                            if (stateCode == 0) {
                                // Failures from here on (bad Base64, wrong block length, padding
                                // mismatch, Gson syntax error) are not JSONException, so they fall
                                // to the outer catch-all and become 500.
                                byte[] enscryByte = Base64Util.decode(jsonObject.getString("info"));
                                byte[] decryptedBytes = AES256Encryption.decrypt(enscryByte);
                                String decryptedText = new String(decryptedBytes,"UTF-8");
                                LogUtils.Companion.d("EmojiTotalList解密结果", decryptedText);
                                EmojiTotalListBean emojiTotalListBean = gson.fromJson(decryptedText, EmojiTotalListBean.class);
                                // onSuccess runs inside the try, so an exception it throws is also
                                // caught and reported through onFailure.
                                responseModel.onSuccess(emojiTotalListBean);
                            } else {
                                responseModel.onFailure(stateCode, "数据异常");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseModel.onFailure(500, "数据异常");
                }
            }
            else {
                // Non-2xx HTTP replies never reach JSON parsing.
                responseModel.onFailure(500, "请求失败");
                LogUtils.Companion.d("EmojiTotalList原始数据返回：", "请求失败");
            }
            response.body().close();
        } catch (IOException e) {
            e.printStackTrace();
            responseModel.onFailure(500, "请求失败");
        } catch (Exception e) {
            e.printStackTrace();
            responseModel.onFailure(500, "数据异常");
        }
    }

    /**
     * Uses the same request pattern as EmojiTotalList but for one emoji_id, and returns the
     * decrypted text as-is instead of a bean.
     */
    public static void EmojiTotalDetail(String emoji_id, ResponseMoldel<String> responseModel) {
        LogUtils.Companion.d("EmojiTotalDetail", "emoji_id="+emoji_id);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(UrlFactory.Companion.getEMOJI_BASE_URL() + "/get_new_emoji?emoji_id="+emoji_id)
                .build();

        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String result = response.body().string();
                //解码数据:
                //首先对数据进行Base64解码,然后进行AES-ECBPaddingpkcs7解密。
                LogUtils.Companion.d("EmojiTotalDetail", result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // Here status is read with getInt directly, so a non-numeric status such as
                    // error throws JSONException and is reported as 500.
                    int stateCode = jsonObject.getInt("status");
                    if (stateCode == 0) {
                        // Decrypt or Base64 failures are caught by the inner catch-all; the outer
                        // handler sees only IOException.
                        byte[] enscryByte = Base64Util.decode(jsonObject.getString("info"));
                        byte[] decryptedBytes = AES256Encryption.decrypt(enscryByte);
                        String decryptedText = new String(decryptedBytes,"UTF-8");
                        LogUtils.Companion.d("EmojiTotalDetail解密结果", decryptedText);
                        responseModel.onSuccess(decryptedText);
                    } else {
                        responseModel.onFailure(stateCode, "数据异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseModel.onFailure(500, "数据异常");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseModel.onFailure(500, "数据异常");
                }
            } else {
                responseModel.onFailure(500, "请求失败");
            }
            response.body().close();
        } catch (IOException e) {
            e.printStackTrace();
            responseModel.onFailure(500, "请求失败");
        }
    }
}
