// Stand-in for FlyVerify's CustomUIRegister: the stand-in shows no one-tap page, so the views are not used.
package cn.fly.verify;

import android.view.View;

import java.util.List;

public class CustomUIRegister {

    public static void addCustomizedUi(List<View> views, View.OnClickListener listener) {
    }
}
