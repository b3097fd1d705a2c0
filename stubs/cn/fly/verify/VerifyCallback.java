// Stand-in for FlyVerify's one-tap login callback.
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;

public interface VerifyCallback {
    void onComplete(VerifyResult data);

    void onFailure(VerifyException e);

    /**
     * The stub FlyVerify never calls this or onUserCanceled, since it shows no login page.
     */
    void onOtherLogin();

    void onUserCanceled();
}
