package com.galvilio.skipJoy.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import com.galvilio.skipJoy.AppTestBase;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.di.AppModule;
import com.galvilio.skipJoy.entity.LoginResp;
import com.galvilio.skipJoy.http.service.UserService;
import com.galvilio.skipJoy.sdk.SDKManager;
import com.galvilio.skipJoy.ui.about.AboutActivity;
import com.galvilio.skipJoy.utils.ParamHelper;
import com.galvilio.skipJoy.utils.SpHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

/** Feedback with text, contact, a photo and the log archive; the about screen with the account's devices. */
public class FeedBackAboutTest extends AppTestBase {
    private AppModule module;

    private void signIn(String email) throws Exception {
        module = new AppModule(app);
        String token = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()))
                .getVerCode(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + email + "\"}")).blockingFirst().getData().getVerify_token();
        LoginResp account = module.provideLoginService(module.provideRetrofit(module.provideOkHttpClient()))
                .register(ParamHelper.INSTANCE.buildReqBody("{\"email\":\"" + email + "\",\"password\":\"P\",\"code\":\""
                        + backend.lastVerCode(email) + "\",\"verify_token\":\"" + token + "\"}")).blockingFirst().getData();
        SpHelper.INSTANCE.putToken(account.getToken());
        SpHelper.INSTANCE.putUid(account.getAccount().getUid());
    }

    /** Opens the screen and picks the photo through the picker the add tile opens; waits for its upload. */
    private FeedBackActivity openAndPick(File photo) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        screen.onItemClick(null, null, 0);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> screen.getUrls().size() == 1);
        return screen;
    }

    private JsonObject submit(FeedBackActivity screen, String text, String contact) throws Exception {
        ((EditText) screen.findViewById(R.id.et_question_content)).setText(text);
        ((EditText) screen.findViewById(R.id.et_feedback_connect)).setText(contact);
        screen.findViewById(R.id.btn_question_submit).performClick();
        waitFor(screen::isFinishing);
        return new JsonParser().parse(backend.feedbacks().get(0)).getAsJsonObject();
    }

    @Test
    public void feedbackSendsTextContactPhotoAndLogAndRefusesAnEmptyText() throws Exception {
        signIn("fb@example.com");
        SDKManager.Companion.getInstance().initSDK(app);   // as the main screen does
        SpHelper.putXLogPath(ICDeviceManager.shared().getLogPath());   // as the tabs' initXlog does
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_question_content)).setText("   ");
        screen.findViewById(R.id.btn_question_submit).performClick();
        waitFor(() -> !ReflectionHelpers.<String>getField(screen, "xlogPath").isEmpty());
        assertTrue(backend.feedbacks().isEmpty());
        assertTrue(!screen.isFinishing());

        FeedBackActivity picked = openAndPick(photo);
        waitFor(() -> !ReflectionHelpers.<String>getField(picked, "xlogPath").isEmpty());
        JsonObject sent = submit(picked, "The rope stops counting", "me@example.com");
        assertEquals("The rope stops counting", sent.get("content").getAsString());
        assertEquals("me@example.com", sent.get("contact").getAsString());
        String url = new JsonParser().parse(sent.get("picture_url").getAsString()).getAsJsonArray().get(0).getAsString();
        assertEquals(3, backend.uploadedFile(url).length);
        ZipInputStream log = new ZipInputStream(new ByteArrayInputStream(backend.uploadedFile(sent.get("log_url").getAsString())));
        while (!log.getNextEntry().getName().equals("log/icdevicemanager.log")) { }
        assertTrue(new String(log.readAllBytes(), StandardCharsets.UTF_8).contains("[manager] init, log path " + ICDeviceManager.shared().getLogPath()));
    }

    @Test
    public void aRemovedPhotoIsNotSubmitted() throws Exception {
        signIn("fb2@example.com");
        File photo = new File(app.getCacheDir(), "gone.jpg");
        Files.write(photo.toPath(), new byte[]{4, 5});
        FeedBackActivity screen = openAndPick(photo);
        View delete = new View(screen);
        delete.setId(R.id.feedback_img_del_iv);
        screen.onItemChildClick(null, delete, 0);
        assertTrue(screen.getUrls().isEmpty());
        assertEquals("[]", submit(screen, "No photo after all", "").get("picture_url").getAsString());
    }

    @Test
    public void aboutShowsTheVersionAndTheBoundDevices() throws Exception {
        signIn("about@example.com");
        UserService users = module.provideUserService(module.provideRetrofit(module.provideOkHttpClient()));
        String id = module.provideDeviceService(module.provideRetrofit(module.provideOkHttpClient()))
                .uploaddeviceinfo(ParamHelper.INSTANCE.buildReqBody("{\"name\":\"SKIP-R1\",\"mac\":\"C0:FF:EE:00:00:01\",\"communication_type\":1,\"device_type\":1}"))
                .blockingFirst().getData().getDevice().getId();
        users.binddevice(ParamHelper.INSTANCE.buildReqBody("{\"name\":\"Garden rope\",\"id\":\"" + id + "\"}")).blockingFirst();

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> screenText(screen).contains("Garden rope"));
        String text = screenText(screen);
        assertTrue(text, text.contains("[Version 1.0.21]") && text.contains("[Garden rope (C0:FF:EE:00:00:01)]"));
    }
}
