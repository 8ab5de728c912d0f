package com.renrimex.blockchain.model.source.remote;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.source.GeneralCallback;

/**
 * Hands a parsed server answer to a {@link GeneralCallback}, the way every remote source does:
 * code 1000 is success, any other code goes to onFail with the server's code and message, and an
 * empty answer goes to onFail with -1. A null callback is skipped.
 */
public class Results {

    public static final int CODE_SUCCESS = 1000;

    /** Code given to onFail when the server answered with nothing. */
    public static final int CODE_EMPTY = -1;

    static final String MSG_EMPTY = "数据异常";

    private static final Gson GSON = new Gson();

    /**
     * Success gives the payload under data.
     */
    public static <T> void deliverData(ResponseResult<T> result, GeneralCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFail(CODE_EMPTY, MSG_EMPTY);
        } else if (result.getCode() == CODE_SUCCESS) {
            callback.onSuccess(result.getData());
        } else {
            callback.onFail(result.getCode(), result.getMsg());
        }
    }

    /**
     * Success gives the payload under data, which must be there: a success without data goes to
     * onFail with code 1000 and the server's message.
     */
    public static <T> void deliverRequiredData(ResponseResult<T> result, GeneralCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFail(CODE_EMPTY, MSG_EMPTY);
        } else if (result.getCode() == CODE_SUCCESS && result.getData() != null) {
            callback.onSuccess(result.getData());
        } else {
            callback.onFail(result.getCode(), result.getMsg());
        }
    }

    /**
     * Success gives the whole envelope (a ResponseResult or a subclass of it).
     */
    public static <R extends ResponseResult<?>> void deliverResponse(R result, GeneralCallback<R> callback) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFail(CODE_EMPTY, MSG_EMPTY);
        } else if (result.getCode() == CODE_SUCCESS) {
            callback.onSuccess(result);
        } else {
            callback.onFail(result.getCode(), result.getMsg());
        }
    }

    /**
     * For answers that carry their own code and message: success gives the answer itself.
     */
    public static <R extends GeneralServerResult> void deliverResult(R result, GeneralCallback<R> callback) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFail(CODE_EMPTY, MSG_EMPTY);
        } else if (result.getCode() == CODE_SUCCESS) {
            callback.onSuccess(result);
        } else {
            callback.onFail(result.getCode(), result.getMsg());
        }
    }

    /**
     * For answers the caller reads whatever their code (e.g. a refused SMS code that asks for a
     * picture code): any answer goes to onSuccess, only an empty one to onFail.
     */
    public static <R> void deliverAnswer(R result, GeneralCallback<R> callback) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onFail(CODE_EMPTY, MSG_EMPTY);
        } else {
            callback.onSuccess(result);
        }
    }

    /**
     * For a body read as text: the text goes to onSuccess when it is an answer with code 1000;
     * another code goes to onFail with the server's code and message, and text that is not such
     * an answer to onFail with -1.
     */
    public static void deliverRaw(String body, GeneralCallback<String> callback) {
        if (callback == null) {
            return;
        }
        GeneralServerResult status;
        try {
            status = GSON.fromJson(body, GeneralServerResult.class);
        } catch (JsonParseException e) {
            callback.onFail(CODE_EMPTY, String.valueOf(e.getMessage()));
            return;
        }
        if (status == null) {
            callback.onFail(CODE_EMPTY, MSG_EMPTY);
        } else if (status.getCode() == CODE_SUCCESS) {
            callback.onSuccess(body);
        } else {
            callback.onFail(status.getCode(), status.getMsg());
        }
    }

    /**
     * Passes a transport failure on.
     */
    public static void fail(GeneralCallback<?> callback, int code, String msg) {
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }
}
