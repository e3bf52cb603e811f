/*
 * Runs a feedback screen where the user writes a question, optionally a contact, and attaches up
 * to four images that are uploaded as soon as they are picked. Four PublishSubjects carry submit,
 * photo-upload and log-upload requests. intents() merges them behind an InitialIntent, and binds()
 * hands that stream to the view model, whose states come back through render(). render() stores
 * each returned remote photo path in urls and the uploaded log archive path in xlogPath, which the
 * submit click packs into one request. One second after onCreate, and again after a storage grant,
 * the log directory is zipped and uploaded.
 */
package com.galvilio.skipJoy.ui.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.galvilio.skipJoy.R;
import com.galvilio.skipJoy.base.BaseApplication;
import com.galvilio.skipJoy.entity.Errors;
import com.galvilio.skipJoy.entity.QuestionSubmitReqModel;
import com.galvilio.skipJoy.entity.UploadPhoto2Resp;
import com.galvilio.skipJoy.ui.widget.GlideEngine;
import com.galvilio.skipJoy.utils.DataUtil;
import com.galvilio.skipJoy.utils.EditTextViewExtKt;
import com.galvilio.skipJoy.utils.GsonUtilsKt;
import com.galvilio.skipJoy.utils.LocaleManagerMew;
import com.galvilio.skipJoy.utils.LogUtil;
import com.galvilio.skipJoy.utils.SpHelper;
import com.galvilio.skipJoy.utils.StringUtil;
import com.galvilio.skipJoy.utils.SysytemUtil;
import com.galvilio.skipJoy.utils.permission.ICAPermissionRequest;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorOutsideEventManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipOutputStream;

import core.app.stack.ActivityStack;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Grid taps and delete-icon taps arrive through the two adapter listener interfaces, and
 * permission results are routed to EasyPermissions so that onPermissionsGranted and
 * onPermissionsDenied get called.
 */
public final class FeedBackActivity extends arch.mvi.core.base.view.screen.activity.MviActivity<FeedBackIntent, FeedBackViewState> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, EasyPermissions.PermissionCallbacks {

    public static final Companion Companion = new Companion();
    private final int layoutId = R.layout.activity_feed_back;
    private String logPath = "";

    /**
     * Remote path of the uploaded log archive, set by render() on UploadFileSuccess; it stays
     * empty until then, and a submit click sends whatever value it holds at that moment.
     */
    private String xlogPath = "";

    /**
     * Backing list of the image grid: the picked photos followed, when there are fewer than four,
     * by one placeholder item with bucket id 76. onActivityResult rebuilds it in place.
     */
    private List<LocalMedia> list;
    private ImageSelectAdapter mAdapter;
    /**
     * Remote paths of uploaded photos still shown in the grid, in arrival order, with no
     * duplicates; serialized to JSON on submit.
     */
    private final ArrayList<String> urls = new ArrayList<>();
    /** The remote path of each uploaded photo by the local path it was uploaded from. */
    private final Map<String, String> uploadedPaths = new HashMap<>();

    /**
     * Each subject is one intent source, merged in intents(); a PublishSubject keeps no history,
     * so anything pushed before processIntents subscribes is not delivered.
     */
    private final PublishSubject<FeedBackIntent.SubmitClicksIntent> submitIntentPublisher;
    private final PublishSubject<FeedBackIntent.UploadPhoto> uploadPhoto;
    private final PublishSubject<FeedBackIntent.UploadPhoto2> pbUploadPhoto2;
    private final PublishSubject<FeedBackIntent.UploadLogFile> uploadFileIntent;
    public FeedBackViewModel mViewModel;

    public FeedBackActivity() {
        submitIntentPublisher = PublishSubject.create();
        uploadPhoto = PublishSubject.create();
        pbUploadPhoto2 = PublishSubject.create();
        uploadFileIntent = PublishSubject.create();
    }

