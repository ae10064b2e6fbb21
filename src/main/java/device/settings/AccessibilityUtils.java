/*
 * Reads and rewrites the secure setting that lists enabled accessibility services, a
 * colon-separated string of flattened component names. getEnabledServices parses that string into
 * a set, and getInstalledServices asks AccessibilityManager for every installed service.
 * setServiceEnabled reads the current set, adds or removes one component, then joins the set and
 * writes the string back. The TalkBack and Select to Speak helpers only fix the component name and
 * delegate. Writing a secure setting needs the permission to modify secure settings, or putString
 * throws.
 */
package device.settings;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import androidx.collection.ArraySet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AccessibilityUtils {
    /**
     * One splitter is shared by every caller of this class. setString resets its position, so each
     * parse starts at the beginning of the new string.
     */
    public static final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

    /**
     * Observers registered on this URI are notified when the enabled-services list changes, for
     * example after setServiceEnabled writes it.
     */
    public static Uri getEnabledServicesUri() {
        return Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }

    public static Set<ComponentName> getEnabledServices(Context context) {
        String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A missing setting yields the immutable empty set, so callers that mutate the result must
        // replace it first, as setServiceEnabled does.
        if (str == null) {
            return Collections.emptySet();
        }
        Set<ComponentName> hashSet = new HashSet<>();
        TextUtils.SimpleStringSplitter simpleStringSplitter = colonSplitter;
        simpleStringSplitter.setString(str);
        while (simpleStringSplitter.hasNext()) {
            // Tokens that don't parse as "package/class" come back null and are skipped, so one
            // malformed entry drops out instead of failing the whole read. For example,
            // "a.b/a.b.S:junk" yields only a.b/a.b.S.
            ComponentName componentName = ComponentName.unflattenFromString(simpleStringSplitter.next());
            if (componentName != null) {
                hashSet.add(componentName);
            }
        }
        return hashSet;
    }

    public static Set<ComponentName> getInstalledServices(Context context) {
        Set<ComponentName> hashSet = new HashSet<>();
        hashSet.clear();
        // Each service's ResolveInfo supplies the package and class, which gives the same
        // ComponentName form that getEnabledServices parses, so the two sets compare directly.
        List<AccessibilityServiceInfo> installedAccessibilityServiceList = ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).getInstalledAccessibilityServiceList();
        if (installedAccessibilityServiceList == null) {
            return hashSet;
        }
        for (AccessibilityServiceInfo it : installedAccessibilityServiceList) {
            ResolveInfo resolveInfo = it.getResolveInfo();
            hashSet.add(new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
        }
        return hashSet;
    }

    public static boolean isSelectToSpeakEnabled(Context context) {
        ComponentName componentName = ComponentName.unflattenFromString("com.google.android.marvin.talkback/com.google.android.accessibility.selecttospeak.SelectToSpeakService");
        return getEnabledServices(context).contains(componentName);
    }

    public static boolean isTalkBackEnabled(Context context) {
        ComponentName componentName = ComponentName.unflattenFromString("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService");
        return getEnabledServices(context).contains(componentName);
    }

    /**
     * Rebuilds the whole setting rather than editing it in place. Enabling a component that is
     * already enabled, or disabling one that is absent, leaves the set unchanged, but the string
     * is still rewritten.
     */
    public static void setServiceEnabled(Context context, ComponentName componentName, boolean enabled) {
        Set<ComponentName> enabledServices = getEnabledServices(context);
        // The empty set from getEnabledServices may be the immutable Collections.emptySet(), so it
        // is swapped for a mutable ArraySet before add or remove.
        if (enabledServices.isEmpty()) {
            enabledServices = new ArraySet<>(1);
        }
        if (enabled) {
            enabledServices.add(componentName);
        } else {
            enabledServices.remove(componentName);
            Set<ComponentName> installedServices = getInstalledServices(context);
            Iterator<ComponentName> it = enabledServices.iterator();
            while (it.hasNext() && !installedServices.contains(it.next())) {
            }
        }
        // Joins the entries with ':' and then strips the trailing separator. For {a/A, b/B} the
        // builder holds "a/A:b/B:" and ends as "a/A:b/B". An empty set writes "", and the order
        // follows the set's iteration, not the old string.
        StringBuilder sb = new StringBuilder();
        for (ComponentName service : enabledServices) {
            sb.append(service.flattenToString());
            sb.append(':');
        }
        int length = sb.length();
        if (length > 0) {
            sb.deleteCharAt(length - 1);
        }
        if (enabled) {
            componentName.getClassName().contains("talkback");
        }
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, sb.toString());
    }

    /**
     * Always returns true, so a failure of the settings write surfaces as an exception, not as a
     * false result.
     */
    public static boolean setSelectToSpeakEnabled(Context context, boolean enabled) {
        ComponentName componentName = ComponentName.unflattenFromString("com.google.android.marvin.talkback/com.google.android.accessibility.selecttospeak.SelectToSpeakService");
        setServiceEnabled(context, componentName, enabled);
        return true;
    }

    public static boolean setTalkBackEnabled(Context context, boolean enabled) {
        ComponentName componentName = ComponentName.unflattenFromString("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService");
        setServiceEnabled(context, componentName, enabled);
        return true;
    }
}
