/*
 * Shows a bottom sheet with a five-column grid holding one WeChat entry. Tapping it builds an
 * invitation link with the current user's id and shares it as text through WeChatUtils, choosing
 * the title and body from App-level strings. The dialog closes in three cases: after it starts the
 * share, when the close icon is tapped, or when a WeChat share-success event arrives over
 * EventBus. It registers with EventBus in initView and unregisters in onDestroy. initListener
 * relies on the binding that initView sets.
 */
package com.belrerio.luna.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.ShareAdapter;
import com.belrerio.luna.base.BaseBottomDialogFragment;
import com.belrerio.luna.databinding.DialogShareBinding;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.ShareModel;
import com.belrerio.luna.utils.WeChatUtils;
import com.belrerio.luna.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareDialog extends BaseBottomDialogFragment {

    private DialogShareBinding binding;
    /**
     * Share targets shown in the grid; the click handler tells them apart only by name.
     */
    private List<ShareModel> list = new ArrayList<>();
    private ShareAdapter adapter = new ShareAdapter();
    /**
     * These defaults stay in use when App.userInfo is null, so the link then carries userid=0 and
     * the body text starts with an empty nickname.
     */
    private int userId = 0;
    private String nickName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initView(View view) {
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice without unregistering in between.
        EventBus.getDefault().register(this);
        binding =  DialogShareBinding.bind(view);
        // The span count of 5 must match the first argument of the item decoration below, or the
        // spacing is worked out for the wrong number of columns.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));
        binding.recyclerView.setAdapter(adapter);

        ShareModel shareModel = new ShareModel();
        shareModel.setName("微信");
        shareModel.setIcon(R.drawable.icon_share_wx);
        list.add(shareModel);

        adapter.setNewInstance(list);

        // Spacings are given in dp and converted to pixels, so the gaps stay the same physical
        // size on any screen density.
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, ConvertUtils.dp2px(23), ConvertUtils.dp2px(10),true));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        binding.ivClose.setOnClickListener(this);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            ShareModel shareModel = (ShareModel) adapter.getItem(position);
            // Matches on the display name, so this label must be exactly the string set in
            // initView.
            switch (shareModel.getName()){
                case "微信":
                    if (App.userInfo != null){
                        userId = App.userInfo.getId();
                        nickName = App.userInfo.getNickName();
                    }
                    // Title and body are picked in fallback order. When both invitation strings
                    // are set, invitation_content is a format template: "%s invites you" with
                    // nickName "Ann" becomes "Ann invites you". If only invitation_content is set,
                    // the third branch uses it unformatted under a fixed title.
                    if (!TextUtils.isEmpty(App.invitation_title) && !TextUtils.isEmpty(App.invitation_content)) {
                        WeChatUtils.shareText(context, String.format("http://share.example/?userid=%d",userId), App.invitation_title, String.format(App.invitation_content,nickName), 0);
                    } else if (!TextUtils.isEmpty(App.share_title)){
                        WeChatUtils.shareText(context, String.format("http://share.example/?userid=%d",userId), App.share_title, nickName+"邀请您下载月亮浏览器",0);
                    } else if (!TextUtils.isEmpty(App.invitation_content)) {
                        WeChatUtils.shareText(context, String.format("http://share.example/?userid=%d",userId), "邀请注册", App.invitation_content,0);
                    } else {
                        WeChatUtils.shareText(context, String.format("http://share.example/?userid=%d",userId), "邀请注册", nickName+"邀请您下载月亮浏览器",0);
                    }
                    // Closes as soon as the share is started, whatever its outcome.
                    dismiss();
                    break;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.getEventType()) {
            // Other event types are ignored.
            case MessageEvent.WECHAT_SHARE_SUCCESS:
                dismiss();
                break;
        }
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
