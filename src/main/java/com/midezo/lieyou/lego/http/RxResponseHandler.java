/*
 * Turns the standard {code, msg, data} JSON reply into a ResponseEntity and then into the business
 * object or an exception. The Class-based variants parse code and msg with defaults and treat a
 * data of exactly {} or [] specially. They pick the data conversion by target class and map any
 * parse error to the IHttpMod default message with code -100002. getPrivetixLogicData returns data
 * for codes K.Code.isSuccess accepts; otherwise it throws NullBackException for -10 and
 * BusinessLogicException for anything else.
 */
package com.midezo.lieyou.lego.http;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.welretra.suit.designpattern.data.K;
import com.welretra.suit.designpattern.data.exception.BusinessLogicException;
import com.welretra.suit.designpattern.data.exception.NetworkConnectionException;
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用于业务层: 把通用的返回json格式转换成  ResponseEntity 对象
 * <pre>
 * {
 *  "code": 0,
 *  "msg": "success",
 *  "data": []  //data 基本上是 {}(Object) 或者 []
 * }
 * </pre>
 * 通常做法：
 * 1. getResponseEntity(String json)
 * 2. 从ResponseEntity 里拿业务对象
 */
public class RxResponseHandler {
    /**
     * Set locally when a code-0 reply carries empty data, so callers can tell an empty result from
     * a business failure.
     */
    public static final int CODE_NULL_BACK_ERROR = -10;//null back error

    /**
     * A full Gson parse via ResponseEntity.fromJson; none of the empty-data or -100002 handling of
     * the Class variant applies here.
     */
    public static <T> ResponseEntity<T> getResponseEntity(String response, TypeToken<ResponseEntity<T>> typeToken) {
        return ResponseEntity.fromJson(response, typeToken);
    }