    // zips the xlog directory into the cache directory and uploads the archive
    private final void upLoadFile() {
        // The archive is deleted and recreated on every call, so an archive left by an earlier run
        // is never uploaded in place of the current logs.
        LogUtil.INSTANCE.log(getClassName(), "上传日记");
        String xLogPath = SpHelper.INSTANCE.getXLogPath();
        String zipPath = getCacheDir().toString() + "/SkipJoy_mars/xLog.zip";
        FileUtils.delete(zipPath);
        FileUtils.createOrExistsFile(zipPath);
        if (zipPath != null) {
            zipPath.length();
        }
        // Zipping is skipped if the file could not be created; a failure while zipping is only
        // logged, and the upload below still happens whenever the file exists.
        if (FileUtils.isFileExists(zipPath)) {
            try {
                File logFile = FileUtils.getFileByPath(xLogPath);
                File zipFile = FileUtils.getFileByPath(zipPath);
                if (!(logFile == null || zipFile == null)) {
                    ZipOutputStream zipOutputStream = null;
                    try {
                        zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
                        // The finally block closes the stream even when zipping throws, so the
                        // file handle is released before the outer catch logs the error.
                        ActivityStack.zipFile(logFile, "", zipOutputStream, null);
                    } finally {
                        if (zipOutputStream != null) {
                            zipOutputStream.close();
                        }
                    }
                }
            } catch (Exception e2) {
                LogUtil.INSTANCE.log(getClassName(), String.valueOf(e2.getMessage()));
            }
        }
        if (FileUtils.isFileExists(zipPath)) {
            LogUtil.INSTANCE.log("上传日记", zipPath);
            // The result comes back through render() as UploadFileSuccess, which stores the remote
            // path in xlogPath.
            uploadFileIntent.onNext(new FeedBackIntent.UploadLogFile(zipPath));
        }
    }

    @SuppressLint("SetTextI18n")
    private final void binds() {
        TextView textView = (QMUIAlphaTextView) findViewById(R.id.title_req_tips);

        // Each label wraps its localized text in parentheses, so the required marker reads "(" +
        // text + ")".
        StringBuilder builder = new StringBuilder().append('(');
        StringUtil stringUtil = StringUtil.INSTANCE;
        builder
                .append(stringUtil.getDisString("key_required", this, R.string.key_required));

        textView.setText(
                builder
                        .append(')')
                        .toString()
        );

        ((QMUIAlphaTextView) findViewById(R.id.title_optional)).setText(
                new StringBuilder().append('(')
                        .append(stringUtil.getDisString("key_optional", this, R.string.key_optional))
                        .append(')').toString()
        );

        ((TextInputEditText) findViewById(R.id.et_feedback_connect))
                .setHint(stringUtil.getDisString("enter_contact", this, R.string.enter_contact));


        ((TextInputEditText) findViewById(R.id.et_question_content))
                .setHint(stringUtil.getDisString("tips_question_submit_hint", this, R.string.tips_question_submit_hint));

        ((QMUIAlphaTextView) findViewById(R.id.tips_question_img)).setText(
                stringUtil.getDisString("tips_question_img", this, R.string.tips_question_img)
        );

        ((QMUIAlphaTextView) findViewById(R.id.enterEmail)).setText(
                stringUtil.getDisString("tips_register_by_email", this, R.string.tips_register_by_email)
        );

        ((QMUIAlphaTextView) findViewById(R.id.toolbar_title)).setText(
                stringUtil.getDisString("title_feedback_question_submit", this, R.string.title_feedback_question_submit)
        );

        ((AppCompatImageView) findViewById(R.id.back)).setOnClickListener(view -> {
            finish();
        });

        SpHelper spHelper = SpHelper.INSTANCE;
        String msuid = spHelper.getMsuid();

        // A non-empty msuid pre-fills the contact field with the stored email.
        if (msuid.length() > 0) {
            ((TextInputEditText) findViewById(R.id.et_feedback_connect)).setText(spHelper.getEmail());
        }

        ((AppCompatButton) findViewById(R.id.btn_question_submit)).setSelected(false);
        ((AppCompatButton) findViewById(R.id.btn_question_submit)).setClickable(false);
        ((AppCompatButton) findViewById(R.id.btn_question_submit)).setText(stringUtil.getDisString("submit", this, R.string.submit));

        // The submit button starts disabled and is re-evaluated on each text change. It stays
        // disabled only when the text is empty and the grid holds nothing but the placeholder.
        // Example: empty text with one picked photo plus the placeholder (size 2) enables it.
        TextInputEditText textInputEditText = (TextInputEditText) findViewById(R.id.et_question_content);
        EditTextViewExtKt.onTextChange(textInputEditText, str -> {
            boolean isEmpty = true;
            if (str.length() > 0) {
                isEmpty = false;
            }

            if (isEmpty) {
                // mAdapter is read only when the text changes, by which time onCreate has also run
                // initAdapter, so binds() can register this listener before the adapter exists.
                List<LocalMedia> data = mAdapter.getData();
                // a bucket id of 76 marks the "add picture" placeholder item
                if (data.size() == 1 && data.get(0).getBucketId() == 76) {
                    ((AppCompatButton) findViewById(R.id.btn_question_submit)).setSelected(false);
                    ((AppCompatButton) findViewById(R.id.btn_question_submit)).setClickable(false);
                    return Unit.INSTANCE;
                }
            }

            ((AppCompatButton) findViewById(R.id.btn_question_submit)).setSelected(true);
            ((AppCompatButton) findViewById(R.id.btn_question_submit)).setClickable(true);
            return Unit.INSTANCE;
        });

        ((AppCompatButton) findViewById(R.id.btn_question_submit)).setOnClickListener(view -> {
            StringUtil stringUtil2 = StringUtil.INSTANCE;
            // urls holds only finished uploads, so blank text with photos still uploading shows
            // the warning toast and sends nothing.
            if (stringUtil2.isTrimEmpty(String.valueOf(((TextInputEditText) findViewById(R.id.et_question_content)).getText())) && urls.size() <= 0) {
                ToastUtils.showShort(stringUtil2.getDisString("warn_quest_input", this, R.string.warn_quest_input));
                return;
            }
            // The request carries the JSON array of remote photo paths and the current xlogPath,
            // which is still empty if the log upload has not finished.
            String urlsJson = GsonUtilsKt.toJson(urls);
            submitIntentPublisher.onNext(new FeedBackIntent.SubmitClicksIntent(new QuestionSubmitReqModel(SpHelper.INSTANCE.getUid(), 0, String.valueOf(((TextInputEditText) findViewById(R.id.et_question_content)).getText()), urlsJson, xlogPath, String.valueOf(((TextInputEditText) findViewById(R.id.et_feedback_connect)).getText()))));
        });
        // render() is subscribed to states before processIntents starts the intent stream;
        // AutoDispose ties the subscription to the screen's scope provider.
        getMViewModel().states().as(AutoDispose.autoDisposable(getScopeProvider())).subscribe(this::render);
        getMViewModel().processIntents(intents());
    }

