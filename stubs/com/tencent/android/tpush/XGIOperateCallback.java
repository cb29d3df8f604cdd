package com.tencent.android.tpush;

/**
 * Stand-in for the push SDK's callback (outside code, not part of this project).
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