    public static <T> ResponseEntity<T> getResponseEntity(String response, Class<T> clazz) {
        ResponseEntity<T> responseEntity = new ResponseEntity<>();
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 for a missing or non-numeric code, and optString gives "" for a
            // missing msg, so a bare {} parses as code 0.
            responseEntity.code = json.optInt("code");
            responseEntity.msg = json.optString("msg");
            // Example: {"code":0,"data":{}} stops here with code -10 and null data, while
            // {"code":3,"data":[]} is not rewritten and goes on to conversion.
            if (responseEntity.code == 0 && json.has("data") && (TextUtils.equals("{}", json.optString("data"))
                    || TextUtils.equals("[]", json.optString("data")))) {
                responseEntity.code = CODE_NULL_BACK_ERROR;
                return responseEntity;
            }

            // String, JSONObject and JSONArray come straight from the parsed tree. optJSONObject
            // and optJSONArray give null when data is missing or has another type.
            if (clazz == String.class) {
                responseEntity.data = (T) json.optString("data");
            } else if (clazz == JSONObject.class) {
                responseEntity.data = (T) json.optJSONObject("data");
            } else if (clazz == JSONArray.class) {
                responseEntity.data = (T) json.optJSONArray("data");
            } else {
                // Any other class is parsed by Gson from the data's text; a missing data yields
                // "", which Gson turns into null.
                responseEntity.data = ((new Gson().fromJson(json.optString("data"), clazz)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseEntity.msg = LieyouRouter.getService(IHttpMod.class).getDefaultErrorMessage();
            // Bad JSON or a Gson failure ends here. getPrivetixLogicData treats -100002 like any
            // other code, so it fails unless K.Code.isSuccess accepts it.
            responseEntity.code = -100002;
        }
        return responseEntity;
    }


    /**
     * Differs from getResponseEntity in one way: {} or [] data never becomes -10. The server's
     * code is kept and data stays null, whatever the code.
     */
    public static <T> ResponseEntity<T> getResponseEntityIgnoreData(String response, Class<T> clazz) {
        ResponseEntity<T> responseEntity = new ResponseEntity<>();
        try {
            JSONObject json = new JSONObject(response);
            responseEntity.code = json.optInt("code");
            responseEntity.msg = json.optString("msg");
            if (json.has("data") && (TextUtils.equals("{}", json.optString("data"))
                    || TextUtils.equals("[]", json.optString("data")))) {
                return responseEntity;
            }

            if (clazz == String.class) {
                responseEntity.data = (T) json.optString("data");
            } else if (clazz == JSONObject.class) {
                responseEntity.data = (T) json.optJSONObject("data");
            } else if (clazz == JSONArray.class) {
                responseEntity.data = (T) json.optJSONArray("data");
            } else {
                responseEntity.data = ((new Gson().fromJson(json.optString("data"), clazz)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseEntity.msg = LieyouRouter.getService(IHttpMod.class).getDefaultErrorMessage();
            responseEntity.code = -100002;
        }
        return responseEntity;
    }

    public static <T> T getData(String response, Class<T> clazz) {
        // With code 0 and empty data this throws NullBackException, provided K.Code.isSuccess
        // rejects -10.
        ResponseEntity<T> t = getResponseEntity(response, clazz);
        return getPrivetixLogicData(t);
    }


    @Nullable
    public static <T> T getDataIgnoreData(String response, Class<T> clazz) {
        ResponseEntity<T> t = getResponseEntityIgnoreData(response, clazz);
        // getResponseEntityIgnoreData never sets -10 itself, so this branch is taken only when the
        // server sent -10. A success code with empty data also yields null, via
        // getPrivetixLogicData.
        if (t.code == CODE_NULL_BACK_ERROR) {
            return null;
        } else {
            return getPrivetixLogicData(t);
        }
    }

    public static <T> T getData(String response, TypeToken<ResponseEntity<T>> typeToken) {
        ResponseEntity<T> t = getResponseEntity(response, typeToken);
        return getPrivetixLogicData(t);
    }

    public static <T> T getResponseData(String response, TypeToken<ResponseEntity<T>> typeToken, Class<T> clazz) {
        ResponseEntity<T> t = new ResponseEntity<>();
        try {
            JSONObject json = new JSONObject(response);
            t.code = json.optInt("code");
            t.msg = json.optString("msg");
            if (json.has("data") && (TextUtils.equals("{}", json.optString("data"))
                    || TextUtils.equals("[]", json.optString("data")))) {
                // Empty data becomes a new instance from the no-arg constructor, or null if that
                // fails. The server's code below then decides whether it is returned or an
                // exception is thrown.
                t.data = newTclass(clazz);
            } else {
                // Non-empty data goes through the TypeToken path, and its result or exception is
                // returned directly from here.
                return getPrivetixLogicData(getResponseEntity(response, typeToken));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so business and null-back failures from the delegated path keep their own
            // code and message instead of becoming -100002.
            if (e instanceof BusinessLogicException || e instanceof NullBackException) {
                throw (RuntimeException) e;
            }
            t.msg = LieyouRouter.getService(IHttpMod.class).getDefaultErrorMessage();
            t.code = -100002;
        }

        // After a parse error this throws BusinessLogicException carrying -100002, unless
        // K.Code.isSuccess accepts that code.
        return getPrivetixLogicData(t);
    }

    public static <T> T getPrivetixLogicData(ResponseEntity<T> responseEntity) {
        // Success is tested first, so -10 reaches the NullBackException branch only if
        // K.Code.isSuccess rejects it. Both exceptions carry msg, data and code, which
        // getThrowableCode reads back.
        if (K.Code.isSuccess(responseEntity.code)) {
            return responseEntity.data;
        } else if (responseEntity.code == CODE_NULL_BACK_ERROR) {
            throw new NullBackException(responseEntity.msg, responseEntity.data, responseEntity.code);
        } else {
            throw new BusinessLogicException(responseEntity.msg, responseEntity.data, responseEntity.code);
        }
    }


    public static int getThrowableCode(Throwable ex) {
        if (ex instanceof BusinessLogicException) {   //这里处理接口返回"业务处理失败"的情况
            return ((BusinessLogicException) ex).getCode();
        }

        if (ex instanceof NullBackException) {   //这里处理接口返回"null back"的情况
            return ((NullBackException) ex).getCode();
        }

        if (ex instanceof NetworkConnectionException) {   //这里处理网络异常的情况
            return ((NetworkConnectionException) ex).getCode();
        }

        // -1 means the throwable is none of the three coded types.
        return -1;
    }

    public static int getHttpCode(Throwable ex) {
        // 200 is returned for every throwable that is not a NetworkConnectionException, including
        // business failures.
        int httpCode = 200;
        if (ex instanceof NetworkConnectionException) {
            httpCode = ((NetworkConnectionException) ex).getCode();
        }
        return httpCode;
    }


    public static boolean isOkHttpTimeout(Throwable ex) {
        // A timeout is recognised only as code 0 together with the exact message "timeout".
        return ex instanceof NetworkConnectionException
                && ((NetworkConnectionException) ex).getCode() == 0
                && ex.getMessage().equals("timeout");
    }


    public static <T> T newTclass(Class<T> clazz) {
        T t = null;
        try {
            // Needs an accessible no-arg constructor; without one the InstantiationException or
            // IllegalAccessException is caught and null comes back.
            t = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return t;
    }


}
