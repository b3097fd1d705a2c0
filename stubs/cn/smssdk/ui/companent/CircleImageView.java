// Stand-in for MobTech SMSSDK's CircleImageView: a plain ImageView (no circular clip).
package cn.smssdk.ui.companent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
