package com.lanlatix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts a program under Robolectric as a launcher would: the launcher activity of its manifest, then each
 * activity that the shown one starts, until one stays. Prints the texts visible on that screen and saves a
 * screenshot. Used by the start command of each program (its StartProgramTest).
 */
public final class ProgramStart {

    private static final File SOURCES = new File("../src/main/java");
    private static final Pattern IMPORT = Pattern.compile("^import\\s+([\\w.]+);", Pattern.MULTILINE);
    private static final Pattern WORD = Pattern.compile("\\b[A-Z]\\w*\\b");

    private ProgramStart() {
    }

    /**
     * Launches the program's launcher activity, its user having granted the permissions that the manifest asks for;
     * returns the screen it reaches, or null when the launcher is not built.
     */
    public static Activity launch(Application application, File screenshot) throws Exception {
        String[] permissions = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(application).grantPermissions(permissions);
        // the device has Google's services framework, which the push registration looks for
        PackageInfo servicesFramework = new PackageInfo();
        servicesFramework.packageName = "com.google.android.gsf";
        shadowOf(application.getPackageManager()).installPackage(servicesFramework);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        List<ResolveInfo> launchers = application.getPackageManager().queryIntentActivities(intent, 0);
        System.out.println("Launcher: " + (launchers.isEmpty() ? "none in the manifest" : launchers.get(0).activityInfo.name));
        intent = launchers.isEmpty() ? null : intent.setClassName(application, launchers.get(0).activityInfo.name);
        Activity shown = null;
        for (int step = 0; intent != null && step < 5; step++) {
            ResolveInfo target = application.getPackageManager().resolveActivity(intent, 0);
            if (intent.getComponent() == null && target == null) {
                System.out.println("The screen starts " + intent + ", which no activity of the manifest takes");
                break;
            }
            ActivityInfo info = intent.getComponent() != null
                    ? application.getPackageManager().getActivityInfo(intent.getComponent(), 0) : target.activityInfo;
            String name = info.targetActivity != null ? info.targetActivity : info.name; // an alias starts its target
            Class<? extends Activity> screen = load(name);
            if (screen == null) {
                System.out.println(name + " is not in the build; the classes left out of the build on its import path, itself first:");
                for (String held : heldBack(name)) {
                    System.out.println("  " + held);
                }
                break;
            }
            shown = Robolectric.buildActivity(screen, intent).setup().get();
            runStartedServices(application);
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            intent = shadowOf(shown).getNextStartedActivity();
        }
        if (shown != null) {
            // the answers the screen asked its server for arrive on the program's own threads, while the display draws
            // its frames (the views that they fill are laid out, their pictures loaded and faded in)
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            System.out.println("Screen " + shown.getClass().getName() + " shows:");
            for (String text : visibleTexts(shown.getWindow().getDecorView(), new ArrayList<>())) {
                System.out.println("  " + text);
            }
            save(shown.getWindow().getDecorView(), screenshot);
        }
        return shown;
    }

    /** As Android does, runs the program's own services that it started so far (Robolectric only records them). */
    public static void runStartedServices(Application application) throws ClassNotFoundException {
        for (Intent service; (service = shadowOf(application).getNextStartedService()) != null; ) {
            if (service.getComponent() != null && service.getComponent().getPackageName().equals(application.getPackageName())) {
                Robolectric.buildService(classFor(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
                System.out.println("Service run: " + service.getComponent().getClassName());
            }
        }
    }

    private static Class<? extends Activity> load(String name) {
        try {
            return classFor(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return null;
        }
    }

    private static boolean built(String name) {
        try {
            classFor(name);
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        return Class.forName(name, false, ProgramStart.class.getClassLoader());
    }

    /** The screen and the program's classes that it reaches through imports and its package's names, that are not built. */
    static Set<String> heldBack(String screen) throws IOException {
        Set<String> missing = new LinkedHashSet<>();
        Deque<String> queue = new ArrayDeque<>();
        queue.add(screen);
        while (!queue.isEmpty()) {
            String name = queue.poll();
            File source = new File(SOURCES, name.replace('.', '/') + ".java");
            if (!source.isFile() || built(name) || !missing.add(name)) {
                continue;
            }
            String text = new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8);
            String pkg = name.substring(0, name.lastIndexOf('.'));
            Matcher imports = IMPORT.matcher(text);
            while (imports.find()) {
                queue.add(imports.group(1));
            }
            Matcher words = WORD.matcher(text);
            while (words.find()) {
                queue.add(pkg + "." + words.group());
            }
        }
        return missing;
    }

    private static List<String> visibleTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static void save(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
