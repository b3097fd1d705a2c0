// Stand-in for iPlayer's title bar widget: back (R.id.tv_back), title, and TV / window / menu buttons, built in code.
package com.android.iplayer.widget.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.iplayer.interfaces.IControllerView;
import com.android.iplayer.widget.R;

public class ControlToolBarView extends LinearLayout implements IControllerView {

    public interface OnToolBarActionListener {
        void onBack();

        void onTv();

        void onMenu();

        void onWindow();
    }

    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mTv;
    private final TextView mWindow;
    private final TextView mMenu;
    private OnToolBarActionListener mListener;

    public ControlToolBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mBack = ControlFunctionBarView.addButton(this, "返回");
        mBack.setId(R.id.tv_back);
        mBack.setOnClickListener(v -> {
            if (mListener != null) mListener.onBack();
        });
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        addView(mTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mTv = ControlFunctionBarView.addButton(this, "投屏");
        mTv.setOnClickListener(v -> {
            if (mListener != null) mListener.onTv();
        });
        mWindow = ControlFunctionBarView.addButton(this, "小窗");
        mWindow.setOnClickListener(v -> {
            if (mListener != null) mListener.onWindow();
        });
        mMenu = ControlFunctionBarView.addButton(this, "菜单");
        mMenu.setOnClickListener(v -> {
            if (mListener != null) mListener.onMenu();
        });
    }

    /** Names the scene this bar is used in; kept as the view's tag. */
    public void setTarget(String target) {
        setTag(target);
    }

    public void showBack(boolean show) {
        mBack.setVisibility(show ? VISIBLE : GONE);
    }

    public void showMenus(boolean showTv, boolean showWindow, boolean showMenu) {
        mTv.setVisibility(showTv ? VISIBLE : GONE);
        mWindow.setVisibility(showWindow ? VISIBLE : GONE);
        mMenu.setVisibility(showMenu ? VISIBLE : GONE);
    }

    public void setOnToolBarActionListener(OnToolBarActionListener listener) {
        mListener = listener;
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onControllerVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
