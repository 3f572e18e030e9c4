/*
 * Robolectric tests that drive the logged-in user's profile screen through each edit it offers and
 * check both the form each screen sends to a local TestServer and the state left behind. The
 * answers map is shared by the tests and the server's handler: a test puts the replies it needs
 * under a request path before the first call reaches it, and any path without an entry gets an
 * empty success. Every test first logs a user in through openProfile, then walks the started
 * intents by hand, building each next activity from the intent the previous one started. The fill
 * and dialog helpers carry the steps shared by the phone and picker tests, and tearDown finishes
 * all activities, logs out and shuts the server down so no state leaks into the next test.
 */
package com.sina.anime.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.ui.activity.user.PatchPhoneActivity;
import com.sina.anime.ui.activity.user.SetBirthdayActivity;
import com.sina.anime.ui.activity.user.VerifyOldPhoneActivity;
import com.sina.anime.ui.dialog.ConstellationDialog;
import com.sina.anime.ui.dialog.UserMergeConfirmDialog;
import com.sina.anime.utils.MD5Utils;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.ClickUtils;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

import static com.sina.anime.ui.TestServer.json;
import static com.sina.anime.ui.TestServer.ok;
import static com.sina.anime.ui.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen of a logged-in user (MyUserInfoActivity, as the mine tab and routers open it):
 * changing the phone (verify the old number, then bind the new one), binding a number that already
 * has an account (merge confirmation, then log out), the birthday and a new avatar from the gallery,
 * against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private TestServer server;
    /**
     * Replies keyed by request path; it is a ConcurrentHashMap so test writes and handler reads
     * can happen on different threads without extra locking.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Resets ClickUtils' stored click time so each test starts its taps from the same state.
        ClickUtils.resetClickTime();
        server = new TestServer((path, request) -> {
            MockResponse answer = answers.get(path);
            // Paths with no entry get an empty success, so a test only puts the replies whose
            // content it checks.
            return answer != null ? answer : json(ok("{}"));
        });
    }

    @After
    public void tearDown() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        // Logging out here keeps the user logged in by openProfile from carrying over into the
        // next test.
        LoginHelper.logOut(false);
        server.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws its screens (the avatar test decodes files, which native graphics cannot here)
    public void changePhone_verifiesTheOldNumber_thenBindsTheNewOne() {
        // The sign returned here must come back as the extra and then as a form field of the
        // binding request.
        answers.put("account/verify_old_vcode", json(ok("{\"sign\":\"s-1\"}")));
        answers.put("account/binding_mobile", json("{\"code\":1,\"message\":\"绑定成功\",\"data\":{}}"));
        // A non-empty phone makes the phone row open the old-number check rather than the bind
        // screen.
        Activity profile = openProfile("13812345678");
        TestServer.tapAfterGuard(profile.findViewById(R.id.user_tel_group));
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(VerifyOldPhoneActivity.class.getName(), intent.getComponent().getClassName());

        Activity verify = Robolectric.buildActivity(VerifyOldPhoneActivity.class, intent).setup().get();
        ((EditText) verify.findViewById(R.id.et_phone)).setText("13812345678");
        TestServer.draw(verify.findViewById(R.id.send_code), "verify_old_phone");
        TestServer.assertReadable(TestServer.findText(verify.findViewById(R.id.send_code).getRootView(), "下一步"));
        TestServer.tapAfterGuard(verify.findViewById(R.id.send_code));
        waitFor(() -> !server.requests("account/send_vcode").isEmpty());
        // The code request of this step must name the bind template in its form.
        assertTrue(server.request("account/send_vcode").getBody().readUtf8().contains("sms_temp=bind_tel"));
        ((EditText) verify.findViewById(R.id.et_code)).setText("111111");
        TestServer.tapAfterGuard(verify.findViewById(R.id.confirm_btn));
        // The next screen starts only after the server's reply arrives, so this waits for it
        // instead of reading it at once.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(PatchPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s-1", next.getStringExtra("sign"));

        Activity patch = Robolectric.buildActivity(PatchPhoneActivity.class, next).setup().get();
        fill(patch, "13900000000", "abc12345");
        TestServer.draw(patch.findViewById(R.id.confirm_btn), "patch_phone");
        TestServer.assertReadable(TestServer.findText(patch.findViewById(R.id.confirm_btn).getRootView(), "验证手机号"));
        TestServer.tapAfterGuard(patch.findViewById(R.id.confirm_btn));
        // The patch screen finishes once the binding reply is handled, which is the point where
        // the form and user data can be checked.
        waitFor(patch::isFinishing);
        String form = server.request("account/binding_mobile").getBody().readUtf8();
        // The code comes from fill, and the password is expected as its MD5 rather than the typed
        // text.
        assertTrue(form, form.contains("new_tel=13900000000") && form.contains("new_code=222222")
                && form.contains("sign=s-1") && form.contains("user_password=" + MD5Utils.md5Encrypt("abc12345")));
        // The bind reply carries no user data, so the new number must come from what the screen
        // sent.
        assertEquals("13900000000", LoginHelper.getUserData().user_tel);
        assertEquals(Activity.RESULT_OK, shadowOf(patch).getResultCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bindPhone_ofANumberWithAnAccount_asksToMerge_andLogsOut() {
        // Code 2 with an existing account's row is the reply that leads to the merge question
        // instead of a direct bind.
        answers.put("account/check_mobile", json("{\"code\":2,\"message\":\"该手机号已注册\","
                + "\"data\":{\"user_id\":\"u8\",\"user_nickname\":\"OldMe\"}}"));
        // An empty phone makes the phone row open the bind screen directly, with no old-number
        // step.
        Activity profile = openProfile("");
        TestServer.tapAfterGuard(profile.findViewById(R.id.user_tel_group));
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(PatchPhoneActivity.class.getName(), intent.getComponent().getClassName());

        PatchPhoneActivity patch = Robolectric.buildActivity(PatchPhoneActivity.class, intent).setup().get();
        TestServer.draw(patch.findViewById(R.id.toolbar), "bind_phone");
        TestServer.assertReadable(TestServer.findText(patch.findViewById(R.id.toolbar), "绑定手机号"));
        fill(patch, "13900000000", "abc12345");
        TestServer.tapAfterGuard(patch.findViewById(R.id.confirm_btn));
        UserMergeConfirmDialog merge = dialog(patch, UserMergeConfirmDialog.class);
        assertTrue(((TextView) merge.getDialog().findViewById(R.id.textContentOne)).getText().toString().contains("OldMe"));
        // While the merge dialog is open no bind request may have been sent yet.
        assertTrue(server.requests("account/binding_mobile").isEmpty());

        TestServer.tapAfterGuard(merge.getDialog().findViewById(R.id.textOk));
        waitFor(() -> !LoginHelper.isLogin());
        // Confirming sends exactly one bind request, and the user ends up logged out.
        assertEquals(1, server.requests("account/binding_mobile").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void birthday_pickedInTheDialog_isSaved() {
        answers.put("account/edit_user_birth", json("{\"code\":1,\"message\":\"保存成功\",\"data\":{\"birth\":921024000}}"));
        Activity profile = openProfile("13812345678");
        TestServer.tapAfterGuard(profile.findViewById(R.id.birthdayLayout));
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(SetBirthdayActivity.class.getName(), intent.getComponent().getClassName());

        SetBirthdayActivity birthday = Robolectric.buildActivity(SetBirthdayActivity.class, intent).setup().get();
        View save = birthday.findViewById(R.id.toolbarMenuTxt);
        // Saving stays disabled until a date has been picked.
        assertFalse(save.isEnabled());
        TestServer.tapAfterGuard(birthday.findViewById(R.id.tv_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 2 shows as 03 in the text checked below.
        picker.updateDate(1999, 2, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked date reaches the text view through the main looper, so it is drained before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1999-03-10", ((TextView) birthday.findViewById(R.id.tv_birthday)).getText().toString());
        TestServer.draw(save, "set_birthday");

        TestServer.tapAfterGuard(save);
        // The screen finishes after the save reply; its birth value must then be stored on the
        // user as returned.
        waitFor(birthday::isFinishing);
        assertTrue(server.request("account/edit_user_birth").getBody().readUtf8().contains("1999-03-10"));
        assertEquals(921024000L, LoginHelper.getUserData().birth);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void constellation_pickedInTheDialog_isSaved() {
        answers.put("account/edit_user", json(ok("{\"user_row\":{\"user_id\":\"u7\"}}")));
        Activity profile = openProfile("13812345678");
        TestServer.tapAfterGuard(profile.findViewById(R.id.constellationLayout));
        View picker = dialog((FragmentActivity) profile, ConstellationDialog.class).getView();
        RecyclerView signs = picker.findViewById(R.id.constellationList);
        TestServer.draw(signs, "constellation_picker");
        TestServer.assertReadable(TestServer.findText(picker, "选择星座"));
        // The third row, index 2, is expected to go out as constellation=3, so the sent value is
        // the row index plus one.
        TestServer.tapAfterGuard(signs.getChildAt(2));
        TestServer.tapAfterGuard(TestServer.findText(picker, "保存"));
        waitFor(() -> !server.requests("account/edit_user").isEmpty());
        assertTrue(server.request("account/edit_user").getBody().readUtf8().contains("constellation=3"));
    }

    /**
     * Left on the default graphics mode, since the picked file has to be decoded.
     */
    @Test
    public void avatar_pickedFromTheGallery_isCroppedAndUploaded() throws Exception {
        answers.put("account/edit_user", json(ok("{\"user_row\":{\"user_id\":\"u7\",\"user_avatar\":\"http://img.test/a.jpg\"}}")));
        // Storage is mounted and both storage permissions granted up front, so the gallery path
        // goes ahead without asking.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A non-square 40 by 30 PNG, so the crop step has something to cut.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity profile = openProfile("13812345678");
        TestServer.tapAfterGuard(profile.findViewById(R.id.avatarLayout));
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Row 1 of the sheet is expected to start the gallery pick checked below.
        sheet.performItemClick(sheet.getChildAt(1), 1, 1);

        // the gallery answers with the picked picture, the crop screen with its square cut
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The request code the profile uses for its crop screen, which tells the crop result apart
        // from the gallery one.
        assertEquals(69, crop.requestCode);
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop screen is expected to set its OK result while it is set up, with no user input.
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // Handing the crop result back to the profile starts the upload, with its progress dialog
        // showing.
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestServer.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Uploading avatar…").isShown());

        waitFor(() -> !server.requests("account/edit_user").isEmpty());
        String form = server.request("account/edit_user").getBody().readUtf8();
        // The upload form is expected to turn off encryption and carry a .jpg avatar value.
        assertTrue(form, form.contains("ignore_aes=1") && form.contains("user_avatar=") && form.contains(".jpg"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatar_takePhotoWithoutCameraAccess_saysWhyAndThatItWasDenied() {
        Activity profile = openProfile("13812345678");
        // Making the rationale required sends the tap down the explain-first path instead of
        // straight to the permission request.
        shadowOf(profile.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        TestServer.tapAfterGuard(profile.findViewById(R.id.avatarLayout));
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        TestServer.draw(sheet, "avatar_sheet");
        TestServer.assertReadable(TestServer.findText(sheet, "从相册选择"));
        TestServer.tapAfterGuard(TestServer.findText(sheet, "拍照"));
        // the list takes the row's tap once its pressed state is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the app says why it asks; the user goes on, then refuses
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = why.findViewById(android.R.id.message);
        TestServer.draw(message, "avatar_camera_why");
        assertEquals("Allow camera and storage access to take a photo", message.getText().toString());
        TestServer.assertReadable(message);
        TestServer.tapAfterGuard(why.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        // One denial per requested permission, in the same order as the request.
        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Robolectric does not answer permission requests itself, so the refusal is delivered to
        // the activity directly.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertEquals("Camera access denied", ShadowToast.getTextOfLatestToast());
    }

    /** the logged-in user (with this phone) on the intent MyUserInfoActivity.start sends */
    private Activity openProfile(String tel) {
        String userRow = "{\"user_row\":{\"user_id\":\"u7\",\"user_nickname\":\"Seven\",\"user_tel\":\"" + tel + "\"}}";
        answers.put("account/user_info", json(ok(userRow)));
        try {
            // The cast to Object picks the parse overload that takes a JSON object.
            UserBean user = new UserBean().parse((Object) new JSONObject(userRow));
            LoginHelper.loginSuccess(RuntimeEnvironment.getApplication(), user, "mobile");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyUserInfoActivity.class);
        return Robolectric.buildActivity(MyUserInfoActivity.class, intent).setup().get();
    }

    /** the new number (its code asked for by the send button), a password and the code */
    private void fill(Activity patch, String phone, String password) {
        ((EditText) patch.findViewById(R.id.et_phone)).setText(phone);
        TestServer.tapAfterGuard(patch.findViewById(R.id.send_code));
        // Waits for the toast that confirms the code was sent, since the send reply arrives
        // asynchronously.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) patch.findViewById(R.id.et_password)).setText(password);
        ((EditText) patch.findViewById(R.id.et_code)).setText("222222");
        // The confirm button is expected to be enabled only once phone, password and code are all
        // filled.
        assertTrue(patch.findViewById(R.id.confirm_btn).isEnabled());
    }

    /**
     * Returns the first fragment of the given type among the activity's support fragments, or
     * fails naming the type when none is attached.
     */
    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
