package com.aldatia.ppy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.aldatia.ppy.backend.Backend;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Base of the app's tests: the backend stand-in on this machine, a fresh session, looper helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;
    private static Map<String, Object> routes, given;
    private static final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startBackend() {
        if (backend == null) backend = Backend.start(8089);
        Backend.reset();
        routes = ReflectionHelpers.getStaticField(Backend.class, "ROUTES");
        if (given == null) given = new HashMap<>(routes);
        routes.putAll(given);
        crashes.clear();
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    /** An error that RxJava could hand to no one ends the app on a device. */
    @After
    public void noCrash() {
        assertEquals(List.of(), new ArrayList<>(crashes));
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().commit();
    }

    /** Runs the main looper, its clock moving as a real one would, until the condition holds (network answers arrive on it). */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Runs the main looper for the given time of its clock. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Answers path from the request's fields (a throw is a server error), or as the backend does with null. */
    protected static void answer(String path, Function<Map<String, String>, Object> answer) {
        routes.put(path, answer == null ? given.get(path) : (Function<Object, Object>) p -> answer.apply(ReflectionHelpers.getField(p, "m")));
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent awaitNext(Activity a) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Installs WeChat: its package, signed as the WeChat SDK checks, naming its pay entry. */
    protected static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.pay.PayEntryActivity");
        wx.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
                AppTest.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** Answers as WeChat does: an intent to this package's .wxapi.WXEntryActivity, resolved by the package manager. */
    protected static void wxReply(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] sent = new Intent[1];
        ContextWrapper weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }

            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.launchMode = 0;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(weChat, args);
        ActivityInfo info = app.getPackageManager().resolveActivity(sent[0], 0).activityInfo;
        Robolectric.buildActivity(ReflectionHelpers.loadClass(app.getClassLoader(), info.targetActivity)
                .asSubclass(Activity.class), sent[0]).setup();
    }
}
