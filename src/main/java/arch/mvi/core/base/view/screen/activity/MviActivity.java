package arch.mvi.core.base.view.screen.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import io.reactivex.Observable;
import pub.devrel.easypermissions.EasyPermissions;

import javax.inject.Inject;

/**
 * An injected screen of the MVI chain: it shows its layout, sends its intents to the view model and
 * renders the view states that come back.
 */
public abstract class MviActivity<I, S> extends AppCompatActivity implements HasAndroidInjector {
    public static final int RC_LOC_PERM = 10001;

    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    private ProgressDialog loading;

    private final ScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (this instanceof EasyPermissions.PermissionCallbacks) {
            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(this, getClassName(), RC_LOC_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public abstract int getLayoutId();

    public abstract Observable<I> intents();

    public abstract void render(S state);

    public ScopeProvider getScopeProvider() {
        return scopeProvider;
    }

    /** Shows a modal progress dialog until dismissLoading. */
    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
