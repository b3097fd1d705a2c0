/*
 * Drives the feedback screens through their UI in Robolectric and then checks what the app sent,
 * by reading the entries in StubServers.store(). Helpers pick a reason in FeedbackDialog, return a
 * picture from the gallery, or post feedback straight through the HTTP API. The Settings test
 * meets each validation toast in turn before the form is complete. The website test opens the form
 * from the browser's page menu, so the page address is sent with the report. The history test
 * seeds eleven entries through the API, adds a twelfth later, and checks paging, refresh and the
 * detail screen.
 */
package com.belrerio.luna.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.dialog.FeedbackDialog;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.model.DictDataModel;
import com.belrerio.luna.model.FeedbackModel;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewFragment;
import com.belrerio.luna.widget.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServers;

public class FeedbackTest extends MineTestBase {
    /**
     * These are the bytes the content resolver serves for the picked photo; the upload test later
     * fetches the stored file and compares it with them byte for byte.
     */
    private static final byte[] PICTURE = "\u0089PNG picture of the page".getBytes();

    /** Picks the reason in FeedbackDialog as the user does, once the reasons arrive. */
    private static void chooseReason(FeedbackActivity form, String reason) {
        // Tapping the reason row opens the FeedbackDialog sheet, whose list of reasons fills in
        // asynchronously.
        click(form.findViewById(R.id.ll_reason));
        FeedbackDialog sheet = dialog(form, FeedbackDialog.class);
        RecyclerView reasons = sheet.requireView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) reasons.getAdapter();
        // Waits until all six reasons have loaded; the lookup by label below reads rows by index
        // and needs the list filled.
        runUntil(() -> rows.getItemCount() == 6);
        // Submitting before any row is chosen must be refused with its own toast, so the sheet's
        // guard is checked before a reason is picked.
        click(sheet.requireView().findViewById(R.id.txt_submit));
        assertEquals("请选择举报原因", toast());
        // This is a linear search by label, so the reason passed in must be one of the six loaded
        // labels.
        int i = 0;
        while (!reason.equals(((DictDataModel) rows.getItem(i)).getDictLabel())) i++;
        tapRow(reasons, i);
        click(sheet.requireView().findViewById(R.id.txt_submit));
        // After a valid submit, the sheet copies the chosen label into the form's reason field.
        assertEquals(reason, text(form, R.id.txt_reason_result));
    }

    /** The gallery hands back one picture once the storage permissions are allowed. */
    private static void addPicture(FeedbackActivity form, String name) {
        // Tapping the first cell of the picture grid shows a TipsDialog, and confirming it makes
        // the form request the storage permissions.
        tapRow(form.findViewById(R.id.recycler_view), 0);
        click(dialog(form, TipsDialog.class).requireView().findViewById(R.id.txt_confirm));
        // Robolectric records the request but never answers it, so the test grants the permissions
        // itself and calls back into the form.
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is filled with zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission reads as allowed.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
        Intent pick = null;
        // The form may start several intents; this loop drains the started queue and keeps the
        // ACTION_PICK one, because receiveResult must be handed that same intent.
        for (Intent next; (next = started(form)) != null; ) {
            if (Intent.ACTION_PICK.equals(next.getAction())) pick = next;
        }
        assertNotNull(pick);
        // The shadow content resolver is primed for this URI: its stream yields PICTURE and its
        // cursor yields the file name.
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A1001");
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(PICTURE));
        // The cursor is as small as it can be: moveToFirst succeeds and every column reads as the
        // given name, so a name lookup returns, for example, IMG_1001.png.
        shadowOf(form.getContentResolver()).setCursor(photo, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return name;
            }

            // close does nothing, so the form can close the cursor freely.
            @Override
            public void close() {
            }
        });
        // Hands RESULT_OK and the photo URI back to the form, as the gallery would.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
    }

    /**
     * Posts feedback through the API without using the form; typeCode is 1 when a page address is
     * given and 0 when originalUrl is empty.
     */
    private static void sendFeedback(String notes, String imgUrls, String originalUrl) {
        Map<String, Object> map = new HashMap<>();
        map.put("feedbackDesc", "其他问题");
        map.put("notes", notes);
        map.put("contact", "13800000033");
        map.put("imgUrls", imgUrls);
        map.put("typeCode", originalUrl.isEmpty() ? 0 : 1);
        map.put("originalUrl", originalUrl);
        // blockingFirst waits for each reply, so entries are stored in the order the calls were
        // made.
        HttpRequest.getApiImpl().feedback(map).blockingFirst();
    }

    @Test
    public void aComplaintFromSettingsChecksItsFieldsUploadsThePictureAndShowsTheResult() throws Exception {
        MainActivity main = startApp();
        SettingActivity settings = settings(main);
        FeedbackActivity form = tapToOpen(settings, R.id.complaint_setting, FeedbackActivity.class);
        assertEquals("投诉举报", text(form, R.id.title_bar_title));

        // The checks run in order: with no reason the form asks for one, and next it asks for the
        // content.
        click(form.findViewById(R.id.txt_submit));
        assertEquals("请选择举报原因！", toast());
        chooseReason(form, "违法违规");
        click(form.findViewById(R.id.txt_submit));
        assertEquals("请填写您需要反馈的内容！", toast());
        type(form, R.id.et_feedback, "首页弹出赌博广告");
        type(form, R.id.et_phone, "13800000031");
        // The counter shows the 8 characters of the description against the 200-character limit,
        // as 8/200.
        assertEquals("8/200", text(form, R.id.txt_number));
        addPicture(form, "IMG_1001.png");
        click(form.findViewById(R.id.txt_submit));
        // The picture upload and the post finish asynchronously; the form starts the result screen
        // only when they are done.
        runUntil(() -> shadowOf(form).peekNextStartedActivity() != null);

        FeedbackResultActivity done = open(form, FeedbackResultActivity.class);
        Store.Feedback sent = StubServers.store().feedback.get(0);
        // The phone number typed is sent as the contact; the form opened from Settings sends
        // typeCode 0 and an empty originalUrl, which is why the expected text ends in a space.
        assertEquals("违法违规 首页弹出赌博广告 13800000031 0 ", sent.feedbackDesc + " " + sent.notes + " " + sent.contact
                + " " + sent.typeCode + " " + sent.originalUrl);
        assertEquals(1, sent.imgUrlList.size());
        assertTrue(sent.imgUrlList.get(0).endsWith(".png"));
        // The uploaded file is fetched by its URL, which shows the resolver's bytes reached the
        // server unchanged.
        assertArrayEquals(PICTURE, served(sent.imgUrlList.get(0)));
        assertTrue(form.isFinishing());
        click(done.findViewById(R.id.txt_go_home));
        // Go home closes the result screen and Settings but leaves MainActivity running.
        assertTrue(done.isFinishing() && settings.isFinishing() && !main.isFinishing());
    }

    @Test
    public void reportingAWebsiteSendsItsAddress() {
        MainActivity main = startApp();
        WebViewFragment page = browseFirstSite(main);
        choosePageMenu(page, "举报该网站");
        FeedbackActivity form = open(page.requireActivity(), FeedbackActivity.class);
        assertEquals("举报该网站", text(form, R.id.title_bar_title));
        assertEquals("http://v.sample-video.example/", text(form, R.id.txt_url));
        chooseReason(form, "侵权盗版");
        type(form, R.id.et_feedback, "盗版影视");
        // No phone number is typed here, and the form still submits.
        click(form.findViewById(R.id.txt_submit));
        runUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Store.Feedback sent = StubServers.store().feedback.get(0);
        assertEquals("侵权盗版 1 http://v.sample-video.example/ 0", sent.feedbackDesc + " " + sent.typeCode + " "
                + sent.originalUrl + " " + sent.imgUrlList.size());
    }

    @Test
    public void aboutUsAsksForLoginBeforeAComplaint() {
        MainActivity main = startApp();
        SettingActivity settings = settings(main);
        AboutUsActivity about = tapToOpen(settings, R.id.about_setting, AboutUsActivity.class);
        click(about.findViewById(R.id.complaint_report));
        assertNotNull(dialog(about, LoginDialog.class));
        signIn("13800000032");
        // Sign-in completes asynchronously, so the test waits until App.userInfo has been set.
        runUntil(() -> App.userInfo != null);
        click(about.findViewById(R.id.complaint_report));
        Intent next = started(about);
        assertEquals(FeedbackActivity.class.getName() + " 1", next.getComponent().getClassName() + " " + next.getIntExtra("source", 0));
    }

    @Test
    public void theHistoryRefreshesLoadsMoreAndOpensADetail() {
        MainActivity main = startApp();
        // The first entry carries two comma-separated image values, one of them not a URL; the
        // detail screen later shows a single picture for it.
        sendFeedback("带图片的反馈", "http://img.sample-cdn.example/a.png,not-a-url", "http://v.sample-video.example/");
        for (int i = 2; i <= 11; i++) sendFeedback("反馈" + i, "", "");
        SettingActivity settings = settings(main);
        FeedbackActivity form = tapToOpen(settings, R.id.complaint_setting, FeedbackActivity.class);
        // The title bar's right text button opens the history screen.
        click(((TitleBar) form.findViewById(R.id.title_bar)).getRightTextButton());
        FeedbackHistoryActivity history = open(form, FeedbackHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // History loads ten entries per page: the first page holds 10 of the 11, and loading more
        // adds the last one.
        runUntil(() -> rows.getItemCount() == 10);
        SmartRefreshLayout pull = history.findViewById(R.id.smart_refresh_layout);
        pull.autoLoadMore();
        runUntil(() -> rows.getItemCount() == 11);
        sendFeedback("反馈12", "", "");
        pull.autoRefresh();
        // A refresh reloads only the first page, so the count drops back to 10 and the newest
        // entry, 反馈12, comes first.
        runUntil(() -> rows.getItemCount() == 10 && "反馈12".equals(((FeedbackModel) rows.getItem(0)).getNotes()));
        pull.autoLoadMore();
        runUntil(() -> rows.getItemCount() == 12);

        // The list runs newest first, so row 11 of 12 is the very first entry posted, the one with
        // a picture and a page address.
        tapRow(list, 11);
        FeedbackDetailActivity detail = open(history, FeedbackDetailActivity.class);
        assertEquals("带图片的反馈 其他问题 13800000033 http://v.sample-video.example/", text(detail, R.id.et_feedback) + " "
                + text(detail, R.id.txt_reason_result) + " " + text(detail, R.id.txt_phone_number) + " " + text(detail, R.id.txt_url));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