    private final void goImageSelectActivity() {
        // The gallery opens only after the album permission is granted. maxSelectNum(4) matches
        // the four-column grid and the placeholder rule in onActivityResult, and request code 188
        // is the one that method matches.
        ICAPermissionRequest.getInstance().request(this, "FUNCTION_ALBUM", (function, granted) -> {
            if ("FUNCTION_ALBUM".equals(function) && granted) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(4)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .setLanguage(LocaleManagerMew.INSTANCE.getImageSelectLangLocal())
                        .selectionMode(2)
                        .isPreviewImage(true)
                        .isPreviewVideo(false)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isEnablePreviewAudio(false)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .isEnableCrop(false)
                        .isCompress(true)
                        .synOrAsy(true)
                        .withAspectRatio(1, 1)
                        .isGif(false)
                        .freeStyleCropEnabled(false)
                        .isOpenClickSound(true)
                        .minimumCompressSize(100)
                        .forResult(188);
                // When the picker needs its camera, the camera permission is requested here, and a
                // grant is reported back through postPermission().
                PictureSelectorOutsideEventManager.getInstance().setEventCallback(indexInAdapter -> {
                    ICAPermissionRequest.getInstance()
                            .request(this, "FUNCTION_CAMERA", (cameraFunction, cameraGranted) -> {
                                if ("FUNCTION_CAMERA".equals(cameraFunction) && cameraGranted) {
                                    PictureSelectorOutsideEventManager.getInstance().postPermission();
                                }
                            });
                });
            }
        });
    }

    /**
     * Picks the file that is uploaded and used as a key: the compressed path if non-empty, else
     * the cropped path if non-empty, else the original path. onActivityResult, render() and
     * onItemChildClick all use this same choice, so their keys match the paths sent in
     * UploadPhoto2.
     */
    private static String uploadPath(LocalMedia media) {
        return !(media.getCompressPath() == null || media.getCompressPath().length() == 0) ? media.getCompressPath() : !(media.getCutPath() == null || media.getCutPath().length() == 0) ? media.getCutPath() : media.getPath();
    }

    private final void initAdapter() {
        // The adapter is created only when the RecyclerView has none yet; any later call just
        // swaps in the freshly built list.
        this.list = DataUtil.INSTANCE.buildImagePickData();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcy_question_img_pick);
        boolean z = false;
        if (recyclerView.getAdapter() == null) {
            z = true;
        }

        if (z) {
            List<LocalMedia> list = this.list;
            mAdapter = new ImageSelectAdapter(list);
            ((RecyclerView) findViewById(R.id.rcy_question_img_pick)).setLayoutManager(new GridLayoutManager(this, 4, 1, false));

            ((RecyclerView) findViewById(R.id.rcy_question_img_pick)).setAdapter(mAdapter);
            ((RecyclerView) findViewById(R.id.rcy_question_img_pick)).addItemDecoration(new DividerItemDecoration(((RecyclerView) findViewById(R.id.rcy_question_img_pick)).getContext(), 1));

            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
        } else {
            mAdapter.setNewData(this.list);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    public final FeedBackViewModel getMViewModel() {
        return this.mViewModel;
    }

    public final ArrayList<String> getUrls() {
        return this.urls;
    }

    public Observable<FeedBackIntent> intents() {
        // startWith puts InitialIntent ahead of every user intent, so the view model receives it
        // first on subscription.
        return Observable.<FeedBackIntent>mergeArray(this.submitIntentPublisher, this.uploadPhoto, this.pbUploadPhoto2, this.uploadFileIntent).startWith(FeedBackIntent.InitialIntent.INSTANCE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; 188 is the request code passed to forResult in
        // goImageSelectActivity.
        if (resultCode == -1 && requestCode == 188) {
            // A new pick replaces the whole selection: list and urls are cleared, so the previous
            // photos' remote paths are dropped and every newly picked photo is uploaded again.
            this.list.clear();
            urls.clear();
            this.list.addAll(0, PictureSelector.obtainMultipleResult(intent));
            if (this.list.size() > 0) {
                ((AppCompatButton) findViewById(R.id.btn_question_submit)).setSelected(true);
                ((AppCompatButton) findViewById(R.id.btn_question_submit)).setClickable(true);
            } else {
                ((AppCompatButton) findViewById(R.id.btn_question_submit)).setSelected(false);
                ((AppCompatButton) findViewById(R.id.btn_question_submit)).setClickable(false);
            }
            // Example: picking 3 photos gives 3 items plus a placeholder (4 cells). Picking 4 adds
            // no placeholder, so no more can be added until one is deleted.
            if (this.list.size() < 4) {
                LocalMedia placeholder = new LocalMedia();
                placeholder.setBucketId(76L);
                this.list.add(placeholder);
            }
            mAdapter.setNewData(this.list);
            // Each real photo is sent for upload; its result arrives in render() as
            // UploadPhoto2Success, keyed by the same uploadPath value.
            for (LocalMedia media : this.list) {
                String path = uploadPath(media);
                if (media.getBucketId() != 76) {
                    this.pbUploadPhoto2.onNext(new FeedBackIntent.UploadPhoto2(path));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The log archive is built on the Timer's own thread one second after creation, so zipping
        // does not run on the main thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                upLoadFile();
            }
        }, 1000L);
        binds();
        initAdapter();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        if (view.getId() == R.id.feedback_img_del_iv) {
            // A removed photo's remote path leaves urls too, so it is not submitted.
            urls.remove(uploadedPaths.remove(uploadPath(mAdapter.getItem(position))));
            // After the removal, a placeholder is appended if the last item is a real photo.
            // Deleting one of four photos leaves three and adds the placeholder back, while
            // deleting from three photos plus the placeholder keeps the existing placeholder.
            mAdapter.remove(position);
            if (!mAdapter.getData().isEmpty()) {
                LocalMedia item = mAdapter.getItem(mAdapter.getData().size() - 1);
                if (item.getBucketId() != 76) {
                    LogUtil.INSTANCE.log(getClassName(), "增加选择按钮");
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setBucketId(76L);
                    mAdapter.addData(localMedia);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        LocalMedia item = mAdapter.getItem(position);
        boolean z = false;
        if (item.getBucketId() == 76) {
            z = true;
        }
        // Only the placeholder cell opens the picker; taps on real photos open nothing.
        if (z) {
            ArrayList arrayList = new ArrayList();
            List<LocalMedia> list = this.list;
            for (LocalMedia localMedia : list) {
                if (localMedia.getBucketId() != 76) {
                    arrayList.add(localMedia);
                }
            }
            goImageSelectActivity();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.INSTANCE.log("onPermissionsDenied", "拒绝授权");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A storage grant for request code 201 triggers a fresh log upload after the same
        // one-second delay used at startup.
        if (requestCode == 201 && perms.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            LogUtil.INSTANCE.log("onPermissionsGrantedh", "授权");
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    upLoadFile();
                }
            }, 1000L);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what invokes onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void render(FeedBackViewState feedBackViewState) {
        // The one-off event is handled first, then the loading and error state. SubmitSuccess
        // finishes the screen, and an UploadPhoto2Fail whose throwable is not an UploadPhotoError
        // returns early, skipping the loading and error handling below.
        FeedBackViewState.FeedBackViewStateEvent uiEvent = feedBackViewState.getUiEvent();
        if (uiEvent instanceof FeedBackViewState.FeedBackViewStateEvent.SubmitSuccess) {
            Toast toast = Toast.makeText(BaseApplication.Companion.getINSTANCE(), getString(R.string.feedback_succeseful), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        } else if (uiEvent instanceof FeedBackViewState.FeedBackViewStateEvent.UploadFileSuccess) {
            String path = ((FeedBackViewState.FeedBackViewStateEvent.UploadFileSuccess) feedBackViewState.getUiEvent()).getData().getPath();
            xlogPath = path;
            LogUtil.INSTANCE.log("上传成功", path);
        } else if (uiEvent instanceof FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Success) {
            LogUtil.INSTANCE.log(getClassName(), new StringBuilder().append("render() UploadPhoto2Success local path:")
                    .append(((FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Success) feedBackViewState.getUiEvent()).getData().getLocal_path()).append(" remote path:")
                    .append(((FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Success) feedBackViewState.getUiEvent()).getData().getPath()).toString());
            UploadPhoto2Resp uploaded = ((FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Success) uiEvent).getData();
            boolean shown = false;
            // shown becomes true if any grid item still resolves to the returned local path.
            for (LocalMedia media : mAdapter.getData()) shown |= uploaded.getLocal_path().equals(uploadPath(media));
            // The mapping is stored for every result, so a later delete in onItemChildClick can
            // find and remove the matching remote path from urls.
            uploadedPaths.put(uploaded.getLocal_path(), uploaded.getPath());
            // The same remote path is kept only once, even if an upload result arrives twice, and
            // not at all when the photo was removed before its upload ended.
            if (shown && !urls.contains(((FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Success) feedBackViewState.getUiEvent()).getData().getPath())) {
                urls.add(((FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Success) feedBackViewState.getUiEvent()).getData().getPath());
            }
        } else if (uiEvent instanceof FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Fail) {
            LogUtil.INSTANCE.log(getClassName(), "render() UploadPhoto2Fail error:" + ((FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Fail) feedBackViewState.getUiEvent()).getThrowable());
            Throwable throwable = ((FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Fail) feedBackViewState.getUiEvent()).getThrowable();
            if (!(throwable instanceof Errors.UploadPhotoError)) {
                return;
            }
        }
        ContentLoadingProgressBar contentLoadingProgressBar = findViewById(R.id.feedbackPb);
        boolean isLoading = feedBackViewState.isLoading();
        int visibility;
        // Input is blocked for as long as a request is in flight.
        if (isLoading) {
            visibility = View.VISIBLE;
            SysytemUtil.INSTANCE.blockInput(getWindow());
        } else {
            visibility = View.GONE;

            SysytemUtil.INSTANCE.unblockInput(getWindow());
        }
        contentLoadingProgressBar.setVisibility(visibility);
        Throwable errors = feedBackViewState.getErrors();
        // An error toast shows the simple message of a SimpleMessageError, or else the localized
        // message; a throwable with no localized message shows no toast.
        if (errors != null) {
            Toast toast;
            if (errors instanceof Errors.SimpleMessageError) {
                toast = Toast.makeText(BaseApplication.Companion.getINSTANCE(), ((Errors.SimpleMessageError) errors).getSimpleMessage(), Toast.LENGTH_SHORT);
            } else if (errors.getLocalizedMessage() == null) {
                return;
            } else {
                toast = Toast.makeText(BaseApplication.Companion.getINSTANCE(), errors.getLocalizedMessage(), Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public final void setMViewModel(FeedBackViewModel feedBackViewModel) {
        this.mViewModel = feedBackViewModel;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts this screen from the given activity, with no extras.
         */
        public static void launch(FragmentActivity fragmentActivity) {
            fragmentActivity.startActivity(new Intent(fragmentActivity, FeedBackActivity.class));
        }
    }
}
